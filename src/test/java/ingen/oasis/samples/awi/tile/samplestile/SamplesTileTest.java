/*
 * Drives a samples tile through its ways of being saved and then shows it. Three kits of one
 * manufacturer are seeded, one of them checked out. A tile is posted through the creator page's
 * Save And Close, renamed through the editor page for the same metric ID, and a second tile is
 * created through SamplesCreateTile and read back with SamplesGetTileData. The static helpers at
 * the end run SQL, count rows and poll the METRIC table until a tile's metric shows up;
 * SamplesTileDetailTest imports run and waitForMetric.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;

/**
 * The samples tile: made by its creator page and by the Vue editor's APIs, changed on its editor
 * page, worked out by its batch job and shown with the counts of the samples of the manufacturer it
 * is limited to.
 */
public class SamplesTileTest
{
	@Test
	public void createEditAndShowTile() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName) VALUES ('SMPLT2', 'Tiletest Lighting')");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, Status, CreateDate, UpdateDate) VALUES ('OASIS', 7201, 'TILE-1', 'SMPLT2', 0, NOW(), NOW())");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, Status, CreateDate, UpdateDate) VALUES ('OASIS', 7202, 'TILE-2', 'SMPLT2', 1, NOW(), NOW())");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, Status, CreateDate, UpdateDate) VALUES ('OASIS', 7203, 'TILE-3', 'SMPLT2', 0, NOW(), NOW())");
			// Only kit 7202, the one with Status 1, gets a checkout row, so the tile's checked-out
			// count for SMPLT2 is expected to be 1.
			run(conn, "INSERT INTO SMPL_ITEM_CHECKOUT (DBID, SampleKitID, CheckoutID, UserID, DateOut) VALUES ('OASIS', 7202, 1, 'ADMIN', NOW())");

			WebProgram wp = WebProgram.login();
			// The submit button's field name holds spaces, so it goes through WebProgram.encode;
			// the other values are written already form-encoded, with + for each space.
			String str = wp.post("UI?PageID=SamplesTileCreator", "TF_FrameInstance=1&" + WebProgram.encode("TF_Save And Close")
					+ "=x&TF_displayName=Creator+Tile+7200&TF_displayLocation=Home+Page&TF_userIds=ADMIN&TF_mfgFilter=SMPLT2&TF_adminView=N").body();
			assertEquals("<script>location.href='?PageID=Home';</script>", str);
			int nCreated = waitForMetric(conn, "Creator Tile 7200");
			str = wp.post("UI?PageID=SamplesTileEditor:metric:OASIS:" + nCreated, "TF_FrameInstance=1&" + WebProgram.encode("TF_Save And Close")
					+ "=x&TF_displayName=Edited+Tile+7200&TF_mfgFilter=SMPLT2&TF_adminView=N").body();
			assertEquals("<script>location.href='?PageID=MetricListPanel';</script>", str);
			// Editing keeps the metric's ID: the renamed tile is found under the same number as
			// the created one.
			assertEquals(nCreated, waitForMetric(conn, "Edited Tile 7200"));

			str = wp.api("SamplesTileHandler&api=GetTileData", "{}");
			// With no uri, GetTileData answers with a blank tile in New mode.
			assertTrue(str.contains("\"DisplayName\":\"New Samples Tile\"") && str.contains("\"Action\":\"New\""), str);
			str = wp.api("SamplesCreateTile", "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"Vue Tile 7200\",\"SelectedTileLocation\":\"Home Page\",\"SelectedUsers\":[{\"id\":\"ADMIN\"}]},"
					+ "\"Filters\":{\"CheckedOutFilter\":[],\"CustomerFilter\":[],\"ManufacturerFilter\":[{\"id\":\"SMPLT2\"}],\"WorkgroupFilter\":[]}}}");
			assertEquals("{\"Created\":true}", str);
			int nMetric = waitForMetric(conn, "Vue Tile 7200");
			str = wp.api("SamplesGetTileData&uri=metric:OASIS:" + nMetric, "{}");
			// The read-back adds the manufacturer's name from CHSC_MANUFACTURERS next to the ID
			// that was sent.
			assertTrue(str.contains("\"DisplayName\":\"Vue Tile 7200\"") && str.contains("\"Action\":\"Edit\"") && str.contains("\"ManufacturerFilter\":[{\"id\":\"SMPLT2\",\"name\":\"Tiletest Lighting\"}]"), str);

			// Counted before the job runs and with no manufacturer condition, so the expected
			// available count includes kits from other tests too.
			int nAvailable = count(conn, "SELECT COUNT(*) FROM SMPL_ITEM WHERE Status IN (-1, 0) AND DateReturned IS NULL AND (SampleType IS NULL OR SampleType <> 'C')");
			HomeTilesTest.runJob(conn, nMetric);

			// The checked-out count keeps to the tile's manufacturer; the available count is of all kits.
			str = wp.api("TileLoader&metricuri=metric:OASIS:" + nMetric + "&bannertype=TILE", "{}");
			// The TileLoader answer carries the tile's HTML inside a JSON string, so its quotes
			// appear as backslash-quote in the text searched.
			assertTrue(str.contains("Vue Tile 7200") && str.contains("data-name=\\\"TF_totalCheckedOutSamples\\\" class=\\\"nlbl\\\">1<")
					&& str.contains("data-name=\\\"TF_totalSamplesAvailable\\\" class=\\\"nlbl\\\">" + nAvailable + "<"), str);
		}
	}

	/** The ID of the metric with the display name, once the creator's thread has saved it. */
	static int waitForMetric(Connection conn, String strName) throws Exception
	{
		// Polls up to 300 times with 100 ms pauses, about 30 seconds, before giving up with
		// IllegalStateException.
		for (int n = 0; n < 300; n++)
		{
			try (PreparedStatement stmt = conn.prepareStatement("SELECT MetricID FROM METRIC WHERE FullViewParameters LIKE ?"))
			{
				// The name is matched only when it stands whole between '>' and '<', so "Tile
				// 7200" would not match a metric named "Vue Tile 7200".
				stmt.setString(1, "%>" + strName + "<%");
				try (ResultSet rset = stmt.executeQuery())
				{
					if (rset.next())
						return rset.getInt(1);
				}
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("No tile " + strName);
	}

	/**
	 * Returns the first column of the first row; the query must yield a row, as a COUNT(*) always
	 * does.
	 */
	static int count(Connection conn, String strSQL) throws Exception
	{
		try (PreparedStatement stmt = conn.prepareStatement(strSQL); ResultSet rset = stmt.executeQuery())
		{
			rset.next();
			return rset.getInt(1);
		}
	}

	/**
	 * Runs one insert or update given as text; the statement is closed afterwards and its row
	 * count dropped.
	 */
	static void run(Connection conn, String strSQL) throws Exception
	{
		try (PreparedStatement stmt = conn.prepareStatement(strSQL))
		{
			stmt.executeUpdate();
		}
	}
}
