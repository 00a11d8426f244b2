// Stand-in for the istad.chs.reports library: a module that prints and edits one stored report.
package istad.chs.reports;

import java.awt.Component;

public interface ReportModule
{
	public void setReport(CHSC_REPORT report);

	public void printReport(Component cmp, String strFile) throws Exception;

	public void editReport(Component cmp);
}
