package ingen.oasis.reports;

import istad.chs.UserContext;
import istad.swing.WaitForMeMonitor;

import java.util.Vector;

/**
 * A report feature's implementation that builds the documents of a stored report without its
 * dialog, as batch report jobs do; the documents go to istad.chs.swing.PrinterJob.print.
 */
public interface IReport
{
	/**
	 * strParameters is the stored report's parameter text; strCustomDocument the text of the
	 * report's active custom form, null when it has none.
	 */
	public Vector getDocuments(UserContext context, WaitForMeMonitor mon, String strTitle, String strParameters, String strCustomDocument) throws Exception;
}
