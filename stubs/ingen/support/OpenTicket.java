// Stand-in for the ingen.support library: the maker's support-ticket service, which can't be had; it opens no ticket.
package ingen.support;

import java.io.File;

import norian.util.Debug;

public class OpenTicket
{
	/**
	 * Returns the new ticket's number, or -1 when none was opened: with no support service here,
	 * always -1.
	 */
	public static int openTicket(UserIdentity ui, String strSubject, String strMessage)
	{
		Debug.getInstance().log("Support service not available: no ticket opened for " + ui + ": " + strSubject);
		return -1;
	}

	/** Sends a file for ticket nTicket; with no support service here, nothing is sent. */
	public static boolean sendOMTAFile(UserIdentity ui, File file, int nTicket)
	{
		Debug.getInstance().log("Support service not available: " + file.getName() + " not sent for ticket " + nTicket + " of " + ui);
		return false;
	}
}
