/*
 * Checks user editing through the web pages and also by driving UserEditorSource directly, and
 * reads the results straight from the database tables. Each test first inserts its own user row
 * with a distinct ID, so the tests share no rows. The twoFactor helper puts a user's TWO_FACTOR
 * preferences into one string, and UserSecurityPageTest uses it too.
 */
package ingen.oasis.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.users.awi.UserEditorSource;
import norian.sql.RawConnect;
import standin.DatabaseServer;

/**
 * A user changed on the page of the user's URI (user:ID, the page UserEditorSource goes on to):
 * Save writes the fields to the user's row and the page goes on to the user's URI again. The
 * older editor source's Save keeps the workgroup access, covering and phones that it never read.
 */
public class UserEditorTest
{
	@Test
	public void saveChangesTheUser() throws Exception
	{
		// The row is inserted over a direct connection before the login, so the page for
		// user:USEREDIT finds it.
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('USEREDIT', 'Edith', 'Editor', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("user:USEREDIT");
		assertTrue(str.contains("name=\"TF_LastName\" value=\"Editor\""), str);
		// Form values go in TF_ fields and TF_Save=Save presses the button. TF_FrameInstance=1
		// refers to the frame of the page read just before, so that page has to be loaded first.
		str = wp.post("UI?PageID=user:USEREDIT", "TF_FrameInstance=1&TF_FirstName=Edith&TF_LastName=Edited&TF_Initials=EE&TF_HomeCity=Houston&TF_Save=Save").body();
		// After the save the reply must point back at the user's page.
		assertTrue(str.contains("PageID=user:USEREDIT"), str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT FirstName, LastName, Initials, HomeCity FROM CHSC_USERS WHERE UserID = 'USEREDIT'"))
		{
			assertTrue(rs.next());
			// Four columns joined with spaces, so one comparison checks every saved field.
			assertEquals("Edith Edited EE Houston", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
	}

	@Test
	public void twoFactorTurnedOnForTheUserOfThePage() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('USERTWOF', 'Tara', 'Twofactor', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		// The admin's two-factor preferences are read first, so the check below shows that only
		// the user of the page changed.
		String strAdmin = twoFactor("ADMIN");
		// Loading this page URI, with no post, turns on two-factor for the user.
		wp.page("user:USERTWOF:enableTwoFactor");
		// Expected: TWO_FACTOR set to Y and TWO_FACTOR_DATA marking an initial setup, in VarName
		// order.
		assertEquals("TWO_FACTOR Y;TWO_FACTOR_DATA {\"InitialSetup\": \"Y\"};", twoFactor("USERTWOF"));
		assertEquals(strAdmin, twoFactor("ADMIN"));
	}

	@Test
	public void saveKeepsTheListsNotRead() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('USERKEEP', 'Kim', 'Keeper', 'Y')");
			// These rows sit in three related tables that the source does not read. The inner join
			// below returns a row only if all three survive the save.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERTERRITORYACCESS (UserID, TerritoryID) VALUES ('USERKEEP', 'MAIN')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USER_COVERING (UserID, CoveredUserID) VALUES ('USERKEEP', 'ADMIN')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USER_PHONE (UserID, Sequence, Kind, PhoneNumber) VALUES ('USERKEEP', 1, 'EMail', 'kim@users.test')");
		}
		// The source runs on a context of its own, over a raw connection to the test database's
		// port, so the test commits and closes that connection itself.
		OASISUserContext context = new OASISUserContext(RawConnect.getInstance().connect("Sybase", "127.0.0.1", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null));
		UserEditorSource source = new UserEditorSource();
		source.setContext(context);
		source.setURI("user:USERKEEP");
		source.setValue("FirstName", 0, "Kit");
		// Only FirstName is set before the save; the territory access, covering and phone rows
		// must stay as they are.
		source.save();
		// The commit comes before the check, which reads over a separate connection.
		context.commit();
		context.getAnyConnection().close();
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT u.FirstName, a.TerritoryID, c.CoveredUserID, p.PhoneNumber FROM CHSC_USERS u, CHSC_USERTERRITORYACCESS a, CHSC_USER_COVERING c, CHSC_USER_PHONE p"
				+ " WHERE u.UserID = 'USERKEEP' AND a.UserID = u.UserID AND c.UserID = u.UserID AND p.UserID = u.UserID"))
		{
			assertTrue(rs.next());
			assertEquals("Kit MAIN ADMIN kim@users.test", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
	}

	/**
	 * Returns the user's preferences whose names start with TWO_FACTOR, sorted by name, each
	 * written as name, space, value and semicolon; returns an empty string when there are none.
	 * The user ID is put straight into the SQL text.
	 */
	static String twoFactor(String strUserID) throws Exception
	{
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT VarName, VarValue FROM CHSC_USERPREFERENCES WHERE UserID = '" + strUserID + "' AND VarName LIKE 'TWO_FACTOR%' ORDER BY VarName"))
		{
			StringBuilder sb = new StringBuilder();
			while (rs.next()) sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(';');
			return sb.toString();
		}
	}
}
