/*
 * Creates activity tiles through the ActivityTileHandler API, fills the tables their batch job
 * counts, runs that job, and checks what the TileLoader and the editor page show. create saves a
 * tile and finds its MetricID by matching the display name inside the stored TileViewParameters,
 * so each test needs a display name of its own. HomeTilesTest supplies run for SQL statements and
 * runJob for the tile's job. The rows go in before runJob, so the counts shown afterwards include
 * them.
 */
package ingen.oasis.reports.awi.tile.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;
import norian.json.JArray;
import norian.json.JObject;

/**
 * The activity tile: its form model for a new tile, saved through the handler with the order and
 * quote creations chosen for two users, made by its batch job from the orders and quotes that the
 * users created, shown by the tile loader with the counts of each user, and opened again for
 * editing, through the handler and on its editor page.
 */
public class ActivityTileTest
{
	@Test
	public void createCalculateAndShow() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// GetTileData without a uri gives the model of a new tile, with Action New. The test edits
		// that model and sends it back to be saved.
		JObject jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData", "{}")).getObjectForKey("tileData");
		assertEquals("New", jo.getObjectForKey("VisualDetails").getStringForKey("Action"));
		jo.getObjectForKey("VisualDetails").set("DisplayName", "Activity 8481");
		jo.getObjectForKey("Creations").set("Orders", true);
		jo.getObjectForKey("Creations").set("Quotes", true);
		JArray ja = jo.getObjectForKey("Filters").getArrayForKey("UsersFilter");
		ja.add(new JObject("{\"id\":\"ACT8481A\"}"));
		ja.add(new JObject("{\"id\":\"ACT8481B\"}"));
		// Both users are in UsersFilter, so the loaded tile is expected to have a row for each.
		int nMetricID = create(wp, jo);
		// Without an api parameter, the handler is expected to answer with this error JSON instead
		// of tile data.
		assertEquals("{\"Error\":\"Must provide a valid api key\"}", wp.api("ActivityTileHandler", "{}"));

