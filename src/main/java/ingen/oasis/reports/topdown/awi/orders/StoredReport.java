/*
 * Runs or edits a report saved by SaveReportDialog. Printing replays the stored parameter XML
 * through OutputDialog_process into a file, and editing opens the orders report page for the
 * record.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.ReportModule;

import java.awt.Component;
import java.io.File;

import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class StoredReport implements ReportModule	{
	CHSC_REPORT report;
	/**
	 * setReport must be called before printReport or editReport, since both use the report.
	 */
	public void setReport(CHSC_REPORT report) {
		this.report = report;
	}

	public void printReport(Component cmp, String strFile) throws Exception {
		IControlRegistry cr = null;
		// Removes the "file:pdf2:" and "file:excel:" prefixes so that only the file path remains.
		strFile = NString.replace(strFile, "file:pdf2:","");
		strFile = NString.replace(strFile, "file:excel:","");
		File file = new File(strFile);
		OutputDialog_process proc = new OutputDialog_process();
		// The monitor only records the last status and ignores comments.
		proc.getProcess(cr, new WaitForMeMonitor() {
				int nStatus;
				public void setComments(String text) {
				}
				public void setStatus(int status, String text) {
					nStatus = status;
				}
				public int getStatus() {
					return nStatus;
				}
			}, "TEST", "Report",file);
		proc.setStoredXML(new String(report.getParameters()));
		proc.run(UserLogin.getContext());
	}

	public void editReport(Component cmp) {
		// The page key combines the report's DBID and ReportID so the page reopens that saved
		// report.
		Launcher.getInstance().openPage(cmp, "OrderSummaryReports:REPORT:" + report.getDBID() + ":" + report.getReportID());
	}
}
