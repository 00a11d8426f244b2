/*
 * Runs a stored report whose parameters come from a CHSC_REPORT record, or opens that record's
 * editing page. setReport must be called first, because printReport and editReport both read the
 * report field. printReport builds ReportParameters from the current user context and passes them,
 * with a monitor that only logs, to an XLS, XLSX or PDF output process chosen by the prefix of the
 * target string.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.ReportModule;

import java.awt.Component;
import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class StoredReport implements ReportModule
    {
    /**
     * Set only by setReport; stays null until then.
     */
    CHSC_REPORT report;
    public StoredReport()
        {
        }

    public void setReport(CHSC_REPORT report)
        {
        this.report=report;
        }

    public void printReport(Component cmp,String target) throws Exception
        {
        UserContext context = UserLogin.getContext();

        ReportParameters rp = new ReportParameters(context);
        // The same parameter content is supplied both as stored XML and as the URI.
        rp.setStoredXML(new String(report.getParameters()));
        rp.setURI(new String(report.getParameters()));

        // Sends each comment and status message to the debug log and keeps the last status number
        // so getStatus can return it.
        WaitForMeMonitor mon = new WaitForMeMonitor()
            {
            int n;
            public void setComments(String string)
                {
                Debug.getInstance().log(string);
                }

            public void setStatus(int n,String string)
                {
                this.n=n;
                Debug.getInstance().log(string);
                }

            public int getStatus()
                {
                return n;
                }
            };
        // The prefixes cannot overlap, so at most one branch runs. For example
        // "file:pdf:out/r.pdf" writes a PDF to out/r.pdf, and a target with no known prefix
        // produces no output and no error.
        if (target.startsWith("file:excel:"))
            {
            String strFile = target.substring("file:excel:".length());
            File file = new File(strFile);
            OutputDialog_process_XLS proc = new OutputDialog_process_XLS(rp,mon,strFile,file);
            proc.run(context);
            }
        if (target.startsWith("file:excelxlsx:"))
            {
            String strFile = target.substring("file:excelxlsx:".length());
            File file = new File(strFile);
            OutputDialog_process_XLSX proc = new OutputDialog_process_XLSX(rp,mon,strFile,file);
            proc.run(context);
            }
        if (target.startsWith("file:pdf:"))
            {
            String strFile = target.substring("file:pdf:".length());
            File file = new File(strFile);
            OutputDialog_process_PDF proc = new OutputDialog_process_PDF(rp,mon,strFile,file);
            proc.run(context);
            }
        // Goes to the same PDF process as the "file:pdf:" branch.
        if (target.startsWith("file:pdf2:"))
            {
            String strFile = target.substring("file:pdf2:".length());
            File file = new File(strFile);
            OutputDialog_process_PDF proc = new OutputDialog_process_PDF(rp,mon,strFile,file);
            proc.run(context);
            }
        }

    public void editReport(Component cmp)
        {
        // Builds the page key from the record's DBID and report ID, e.g. "MOSR:REPORT:" + DBID +
        // ":" + reportID.
        Launcher.getInstance().openPage(cmp,"MOSR:REPORT:"+report.getDBID() + ":" + report.getReportID());
        }
    }
