package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import java.awt.Component;

/**
 * A report feature that can print a stored report without its dialog, as batch report jobs do.
 */
public interface IReportLoader
{
	/**
	 * Prints the stored report to the printer (or file kind) named; cmp is the parent window, null
	 * in batch.
	 */
	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT report) throws Exception;
}
