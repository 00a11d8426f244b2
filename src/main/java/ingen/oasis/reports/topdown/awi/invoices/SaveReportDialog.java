/*
 * Dialog that saves the last on-screen invoice report as a stored report. On "Ok" it reads the
 * parameters XML that ReportProcess saved under "LastUpdateXML" for this frame instance. It writes
 * a CHSC_REPORT holding the entered name and notes, the XML bytes and the StoredReport code
 * module. Setup and other commands do nothing.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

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
		norian.util.Debug db = norian.util.Debug.getInstance();
		try
		{	
			if (e != null)
			{
				if (NString.equals(e.getActionCommand(), "Ok"))
				{
					UserContext context = getControlRegistry().getUserContext();
					int nInstance = getControlRegistry().getFrame().getFrameInstance();
					String strXML = 
						context
						.getSessionPreferences("TOPDOWN2:" + nInstance)
						.get("LastUpdateXML", null);
					
					// When no update has run in this frame there is no XML and nothing is saved,
					// but commit still runs.
					if (strXML != null)
					{
						String strReportName = getControlRegistry().getControl("ReportName").getStringValue();
						String strReportNotes = getControlRegistry().getControl("ReportNotes").getStringValue();
						CHSC_REPORT rpt = new CHSC_REPORT(context);
						rpt.setShortName(strReportName);
						rpt.setNote(strReportNotes);
						// getBytes encodes with the platform default charset.
						rpt.setParameters(strXML.getBytes());
						rpt.setCodeModule("ingen.oasis.reports.topdown.awi.invoices.StoredReport");
						rpt.save(context.getAnyConnection());
					}
					
					context.commit();
				}
			}
		}
		catch (Exception ex)
		{
			db.log(ex);
		}
	}
}
