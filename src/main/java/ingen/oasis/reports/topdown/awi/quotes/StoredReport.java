/*
 * Runs a stored report from its saved XML parameters, and opens it for editing. setReport must be
 * called first, because both printReport and editReport read the report held in c.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.ReportModule;

import java.awt.Component;
import java.io.File;

import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class StoredReport implements ReportModule
{
	CHSC_REPORT c;
	
	public void setReport(CHSC_REPORT c)
	{
		this.c = c;
	}
	
	public void printReport(Component cmp, String strFile) throws Exception
	{
		IControlRegistry cr = null;
		// Strips the prefix so the rest is used as a plain path, e.g. "file:pdf2:/tmp/r.pdf"
		// becomes "/tmp/r.pdf".
		strFile = NString.replace(strFile, "file:pdf2:", "");
		File file = new File(strFile);
		OutputDialog_process proc = new OutputDialog_process();
		// The monitor keeps only the last status number; comments and status text are dropped.
		WaitForMeMonitor mon = new WaitForMeMonitor()
		{
			int nStatus;
			public void setComments(String str)
			{
			}
			
			public void setStatus(int n, String str)
			{
				nStatus = n;
			}
			
			public int getStatus()
			{
				return nStatus;
			}
		};
		proc.getProcess(cr, mon, "TEST", "Report", file);
		
		// The saved parameter bytes are turned back into the XML string that SaveReportDialog
		// stored, then run under the logged-in user's context.
		proc.setStoredXML(new String(c.getParameters()));
		proc.run(UserLogin.getContext());
	}
	
	public void editReport(Component cmp)
	{
		// The page id has the form "QuoteSummaryReports:REPORT:<dbid>:<reportid>".
		Launcher.getInstance().openPage(cmp, "QuoteSummaryReports:REPORT:" + c.getDBID() + ":" + c.getReportID());
	}

	
}
