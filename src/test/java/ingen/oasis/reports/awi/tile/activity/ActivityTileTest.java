package ingen.oasis.reports.awi.tile.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.metric.MetricJob;
import ingen.oasis.interapp.jobs.JobData;
import istad.chs.UserContext;
import norian.json.JObject;
import standin.DatabaseServer;

/**
 * The activity tile: its form model for a new tile, saved through the handler with the order and
 * quote creations chosen, made by its metric job from orders that a user created, shown by the tile
 * loader and opened again for editing.
 */
public class ActivityTileTest
{
	@Test
	public void createCalculateAndShow() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData", "{}")).getObjectForKey("tileData");
		assertEquals("New", jo.getObjectForKey("VisualDetails").getStringForKey("Action"));
		jo.getObjectForKey("VisualDetails").set("DisplayName", "Activity 8481");
		jo.getObjectForKey("Creations").set("Orders", true);
		JObject joRequest = new JObject();
		joRequest.set("tileData", jo);
		assertEquals("{\"Created\":true}", wp.api("ActivityTileHandler&api=CreateTile", joRequest.getJSON()));
		assertEquals("{\"Error\":\"Must provide a valid api key\"}", wp.api("ActivityTileHandler", "{}"));

		String strMetricID;
		try (Connection conn = WebProgram.connect())
		{
			ResultSet rs = conn.createStatement().executeQuery("SELECT MetricID FROM METRIC WHERE TileViewParameters LIKE '%<displayName>Activity 8481</displayName>%'");
			assertTrue(rs.next());
			strMetricID = rs.getString(1);
			conn.createStatement().executeUpdate("INSERT INTO CHSC_PO (DBID, POID, PONumber, EntryDate, CreateDate, CreateUserID) VALUES ('OASIS', 8481, 'ACT-8481', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'ADMIN')");
		}
		// the tile's metric job, as the batch runner runs it
		Database db = new Database("Sybase", "localhost", Integer.toString(WebProgram.database().getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		SystemIntalizer.beforeDatabaseConnect();
		UserContext context = new OASISUserContext(db);
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		JobData jd = new JobData("OASIS:" + strMetricID);
		new MetricJob().run(context, jd);
		assertEquals("Metric update ran", jd.getSummary());
		context.getAnyConnection().close();

		String str = wp.api("TileLoader&metricuri=metric:OASIS:" + strMetricID, "{}");
		assertTrue(str.contains(">Activity 8481</span>"), str);
		jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData&uri=metric:OASIS:" + strMetricID, "{}")).getObjectForKey("tileData");
		assertEquals("Edit true false", jo.getObjectForKey("VisualDetails").getStringForKey("Action") + " " + jo.getObjectForKey("Creations").getBooleanForKey("Orders")
			+ " " + jo.getObjectForKey("Creations").getBooleanForKey("Quotes"));
	}
}
