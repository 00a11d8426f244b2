package ingen.oasis.core.session;

import istad.chs.DBLogin;
import istad.chs.NoLicenseException;

import java.awt.Component;
import java.sql.Connection;

import norian.swing.Message;
import norian.util.Debug;

/**
 * Tells the user that this installation holds no licence for the login. No key is entered or
 * accepted here, so the licence stays as it is.
 */
public class LicenseViewer
{
	public static void activate(Component cmpParent, Connection conn, NoLicenseException ex)
	{
		// The seat count comes from the same USERS key as the login check, so it shows 0 when that
		// key is absent.
		String strMessage = "This installation holds no licence for this login ("
				+ BCThereAreThieves.getInstance(conn).getSeats() + " seats licensed).\n\nPlease contact OASIS Support.";
		Debug.getInstance().log("Licence refused: " + ex);
		// Without a GUI the message goes only to the debug log, so no dialog waits for a user.
		if (DBLogin.isGUI())
			Message.msg(cmpParent, "OASIS Licence", strMessage);
		else
			Debug.getInstance().log(strMessage);
	}
}
