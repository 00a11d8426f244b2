/*
 * Drives the quote summary report panel. Opening the panel (a null event) loads parameters from
 * the page URI, saves them to the session and fills the controls. "update" hands a ReportProcess
 * to the wait-for-me container so the report builds on that container's thread. ReportProcess
 * reads the controls back into parameters, stores their XML as "LastUpdateXML" for the frame, then
 * builds the chosen table, puts it in the "TDTable" control and optionally draws charts.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.reports.topdown.awi.ITDTable;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class QuoteSummaryReports extends ListPanel
{
  public QuoteSummaryReports()
  {
    super("QuoteSummaryReports_AWI.xml");

    // Maps the image name "TopdownImage" to the top-down chart generator class.
    Image_GetFile.register("TopdownImage", "ingen.oasis.reports.topdown.awi.ChartGenerator");
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e == null)
      {
        IControlRegistry cr = getControlRegistry();
        
        UserContext context = cr.getUserContext();
          
        ReportParameters rp = new ReportParameters(context, cr);
        
        rp.setURI(context, cr.getControlData().getURI());
        
        // The URI-derived parameters are saved to the session first and then copied into the
        // controls.
        rp.saveToSession();
        rp.setValues(cr);
      }
      else if (NString.equals(e.getActionCommand(), "update"))
      {
        IControlRegistry cr = getControlRegistry();
        
        IWaitForMeContainer wfm = (IWaitForMeContainer) cr.getControl("WFM");
        
        wfm.startThread(new ReportProcess());
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
  
  public class ReportProcess implements IWaitForMeProcess
  {
    @Override
    public void run(UserContext context)
    {
      try
      {
        IControlRegistry cr = getControlRegistry();

        ReportParameters rp = new ReportParameters(context, cr);
        rp.getValues(cr);

        int nInstance = cr.getFrame().getFrameInstance();

        // Saving the XML before building lets the output dialog rebuild the same report later from
        // this frame's session key.
        context.getSessionPreferences("TOPDOWN2:" + nInstance)
          .set("LastUpdateXML", rp.getXML());

        ITDTable tbl = (ITDTable) cr.getControl("TDTable");

        IWaitForMeContainer wfm = (IWaitForMeContainer) cr.getControl("WFM");

        // Without a "TDTable" control nothing is built; only the parameters are saved.
        if (tbl != null)
        {
          String strStyle = NString.trim(cr.getControlValueString("Report"));

          String strChartKind = NString.trim(cr.getControlValueString("ChartKind"));
          
          // Any report name other than the two listed, including a blank one, falls back to the
          // 12-month summary.
          switch (strStyle)
          {
            case "Quote Summary":
              ReportGenerator_Summary12M pos = new ReportGenerator_Summary12M(context, nInstance, rp);

              // A missing wait-for-me container only means the generator runs without a monitor.
              if (wfm != null)
              {
                pos.setMonitor(wfm.getMonitor());
              }

              ITableData td12 = pos.getTable();

              tbl.setModel(context, td12);
              
              // A chart kind of "None" leaves the table without charts; any other value is passed
              // to buildCharts along with this generator.
              if (!strChartKind.equals("None"))
              {
                td12.buildCharts(cr, pos, strChartKind);
              }

            break;

            case "Month of Monthly":
              ReportGenerator_MOM mom = new ReportGenerator_MOM(context, nInstance, rp);

              if (wfm != null)
              {
                mom.setMonitor(wfm.getMonitor());
              }

              ITableData tdMOM = mom.getTable();

              tbl.setModel(context, tdMOM);
              
              if (!strChartKind.equals("None"))
              {
                tdMOM.buildCharts(cr, mom, strChartKind);
              }

            break;
            
            default:
              ReportGenerator_Summary12M pos2 = new ReportGenerator_Summary12M(context, nInstance, rp);

              if (wfm != null)
              {
                pos2.setMonitor(wfm.getMonitor());
              }

              ITableData td = pos2.getTable();

              tbl.setModel(context, td);

              if (!strChartKind.equals("None"))
              {
                td.buildCharts(cr, pos2, strChartKind);
              }

          }
        }
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
  }
}
