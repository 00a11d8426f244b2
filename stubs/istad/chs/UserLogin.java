// Stand-in for the istad.chs library: the signed-in user of the desktop program and batch jobs (a Swing login dialog when there is a screen, the settings otherwise).
package istad.chs;

import ingen.oasis.core.session.BCThereAreThieves;
import ingen.oasis.core.session.LicenseViewer;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.sql.Connection;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import norian.util.Debug;
import norian.util.NString;

public class UserLogin
{
	static UserContext context = null;

	public static boolean hasContext()
	{
		return context != null;
	}

	public static void setContext(UserContext contextNew)
	{
		context = contextNew;
	}

	/**
	 * The signed-in user's context, signing in first when nobody is; null when the sign-in fails.
	 */
	public static UserContext getContext()
	{
		try
		{
			return getContext(null, -1, -1);
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * The signed-in user's context, signing in first when nobody is. A right of nApplication in nMode is checked when
	 * nApplication is not negative.
	 */
	public static synchronized UserContext getContext(Component cmp, int nApplication, int nMode) throws Exception
	{
		if (context == null)
		{
			Connection conn = DBLogin.getAnyConnection();
			String strUserID = Preferences.get("UserID", "");
			String strPassword = Preferences.get("Password", "");
			if (DBLogin.isGUI() && !GraphicsEnvironment.isHeadless())
			{
				JTextField tfUserID = new JTextField(strUserID, 20);
				JPasswordField tfPassword = new JPasswordField(20);
				JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
				panel.add(new JLabel("User ID:"));
				panel.add(tfUserID);
				panel.add(new JLabel("Password:"));
				panel.add(tfPassword);
				if (JOptionPane.showConfirmDialog(cmp, panel, "OASIS Login", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
					throw new NoAccessException("Login cancelled");
				strUserID = tfUserID.getText().trim();
				strPassword = new String(tfPassword.getPassword());
			}
			CHSC_USERS user = CHSC_USERS.getUserAtom(conn, strUserID);
			if (user == null || !user.isActive() || (user.getTerminationDate() != null && !user.getTerminationDate().after(new Date()))
					|| !(NString.equals(user.getNoPassword(), "Y") || NString.equals(user.getPassword(), CHSC_USERS.getPass1(strUserID, strPassword))))
				throw new NoAccessException("Unknown user, inactive user or wrong password");
			// Outside the web program a login needs a licensed seat, as the program's own contexts check it.
			if (!DBLogin.isWEB() && !BCThereAreThieves.getInstance(conn).hasSession(conn, strUserID))
			{
				LicenseViewer.activate(cmp, conn, new NoLicenseException(-1));
				if (!BCThereAreThieves.getInstance(conn).hasSession(conn, strUserID))
					throw new NoLicenseException(-1);
			}
			context = new UserContextAgency(conn, strUserID, false);
		}
		if (nApplication >= 0)
			context.tryAccess(nApplication, nMode);
		return context;
	}
}
