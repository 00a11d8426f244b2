/*
 * Exercises user management through the web program's JSON API and pages: creation, sign-in by
 * e-mail and password, editing, API tokens, listing and search, saved columns, locking, copying
 * settings, deletion and two-factor. newUser fills in the creation template the server hands out.
 * Each test signs in as admin, builds users through that template, then signs in as those users to
 * see what their rights allow. Results are checked as exact JSON strings, or by reading the
 * preference and token tables directly through query.
 */
package ingen.oasis.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JArray;
import norian.json.JObject;

/**
 * Users through the web program: a user created with a password, e-mail and security signs in with
 * them; the editor reads it back and saves a new password; its API token signs in to the API; the
 * listing finds it (by all the rights asked of a section), and an ID already taken is refused.
 * The editor turns two-factor on for the edited user, and shows and saves no right that a user lacks.
 */
public class UsersTest
{
	/** The creation form of DefaultUserCreation, filled in for a user of the web program with the security sections given Read. */
	public static JObject newUser(WebProgram wp, String strUserID, String strPassword, String... astrRead) throws Exception
	{
		// Starting from the server's own creation template means every section and field the
		// server expects is present; only the ones set here differ from its defaults.
		JObject jo = new JObject(wp.api("DefaultUserCreation", "{}"));
		JObject jGeneral = jo.getObjectForKey("GeneralData");
		jGeneral.set("UserID", strUserID);
		jGeneral.set("FirstName", "Test");
		jGeneral.set("LastName", strUserID);
		jGeneral.set("Password", strPassword);
		jGeneral.set("UserType", "O4 Only");
		JObject jEMail = new JObject();
		jEMail.set("ID", "EMail");
		jEMail.set("Phone", strUserID.toLowerCase() + "@users.test");
		jo.getArrayAtPath("ContactData.PhoneTypes").add(jEMail);
		JArray ja = jo.getArrayAtPath("SecurityData.SecurityValues");
		// Each template section whose name matches one of astrRead gets Read set; names that match
		// no section are passed over, and the other rights keep the template's values.
		for (int n = 0; n < ja.getSize(); n++)
			for (String str : astrRead)
				if (str.equals(ja.getObject(n).getStringForKey("Section")))
					ja.getObject(n).set("Read", true);
		// The filled form is wrapped under createData, the shape in which CreateNewUser is sent
		// below.
		JObject jCreate = new JObject();
		jCreate.set("createData", jo);
		return jCreate;
	}

	@Test
	public void createSignInUpdateAndList() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.api("CreateNewUser", newUser(wp, "UTCREATE", "First-Pass1", "WWW", "Users").getJSON());
		assertEquals("{\"Created\":true,\"UserURL\":\"?PageID=user:UTCREATE\"}", str);
		// wpUser is kept for the listing calls, so they run with this user's own rights rather
		// than the admin's.
		WebProgram wpUser = WebProgram.login("utcreate@users.test", "First-Pass1");

