/*
 * Saves the last-run top-down report as a named CHSC_REPORT record when the user presses Ok.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import norian.util.Debug;
import norian.util.NString;

public class SaveReportDialog extends Dialog {
	public SaveReportDialog() {
		super("SaveReportDialog_AWI.xml");
	}

	/**
	 * The parameters come from session preferences keyed by "TOPDOWN2:" plus the frame instance,
	 * so only the report from this frame is saved. If no XML is stored, nothing is saved, but the
	 * commit still runs. Exceptions are logged, not shown.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e != null) {
				if (NString.equals(e.getActionCommand(), "Ok")) {
					UserContext context = getControlRegistry().getUserContext();
					int nInstance = getControlRegistry().getFrame().getFrameInstance();
					String strXML = context.getSessionPreferences("TOPDOWN2:" + nInstance).get("LastUpdateXML", null);
					if (strXML != null) {
						String strReportName = getControlRegistry().getControl("ReportName").getStringValue();
						String strReportNotes = getControlRegistry().getControl("ReportNotes").getStringValue();

						CHSC_REPORT rpt = new CHSC_REPORT(context);
						rpt.setShortName(strReportName);
						rpt.setNote(strReportNotes);
						// The bytes use the platform default charset. StoredReport decodes them
						// with new String, which uses the same default.
						rpt.setParameters(strXML.getBytes());
						// The code module name tells the report system to load StoredReport for
						// this record.
						rpt.setCodeModule("ingen.oasis.reports.topdown.awi.orders.StoredReport");
						rpt.save(context.getAnyConnection());
					}
					context.commit();
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
