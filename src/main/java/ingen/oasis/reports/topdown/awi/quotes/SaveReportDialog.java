/*
 * Saves the current top-down report settings as a new stored report when the dialog is confirmed
 * with "Ok". The settings XML comes from session preferences keyed by the frame instance. The new
 * report record names StoredReport as its code module, and StoredReport later replays that XML.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import norian.util.Debug;
import norian.util.NString;

public class SaveReportDialog extends Dialog
{
	public SaveReportDialog()
	{
		super("SaveReportDialog_AWI.xml");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if(e != null && NString.equals(e.getActionCommand(), "Ok"))
			{
				UserContext context = getControlRegistry().getUserContext();
				int nInstance = getControlRegistry().getFrame().getFrameInstance();
				// The preference node is keyed per frame instance, so instance 3 reads
				// "TOPDOWN2:3". If it holds no LastUpdateXML, nothing is saved.
				String strXML = context.getSessionPreferences("TOPDOWN2:"+nInstance).get("LastUpdateXML", null);
				if(strXML != null)
				{
					String strReportName = getControlRegistry().getControl("ReportName").getStringValue();
					String strReportNotes = getControlRegistry().getControl("ReportNotes").getStringValue();
					
					CHSC_REPORT rpt = new CHSC_REPORT(context);
					rpt.setShortName(strReportName);
					rpt.setNote(strReportNotes);
					// The XML is encoded with the platform default charset, which matches the new
					// String(bytes) decoding in StoredReport.printReport.
					rpt.setParameters(strXML.getBytes());
					rpt.setCodeModule("ingen.oasis.reports.topdown.awi.quotes.StoredReport");
					
					rpt.save(context.getAnyConnection());
				}
				// Commit runs whether or not a report was saved.
				context.commit();
			}
		}
		catch(Exception ex)
		{
			// Failures are only logged, so the caller gets no error back.
			Debug.getInstance().log(ex);
		}
	}
}
