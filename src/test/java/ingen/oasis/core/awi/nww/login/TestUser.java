package ingen.oasis.core.awi.nww.login;

import java.sql.Connection;
import java.sql.PreparedStatement;

import ingen.oasis.WebProgram;

/**
 * A user of a test's own, beside the first user: active, a web (O4) user with the WWW token and
 * the application tokens given (all modes), signed in by e-mail and a plain password.
 */
public class TestUser
{
	public static void create(String strUserID, String strEmail, String strPassword, String... astrApplications) throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			execute(conn, "INSERT INTO CHSC_USERS (UserID, DisplayID, FirstName, LastName, Password, NoPassword, Active, TerritoryID) VALUES (?, ?, 'Test', ?, ?, 'N', 'Y', 'MAIN')",
					strUserID, strUserID, strUserID, strPassword);
			execute(conn, "INSERT INTO CHSC_USER_PHONE (UserID, Sequence, Kind, PhoneNumber) VALUES (?, 1, 'EMail', ?)", strUserID, strEmail);
			execute(conn, "INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES (?, 'USER TYPE', 'HYBRID')", strUserID);
			execute(conn, "INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES (?, 'WWW', '127')", strUserID);
			for (String str : astrApplications)
				execute(conn, "INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES (?, ?, '127')", strUserID, str);
		}
	}

	/**
	 * Binds the values in order to the placeholders, counting from 1, so ao must hold exactly one
	 * value per question mark.
	 */
	public static void execute(Connection conn, String strSQL, Object... ao) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < ao.length; n++)
				ps.setObject(n + 1, ao[n]);
			ps.executeUpdate();
		}
	}
}
