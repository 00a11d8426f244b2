/*
 * Re-runs or opens a saved report through the `ReportModule` interface. `setReport` must be called
 * first, because both other methods read the stored report. `printReport` feeds the report's saved
 * parameters to an `OutputDialog_process` that writes to the given file. `editReport` opens the
 * report's page, keyed by its database and report IDs.
 */
package ingen.oasis.reports.topdown.awi.invoices;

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
  
	public StoredReport()
	{
	} // StoredReport

	public void setReport(CHSC_REPORT c)
	{
		this.c=c;
	} // setReport
	
	public void printReport(Component cmp,String strFile) throws Exception
	{
		// There is no control registry here, so null is passed to the process.
		IControlRegistry cr=null;
    // The "file:pdf2:" prefix is stripped so the rest is a plain path, e.g. "file:pdf2:/tmp/r.pdf"
    // becomes "/tmp/r.pdf".
    strFile=NString.replace(strFile,"file:pdf2:","");
    File file=new File(strFile);
    OutputDialog_process proc=new OutputDialog_process();
    // This monitor only remembers the latest progress value so `getStatus` can return it. Comment
    // and status text are discarded.
    WaitForMeMonitor mon=new WaitForMeMonitor()
    {
    	int nStatus;
	    public void setComments(String strComments) {}
	    public void setStatus(int nProgress,String strStatus) { nStatus=nProgress; }
	    public int getStatus() { return nStatus; }
    };
    proc.getProcess(cr,mon,"TEST","Report",file);
    // The parameter bytes become a string using the platform default charset. They are set after
    // `getProcess` and before `run`.
    proc.setStoredXML(new String(c.getParameters()));
    proc.run(UserLogin.getContext());
	} // printReport
	
	public void editReport(Component cmp)
	{
  	// The page key has the form "InvoiceSummaryReports:REPORT:<dbid>:<reportid>".
  	Launcher.getInstance().openPage(cmp,"InvoiceSummaryReports:REPORT:"+c.getDBID()+":"+c.getReportID());
	} // editReport
} // class StoredReport
