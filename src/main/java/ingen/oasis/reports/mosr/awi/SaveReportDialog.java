/*
 * Saves the current report settings as a stored report, or fills the dialog with the name of the
 * report being edited. On "Ok" it reads the settings from the session through ReportParameters and
 * writes them, with name and notes, into the report found from the parent page's URI, or into a
 * new report. Any other event except "Cancel", including a null one, only sets the "ReportName"
 * control. Errors are logged, and only a failed save rolls back and tells the user.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;

import norian.util.Debug;
import norian.util.NString;

public class SaveReportDialog extends Dialog
   {
   public SaveReportDialog()
      {
      super("SaveReportDialog_AWI.xml");
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      try
         {
         if(e != null && NString.equals(e.getActionCommand(), "Ok"))
            {
            UserContext context = getControlRegistry().getUserContext();
            ReportParameters rp = new ReportParameters(context, getControlRegistry());
            rp.getFromSession();
            String strReportName = getControlRegistry().getControl("ReportName").getStringValue();
            String strReportNotes = getControlRegistry().getControl("ReportNotes").getStringValue();
            String strXML = rp.getXML();

            // An existing report found from the URI is updated in place, so saving from an opened
            // report overwrites it rather than adding a copy.
            CHSC_REPORT rpt = getReportFromUri();
            rpt.setShortName(strReportName);
            rpt.setNote(strReportNotes);
            rpt.setParameters(strXML.getBytes());
            rpt.setCodeModule("ingen.oasis.reports.mosr.awi.StoredReport");
            rpt.save(context.getAnyConnection());
            context.commit();
            } else if(e == null || !NString.equals(e.getActionCommand(), "Cancel"))
            {
            IControl reportName = getControlRegistry().getControl("ReportName");
            if(reportName != null)
               {
               String strReportName = "MOSR2 Report";
               CHSC_REPORT rpt = getReportFromUri();
               if(rpt != null)
                  {
                  strReportName = rpt.getShortName();
                  reportName.setStringValue(strReportName);
                  }
               }
            }
         } catch(Exception ex)
         {
         Debug.getInstance().log(ex);
         // Rollback and the error message apply only to the save path; a failure while prefilling
         // is only logged.
         if(e != null && NString.equals(e.getActionCommand(), "Ok"))
            {
            try
               {
               getContext().rollback();
               } catch(Exception exRollback)
               {
               Debug.getInstance().log(exRollback);
               }
            getContext().notify(getSwingDialog(), "Error saving report", ex);
            }
         }
      }

   /**
    * Never returns null: a report is looked up only when the control data is a GenericDataModel
    * and the parent URI has four ":"-separated parts, with the last one numeric. Otherwise a new
    * report is returned. A non-numeric id throws NumberFormatException to the caller.
    */
   private CHSC_REPORT getReportFromUri() throws Exception
      {
      UserContext context = getControlRegistry().getUserContext();
      CHSC_REPORT rpt = null;
      IControlData cd = getControlRegistry().getControlData();
      if(cd instanceof GenericDataModel)
         {
         GenericDataModel gdm = (GenericDataModel) cd;
         String str = gdm.getParentControlData().getURI();
         String []tokens = str.split(":");
         if(tokens.length == 4)
            {
            String dbid = tokens[2];
            int nReportId = Integer.parseInt(tokens[3]);
            rpt = CHSC_REPORT_Factory.getInstance().getReport(context, dbid, nReportId);
            if(rpt != null)
               {
               rpt.getParameters();
               }
            }
         }
      if(rpt == null)
         {
         rpt = new CHSC_REPORT(context);
         }
      return rpt;
      }
   }
