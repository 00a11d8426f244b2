/*
 * Runs the NotificationMain program in a separate JVM and checks the notifications it writes for
 * TESTUSER, then inserts ADMIN notifications directly and reads them through NotificationsAPI and
 * the notification list page. HomeTilesTest.run and list do the SQL work; the expected values here
 * take list's result as the column values joined by single spaces. GetNotifications answers are
 * read with higher IDs first, as the paging test relies on.
 */
package ingen.oasis.notification.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;

/**
 * Notifications: those that NotificationMain makes for its test user, a user's notifications
 * through NotificationsAPI (listed, marked read, counted by filter) and the notification list page
 * finding them by title.
 */
public class NotificationsTest
{
	@Test
	public void notificationMainMakesTen() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			HomeTilesTest.run(conn, "MERGE INTO CHSC_USERS (UserID, DisplayID, FirstName, LastName, NoPassword, Active, TerritoryID) KEY (UserID) VALUES (?, ?, ?, ?, ?, ?, ?)",
					"TESTUSER", "TESTUSER", "Test", "User", "Y", "Y", "MAIN");
			// Committed before the child JVM starts, so its own connection can see TESTUSER.
			conn.commit();
			// The main ends with System.exit, so it runs in a JVM of its own, on the settings of this one.
			Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
					"ingen.oasis.home.awi.NotificationMain").redirectErrorStream(true).start();
			// All output is read before waitFor, so the child cannot stall on a full output pipe.
			String strOut = new String(p.getInputStream().readAllBytes());
			assertEquals(0, p.waitFor(), strOut);
			assertTrue(strOut.contains("Creating for ID"), strOut);
			// "Creating for ID " is 16 characters long, so the ID is the first word after its last
			// occurrence, e.g. "Creating for ID 512" gives 512.
			int nID = Integer.parseInt(strOut.substring(strOut.lastIndexOf("Creating for ID ") + 16).trim().split("\\s")[0]);
			assertEquals("TESTUSER U This is a new message for ID " + nID, HomeTilesTest.list(conn,
					"SELECT UserSelection || ' ' || Active || ' ' || Title FROM NOTIFICATION WHERE NotificationID = " + nID));
			// IDs above nID - 10 are the ten up to nID, e.g. 503 to 512 for 512; a count of 10
			// means one row for each.
			assertEquals("10", HomeTilesTest.list(conn, "SELECT COUNT(*) FROM NOTIFICATION WHERE UserSelection = 'TESTUSER' AND NotificationID > " + (nID - 10)));
		}
	}

	@Test
	public void listMarkAndFind() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			String strInsert = "INSERT INTO NOTIFICATION (DBID, NotificationID, Title, MessageText, CreateDate, Active, UserSelection, Filter) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?)";
			HomeTilesTest.run(conn, strInsert, "OASIS", 8151, "Tiles-home first", "First message", "U", "ADMIN", "Tiles");
			HomeTilesTest.run(conn, strInsert, "OASIS", 8152, "Tiles-home second", "Second message", "U", "ADMIN", "Orders");

			String str = wp.api("NotificationsAPI&action=GetNotifications", "{\"limit\":50,\"offset\":0}");
			assertTrue(str.contains("{\"NotificationID\":8152,\"DBID\":\"OASIS\",\"Unread\":true,\"Title\":\"Tiles-home second\",\"Message\":\"Second message\""), str);
			// Marking 8151 as read answers with an empty object.
			assertEquals("{}", wp.api("NotificationsAPI&action=MarkAsRead", "{\"notifications\":[{\"DBID\":\"OASIS\",\"NotificationID\":8151}]}"));
			// Ordered by ID: 8151 is now R and 8152 is still U.
			assertEquals("R U", HomeTilesTest.list(conn, "SELECT Active FROM NOTIFICATION WHERE NotificationID IN (8151, 8152) ORDER BY NotificationID"));
			// The filter Tiles keeps only 8151, whose Filter column is Tiles.
			str = wp.api("NotificationsAPI&action=GetNotifications", "{\"limit\":50,\"offset\":0,\"filter\":[\"Tiles\"]}");
			assertTrue(str.contains("\"Title\":\"Tiles-home first\",\"Message\":\"First message\"") && !str.contains("Tiles-home second"), str);

			// The title pattern Tiles-home*d matches "second", which ends in d, and not "first".
			str = wp.post("UI?PageID=NotificationListPanel", "TF_FrameInstance=1&TF_Title=Tiles-home*d&TF_go=go").body();
			assertTrue(str.contains("<td>8,152</td><td>Tiles-home second</td>") && str.contains("<td>Second message</td>") && !str.contains("Tiles-home first"), str);
		}
	}

	@Test
	public void pagesStartAtTheirOffset() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			String strInsert = "INSERT INTO NOTIFICATION (DBID, NotificationID, Title, MessageText, CreateDate, Active, UserSelection, Filter) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?)";
			// Odd IDs 8171, 8173 and 8175 get the filter Paging, even ones Other.
			for (int n = 8171; n <= 8175; n++)
				HomeTilesTest.run(conn, strInsert, "OASIS", n, "Paging " + n, "Message", "U", "ADMIN", n % 2 == 1 ? "Paging" : "Other");
		}
		// With Paging the order is 8175, 8173, 8171; offset 1 skips 8175 and limit 2 takes the
		// other two.
		String str = wp.api("NotificationsAPI&action=GetNotifications", "{\"limit\":2,\"offset\":1,\"filter\":[\"Paging\"]}");
		assertEquals("8173 8171", ids(str), str);
		String strFirst = wp.api("NotificationsAPI&action=GetNotifications", "{\"limit\":3,\"offset\":0}");
		str = wp.api("NotificationsAPI&action=GetNotifications", "{\"limit\":2,\"offset\":1}");
		// A page from offset 1 must equal the first page of three without its first ID, as long as
		// no rows change between the calls.
		assertEquals(ids(strFirst).replaceFirst("\\d+ ", ""), ids(str), str);
	}

	/** The NotificationIDs of a GetNotifications answer, in its order. */
	static String ids(String str)
	{
		// Each lazy match skips to the next NotificationID, keeps its digits and takes the rest up
		// to the next '{', so '[{"NotificationID":8173,..},{"NotificationID":8171,..}]' becomes
		// "8173 8171".
		return str.replaceAll(".*?\"NotificationID\":(\\d+)[^{]*", "$1 ").trim();
	}
}