		JObject jo = new JObject(wp.api("UserInformation&uri=user:UTCREATE", "{}"));
		assertEquals("O4 Only", jo.getStringAtPath("GeneralData.UserType"));
		// Users was given Read only, so the editor reports Create and Update as false.
		assertTrue(jo.getAtPath("SecurityData.SecurityValues").getJSON().contains("{\"Section\":\"Users\",\"Create\":false,\"Read\":true,\"Update\":false"), jo.getJSON());
		jo.getObjectForKey("GeneralData").set("Password", "Second-Pass2");
		// TwoFactor is sent empty here, unlike twoFactorOfTheEditedUser, which sends Y to turn it
		// on.
		jo.getObjectForKey("GeneralData").set("TwoFactor", "");
		jo.getObjectForKey("GeneralData").set("FirstName", "Changed");
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"Updated\":true,\"UserURL\":\"?PageID=user:UTCREATE\"}", wp.api("UpdateUser&uri=user:UTCREATE", jUpdate.getJSON()));
		// Signing in with the second password checks that the update stored it.
		WebProgram.login("utcreate@users.test", "Second-Pass2");

		jo = new JObject(wp.api("GenerateToken&uri=user:UTCREATE", "{}"));
		// The token is taken from the first entry of APITokenData.Tokens in GenerateToken's
		// answer.
		String strToken = jo.getStringAtPath("APITokenData.Tokens.0.Token");
		// This WebProgram is made without login, so the AllUsers call carries only the bearer
		// token; the name it returns reflects the FirstName changed above.
		WebProgram wpToken = new WebProgram();
		str = wpToken.send(HttpRequest.newBuilder(URI.create(WebProgram.base() + "API?ajax=AllUsers")).header("Authorization", "Bearer " + strToken)
				.POST(HttpRequest.BodyPublishers.ofString("{}"))).body();
		assertTrue(str.contains("{\"id\":\"UTCREATE\",\"name\":\"Changed UTCREATE\""), str);

		String strFields = "[{\"name\":\"UserID\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"First\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";
		// A plain search on the UserID prefix UTCR with active users only returns rows sorted by
		// UserID and a searchString that names the filters.
		str = wpUser.api("UserListingService", "{\"userID\":\"UTCR\",\"firstName\":\"\",\"lastName\":\"\",\"activeOnly\":true,\"filterKey\":\"\",\"dataFields\":" + strFields + "}");
		assertTrue(str.startsWith("{\"tableData\":[{\"UserID\":{\"value\":\"UTCREATE\"") && str.endsWith("\"searchString\":\"Search: UTCR & Active Only\"}"), str);
		// The listing remembers the last search of the user who made it, so the previous-search
		// call returns the UTCR prefix.
		assertTrue(wpUser.api("UserListingPreviousSearch", "{}").contains("\"userID\":\"UTCR\""));

		// The advanced search is built as a prefix that ends inside the first SecurityValues
		// entry, so each call only appends a section name and the rights asked.
		String strAdvanced = "{\"filterKey\":\"advanceSearch\",\"lastName\":\"UTCRE\",\"UserType\":\"O4 Only\",\"AccessTypes\":[],\"dataFields\":" + strFields + ",\"SecurityValues\":[{\"Section\":\"";
		str = wpUser.api("UserListingService", strAdvanced + "Users\",\"Read\":true}]}");
		// UTCREATE holds Read on Users, so it is found, and it is the only row, since the table
		// ends after rowNumber 0.
		assertTrue(str.startsWith("{\"tableData\":[{\"UserID\":{\"value\":\"UTCREATE\"") && str.contains("\"rowNumber\":0}],"), str);
		// It has no Read on Software, so nothing is found.
		str = wpUser.api("UserListingService", strAdvanced + "Software\",\"Read\":true}]}");
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Users found\"}", str);
		// A user must hold every right asked; Create was left false, so asking Create with Read on
		// Users finds nothing.
		str = wpUser.api("UserListingService", strAdvanced + "Users\",\"Create\":true,\"Read\":true}]}");
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Users found\"}", str);

		wpUser.api("UsersSaveUserListingColumns", "{\"columns\":" + strFields + "}");
		// The saved column choice is returned unchanged by UserListingUserColumns.
		assertEquals("{\"columns\":" + strFields + "}", wpUser.api("UserListingUserColumns", "{}"));

		// A second creation with the taken ID UTCREATE is refused with an error, even with a
		// different password.
		str = wp.api("CreateNewUser", newUser(wp, "UTCREATE", "Other-Pass3").getJSON());
		assertEquals("{\"error\":\"Error creating user........\"}", str);
	}

	@Test
	public void securityDecidesTheListPage() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// UTREADER gets Read on WWW and Users, UTNOUSERS on WWW only; the Users right is what
		// decides the menu link and the list page.
		wp.api("CreateNewUser", newUser(wp, "UTREADER", "Reader-Pass1", "WWW", "Users").getJSON());
		wp.api("CreateNewUser", newUser(wp, "UTNOUSERS", "NoUsers-Pass1", "WWW").getJSON());

		WebProgram wpReader = WebProgram.login("utreader@users.test", "Reader-Pass1");
		assertTrue(wpReader.page("Home").contains("<a href=\"?PageID=UserListPanel\" class=\"nmenu-item\">USERS</a>"));
		String str = wpReader.page("UserListPanel");
		assertTrue(str.contains("<title>OASIS - Users</title>") && str.contains("<td>UTREADER</td><td>Test</td>"), str);

		WebProgram wpNoUsers = WebProgram.login("utnousers@users.test", "NoUsers-Pass1");
		assertTrue(!wpNoUsers.page("Home").contains("?PageID=UserListPanel"));
		str = wpNoUsers.page("UserListPanel");
		// Without that right the menu has no link, and the list page answers with the No Access
		// title and no user rows.
		assertTrue(str.contains("<title>OASIS - No Access</title>") && !str.contains("UTREADER"), str);
	}

	@Test
	public void lockCopySettingsAndDelete() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CreateNewUser", newUser(wp, "UTTEMPLATE", "Template-Pass1", "WWW", "Users").getJSON());
		wp.api("CreateNewUser", newUser(wp, "UTLOCKED", "Locked-Pass1", "WWW").getJSON());
		// Each bulk action takes the selected rows by URI, here only user:UTLOCKED.
		String strRows = "{\"allSelectedRows\":[{\"uri\":\"user:UTLOCKED\"}]}";

		// A lock with nothing to report returns an empty Message; after it, sign-in for that user
		// fails with IllegalStateException.
		assertEquals("{\"Message\":\"\"}", wp.api("LockUsers", strRows));
		assertThrows(IllegalStateException.class, () -> WebProgram.login("utlocked@users.test", "Locked-Pass1"));
		wp.api("UnlockUsers", strRows);
		// Once unlocked the user signs in again, but holding only WWW still gets No Access on the
		// list.
		assertTrue(WebProgram.login("utlocked@users.test", "Locked-Pass1").page("UserListPanel").contains("<title>OASIS - No Access</title>"));

		assertEquals("{\"Updated\":true}", wp.api("CopyUserSettings", "{\"copyData\":{\"copyFromUser\":\"UTTEMPLATE\",\"copyToUsers\":[{\"id\":\"UTLOCKED\"}],\"copySecurity\":true}}"));
		// Copying with copySecurity from UTTEMPLATE gives UTLOCKED the Users Read right, so the
		// list page now opens.
		assertTrue(WebProgram.login("utlocked@users.test", "Locked-Pass1").page("UserListPanel").contains("<title>OASIS - Users</title>"));

		wp.api("DeleteUsers", strRows);
		// After deletion ValidateUserID reports the ID as not taken.
		assertEquals("{\"HasUserID\":false}", wp.api("ValidateUserID&userID=UTLOCKED", "{}"));
	}

	@Test
	public void twoFactorOfTheEditedUser() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CreateNewUser", newUser(wp, "UTTWOFACTOR", "TwoFactor-Pass1", "WWW").getJSON());
		// The admin's TWO_FACTOR_DATA is read first, so the last assert shows that updating
		// another user left it as it was; it is null if the admin has none.
		String strAdmin = query("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'ADMIN' AND VarName = 'TWO_FACTOR_DATA'");
		JObject jo = new JObject(wp.api("UserInformation&uri=user:UTTWOFACTOR", "{}"));
		jo.getObjectForKey("GeneralData").set("TwoFactor", "Y");
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		// Sending TwoFactor Y through UpdateUser writes the same two rows for the edited user that
		// the editor's enableTwoFactor page URI writes.
		wp.api("UpdateUser&uri=user:UTTWOFACTOR", jUpdate.getJSON());
		assertEquals("Y {\"InitialSetup\": \"Y\"}", query("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'UTTWOFACTOR' AND VarName = 'TWO_FACTOR'")
				+ " " + query("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'UTTWOFACTOR' AND VarName = 'TWO_FACTOR_DATA'"));
		assertEquals(strAdmin, query("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE UserID = 'ADMIN' AND VarName = 'TWO_FACTOR_DATA'"));
	}

	@Test
	public void missingTokensGrantNothing() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// This user is made by SQL with a single WWW token of value 2 and no OASIS or USER
			// TYPE token, unlike users made through CreateNewUser.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active, TerritoryID) VALUES ('UTNOTOKENS', 'Nora', 'Notokens', 'Y', 'MAIN')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES ('UTNOTOKENS', 'WWW', '2')");
		}
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("UserInformation&uri=user:UTNOTOKENS", "{}"));
		String str = jo.getAtPath("SecurityData.SecurityValues").getJSON();
		// The editor shows the missing OASIS token as no rights and the WWW value 2 as Read.
		assertTrue(str.startsWith("[{\"Section\":\"OASIS\",\"Create\":false,\"Read\":false,") && str.contains("{\"Section\":\"WWW\",\"Create\":false,\"Read\":true,"), str);
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		// The security values read above are posted back unchanged.
		assertEquals("{\"Updated\":true,\"UserURL\":\"?PageID=user:UTNOTOKENS\"}", wp.api("UpdateUser&uri=user:UTNOTOKENS", jUpdate.getJSON()));
		// After the save OASIS is stored as 0, WWW stays 2, and USER TYPE is written as LEGACY.
		assertEquals("0 2 LEGACY", query("SELECT TokenValue FROM CHSC_USERTOKENS WHERE UserID = 'UTNOTOKENS' AND Token = 'OASIS'")
				+ " " + query("SELECT TokenValue FROM CHSC_USERTOKENS WHERE UserID = 'UTNOTOKENS' AND Token = 'WWW'")
				+ " " + query("SELECT TokenValue FROM CHSC_USERTOKENS WHERE UserID = 'UTNOTOKENS' AND Token = 'USER TYPE'"));
	}

	/**
	 * Returns the first column of the first row, or null when the query finds no row; each call
	 * opens its own connection.
	 */
	static String query(String strSQL) throws Exception
	{
		try (Connection conn = WebProgram.connect(); ResultSet rs = conn.createStatement().executeQuery(strSQL))
		{
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