		try (Connection conn = WebProgram.connect())
		{
			// the tile counts up to the end of yesterday
			HomeTilesTest.run(conn, "INSERT INTO CHSC_USERS (UserID, FirstName, LastName) VALUES ('ACT8481A', 'Ann', 'Activity'), ('ACT8481B', 'Bob', 'Activity')");
			// Orders: ACT8481A created 8481, and ACT8481B created 8482 and 8483. That gives Ann 1
			// and Bob 2 in the order column.
			HomeTilesTest.run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, CreateDate, CreateUserID) VALUES ('OASIS', 8481, 'ACT-8481', DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'ACT8481A'),"
				+ " ('OASIS', 8482, 'ACT-8482', DATEADD(DAY, -3, CURRENT_TIMESTAMP), 'ACT8481B'), ('OASIS', 8483, 'ACT-8483', DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'ACT8481B')");
			// Quotes: ACT8481A created 8481 and 8482, and ACT8481B created 8483. That gives Ann 2
			// and Bob 1 in the quote column.
			HomeTilesTest.run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, CreateDate, CreateUserID) VALUES ('OASIS', 8481, 'ACT-8481', DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'ACT8481A'),"
				+ " ('OASIS', 8482, 'ACT-8482', DATEADD(DAY, -4, CURRENT_TIMESTAMP), 'ACT8481A'), ('OASIS', 8483, 'ACT-8483', DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'ACT8481B')");
			HomeTilesTest.runJob(conn, nMetricID);
		}

		String str = wp.api("TileLoader&metricuri=metric:OASIS:" + nMetricID, "{}");
		assertTrue(str.contains(">Activity 8481</span>") && str.contains("<th>Order Creations</th><th>User Quote Creations</th>"), str);
		// Each row holds the user, an empty cell, then the order and quote counts traced above.
		assertTrue(str.contains("<td>Ann Activity (USER)</td><td></td><td>1</td><td>2</td>") && str.contains("<td>Bob Activity (USER)</td><td></td><td>2</td><td>1</td>"), str);
		// Asking with the tile's uri gives back the saved model, now with Action Edit and both
		// creation flags set.
		jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData&uri=metric:OASIS:" + nMetricID, "{}")).getObjectForKey("tileData");
		assertEquals("Edit true true", jo.getObjectForKey("VisualDetails").getStringForKey("Action") + " " + jo.getObjectForKey("Creations").getBooleanForKey("Orders")
			+ " " + jo.getObjectForKey("Creations").getBooleanForKey("Quotes"));

		str = wp.page("ActivityTileEditor:metric:OASIS:" + nMetricID);
		// Only orders and quotes were chosen, so the quote data set box is expected checked and
		// the invoice box not.
		assertTrue(str.contains("name=\"TF_displayName\" value=\"Activity 8481\"") && str.contains("name=\"TF_createUserQuoteCreateDataSet\" value=\"Y\" checked>")
			&& str.contains("name=\"TF_createUserInvoiceCreateDataSet\" value=\"Y\">"), str);
		// a new tile with no data source chosen is not saved
		str = wp.post("UI?PageID=ActivityTileEditor", "TF_FrameInstance=1&TF_Save=Save&TF_displayName=Activity+8489").body();
		assertTrue(str.contains("class=\"nlbl\">Must Select A Data Source</span>"), str);
	}

	@Test
	public void callsAmongTheMessages() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData", "{}")).getObjectForKey("tileData");
		jo.getObjectForKey("VisualDetails").set("DisplayName", "Activity 8491");
		// Only call logs are chosen for this tile.
		jo.getObjectForKey("Creations").set("CallLogs", true);
		jo.getObjectForKey("Filters").getArrayForKey("UsersFilter").add(new JObject("{\"id\":\"ACT8491\"}"));
		int nMetricID = create(wp, jo);
		try (Connection conn = WebProgram.connect())
		{
			HomeTilesTest.run(conn, "INSERT INTO CHSC_USERS (UserID, FirstName, LastName) VALUES ('ACT8491', 'Cal', 'Activity')");
			// Of these two messages, only the CALL one is expected to count, so Cal's count is 1;
			// the EMAIL one is left out.
			HomeTilesTest.run(conn, "INSERT INTO CONVERSATION_MESSAGE (DBID, ConversationID, MessageID, ConversationType, UserID, CreateDate) VALUES ('OASIS', 8491, 1, 'CALL', 'ACT8491', DATEADD(DAY, -2, CURRENT_TIMESTAMP)),"
				+ " ('OASIS', 8492, 1, 'EMAIL', 'ACT8491', DATEADD(DAY, -2, CURRENT_TIMESTAMP))");
			HomeTilesTest.runJob(conn, nMetricID);
		}
		String str = wp.api("TileLoader&metricuri=metric:OASIS:" + nMetricID, "{}");
		assertTrue(str.contains("<td>Cal Activity (USER)</td><td></td><td>1</td>"), str);
	}

	/** Saves the tile through the handler and gives the metric ID that it was saved under. */
	static int create(WebProgram wp, JObject jo) throws Exception
	{
		// The handler expects the tile model under a tileData key.
		JObject joRequest = new JObject();
		joRequest.set("tileData", jo);
		assertEquals("{\"Created\":true}", wp.api("ActivityTileHandler&api=CreateTile", joRequest.getJSON()));
		try (Connection conn = WebProgram.connect())
		{
			// The display name is stored in TileViewParameters as a displayName element, so a LIKE
			// pattern with wildcards on both sides finds the row.
			PreparedStatement ps = conn.prepareStatement("SELECT MetricID FROM METRIC WHERE TileViewParameters LIKE ?");
			ps.setString(1, "%<displayName>" + jo.getObjectForKey("VisualDetails").getStringForKey("DisplayName") + "</displayName>%");
			ResultSet rs = ps.executeQuery();
			// Fails if no metric row matches. If several match, the first row returned is used.
			assertTrue(rs.next());
			return rs.getInt(1);
		}
	}
}
