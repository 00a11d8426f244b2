/*
 * Tiles are set up either as raw METRIC and BANNER rows through addTile or through the tile
 * creation APIs, and runJob works out their figures by running each metric's batch job in a
 * separate JVM. The Home page, the tile APIs and the tile list page are then read back as the
 * logged-in administrator. Deleting tiles must leave no row in any table that the removal test
 * filled. run binds positional parameters and executes one update; list joins the first column of
 * all result rows with single spaces and gives "" for none.
 */
package ingen.oasis.home.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTile;
import norian.json.JObject;
import standin.BatchService;
import standin.DatabaseServer;

/**
 * The Home page with its banners and tile container, and the tile APIs the page calls: a user's tiles, one
 * tile as it loads and as it is edited, the tile listing and its filter, the tiles the creator
 * offers, the tile list page with the user's tiles, each tile on Home with its own figures, and
 * removing a tile with its banner, snapshot and batch job.
 */
public class HomeTilesTest
{
	/**
	 * Written into METRIC.ClassName by addTile and registered under this name with TileRegistry.
	 */
	static final String SAMPLES_TILE = SamplesTile.class.getName();

	/** The samples part registers its tile in its own Boot.xml section; a test of the tiles here must not wait for it. */
	@BeforeAll
	public static void registerSamplesTile()
	{
		// Registers only when no registered report tile is a SamplesTile yet, so a second run in
		// the same JVM does not register it twice.
		if (TileRegistry.getInstance().getAllRegisteredReportTiles().stream().noneMatch(t -> t instanceof SamplesTile))
			TileRegistry.getInstance().register("Samples", SAMPLES_TILE);
	}

	/**
	 * nID becomes both MetricID and BannerID; the banner's Parameters "metric:OASIS:<id>" is the
	 * metric URI the page and APIs use. An empty strUserID is passed for the tile meant for
	 * everyone.
	 */
	public static void addTile(Connection conn, int nID, String strUserID, String strName) throws Exception
	{
		// The display name goes inside the TileViewParameters XML; UpdateTime is stored as text.
		run(conn, "INSERT INTO METRIC (DBID, MetricID, ClassName, TileViewParameters, UpdateTime) VALUES (?, ?, ?, ?, ?)",
				"OASIS", nID, SAMPLES_TILE, "<tileViewParameters><displayName>" + strName + "</displayName></tileViewParameters>", "Dec 1, 2026");
		run(conn, "INSERT INTO BANNER (DBID, BannerID, UserID, Application, ClassName, Parameters) VALUES (?, ?, ?, ?, ?, ?)",
				"OASIS", nID, strUserID, "Home Page", "ingen.oasis.core.metric.MetricUI", "metric:OASIS:" + nID);
	}

	@Test
	public void homePageAndTileViews() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			addTile(conn, 8151, "", "Samples For Everyone");
			addTile(conn, 8152, "ADMIN", "Samples Of Mine");
		}

		String str = wp.page("Home");
		// Tile 8151 was added with an empty user id, yet Home renders it with its metric URI and
		// name.
		assertTrue(str.contains("data-metricuri=\"metric:OASIS:8151\"") && str.contains("Samples For Everyone"), str);
		// Tile 8152 belongs to ADMIN, but no data-metricuri for it appears on this page.
		assertTrue(!str.contains("metric:OASIS:8152") && str.contains("<main id=\"notificationsDialogApp\""), str);
		// The banner of the user's own tile, which has no snapshot yet
		assertTrue(str.contains("Samples Of Mine</span>\n<span data-name=\"TF_loading\" class=\"nlbl\">Loading...</span>"), str);
		// The reset answers with a script that sends the browser back to Home, not with a page.
		HttpResponse<String> r = wp.post("UI?PageID=Home", "TF_FrameInstance=1&ButtonAction=resettilefilter");
		assertEquals("<script>location.href='?PageID=Home';</script>", r.body());

		// The user is given by display name, URL-encoded; the answer is HTML inside JSON, so its
		// quotes come back escaped as \".
		str = wp.api("TileUserFilter&userid=OASIS%20Administrator&tilelocation=Home%20Page", "{}");
		assertTrue(str.contains("data-metricuri=\\\"metric:OASIS:8152\\\"") && str.contains("data-tiletogglecontainer=\\\"Samples\\\""), str);

		// No snapshot exists for 8152, so the loader sends the loading banner and ends with
		// "loading":true.
		str = wp.api("TileLoader&metricuri=metric:OASIS:8152", "{}");
		assertTrue(str.contains("Samples Of Mine") && str.contains("Loading...") && str.endsWith("\"loading\":true}"), str);
		// With bannertype=EDIT the same tile comes back as its edit banner, with its internal ids
		// and a delete action.
		str = wp.api("TileLoader&metricuri=metric:OASIS:8152&bannertype=EDIT", "{}");
		assertTrue(str.contains("Internal Ids: OASIS:8152") && str.contains("Delete Tile"), str);

		// "GetInitalTiles" is the api key as the handler spells it.
		str = wp.api("TileListingContainerHandler&api=GetInitalTiles", "{}");
		assertTrue(str.contains("\"Name\":\"Samples Of Mine\",\"MetricID\":8152") && str.contains("\"URI\":\"SamplesTileEditor:metric:OASIS:8152\""), str);
		// Filtering by location and user returns both the tile for everyone and the user's own.
		str = wp.api("TileListingContainerHandler&api=GetTilesWithFilter", "{\"location\":\"Home Page\",\"userID\":\"ADMIN\"}");
		assertTrue(str.contains("\"Name\":\"Samples For Everyone\",\"MetricID\":8151") && str.contains("\"Name\":\"Samples Of Mine\",\"MetricID\":8152"), str);
		str = wp.api("CreateTileHandler&api=GetAllTiles", "{}");
		assertTrue(str.contains("{\"Name\":\"Samples\",\"Description\":\"track samples") && str.contains("\"CreateURI\":\"SamplesTileCreator\""), str);
		// The list page holds a type option and edit banners for the tiles.
		str = wp.page("MetricListPanel");
		assertTrue(str.contains("<title>OASIS - Tiles</title>") && str.contains("<option>Samples</option>") && str.contains("data-bannertype=\"EDIT\""), str);
		// the user's tiles, by type
		assertTrue(str.contains("data-tiletogglecontainer=\"Samples\"") && str.contains("data-metricuri=\"metric:OASIS:8152\""), str);
		// Without an api parameter the handler answers with an error object.
		str = wp.api("TileListingContainerHandler", "{}");
		assertEquals("{\"Error\":\"Must provide a valid api key\"}", str);
	}

	/** Home shows each of the user's tiles with its own name and figures, as their batch jobs worked them out. */
	@Test
	public void eachTileShowsItsOwnFigures() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// User HOME8191 gets one order created two days earlier; the activity tile below
			// counts it.
			run(conn, "INSERT INTO CHSC_USERS (UserID, FirstName, LastName) VALUES ('HOME8191', 'Hal', 'Home')");
			run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, CreateDate, CreateUserID) VALUES ('OASIS', 8191, 'HOME-8191', DATEADD(DAY, -2, CURRENT_TIMESTAMP), 'HOME8191')");
			run(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName) VALUES ('HOME8192', 'Home Lighting')");
			// Two sample items of manufacturer HOME8192, each checked out by ADMIN.
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, Status, CreateDate, UpdateDate) VALUES ('OASIS', 8191, 'HOME-1', 'HOME8192', 1, NOW(), NOW()), ('OASIS', 8192, 'HOME-2', 'HOME8192', 1, NOW(), NOW())");
			run(conn, "INSERT INTO SMPL_ITEM_CHECKOUT (DBID, SampleKitID, CheckoutID, UserID, DateOut) VALUES ('OASIS', 8191, 1, 'ADMIN', NOW()), ('OASIS', 8192, 1, 'ADMIN', NOW())");

			// an activity tile, then a samples tile
			JObject jo = new JObject(wp.api("ActivityTileHandler&api=GetTileData", "{}")).getObjectForKey("tileData");
			// GetTileData returns a template; its name, the Orders creation flag and a user filter
			// for HOME8191 are set before it is sent back to CreateTile.
			jo.getObjectForKey("VisualDetails").set("DisplayName", "Home Activity 8191");
			jo.getObjectForKey("Creations").set("Orders", true);
			jo.getObjectForKey("Filters").getArrayForKey("UsersFilter").add(new JObject("{\"id\":\"HOME8191\"}"));
			assertEquals("{\"Created\":true}", wp.api("ActivityTileHandler&api=CreateTile", "{\"tileData\":" + jo.getJSON() + "}"));
			// The samples tile is limited to manufacturer HOME8192 and shown to ADMIN on the Home
			// page.
			assertEquals("{\"Created\":true}", wp.api("SamplesCreateTile", "{\"tileData\":{\"VisualDetails\":{\"DisplayName\":\"Home Samples 8192\",\"SelectedTileLocation\":\"Home Page\",\"SelectedUsers\":[{\"id\":\"ADMIN\"}]},"
					+ "\"Filters\":{\"CheckedOutFilter\":[],\"CustomerFilter\":[],\"ManufacturerFilter\":[{\"id\":\"HOME8192\"}],\"WorkgroupFilter\":[]}}}"));
			// The activity tile's name is found in TileViewParameters and the samples tile's in
			// FullViewParameters; parseInt fails unless exactly one MetricID matched.
			int nActivity = Integer.parseInt(list(conn, "SELECT MetricID FROM METRIC WHERE TileViewParameters LIKE '%>Home Activity 8191<%'"));
			int nSamples = Integer.parseInt(list(conn, "SELECT MetricID FROM METRIC WHERE FullViewParameters LIKE '%>Home Samples 8192<%'"));
			// The batch jobs run before Home is read, so each tile has figures to show.
			runJob(conn, nActivity);
			runJob(conn, nSamples);

			String str = wp.page("Home");
			// The activity row for Hal Home shows 1, the single order inserted above.
			assertTrue(str.contains(">Home Activity 8191</span>") && str.contains("<td>Hal Home (USER)</td><td></td><td>1</td>"), str);
			// 2 is both checked-out items of manufacturer HOME8192; the tile links its detail page
			// by its own metric id.
			assertTrue(str.contains(">Home Samples 8192</span>\n<span data-name=\"TF_totalCheckedOutSamples\" class=\"nlbl\">2</span>")
					&& str.contains("location.href='?PageID=SamplesTileDetail:metric:OASIS:" + nSamples + "'"), str);
		}
	}

	@Test
	public void removeTiles() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// Each tile also gets a snapshot, a batch job named "Metric_<id>" and one cycle of it,
			// so deletion has all five tables to clear.
			for (int nID : new int[] { 8161, 8162 })
			{
				addTile(conn, nID, "ADMIN", "Tile " + nID);
				run(conn, "INSERT INTO METRIC_SNAPSHOT (DBID, MetricID, UserID, SequenceID, SnapshotType) VALUES (?, ?, ?, ?, ?)", "OASIS", nID, "ADMIN", 1, "ResultData");
				run(conn, "INSERT INTO BATCH_JOB (JobName, ClassName, ApplicationParms) VALUES (?, ?, ?)", "Metric_" + nID, "ingen.oasis.core.metric.MetricJob", "OASIS:" + nID);
				run(conn, "INSERT INTO BATCH_CYCLE (JobName, CycleNumber) VALUES (?, ?)", "Metric_" + nID, 1);
			}

			// Two delete routes: by metric URI, and by DBID and MetricID inside a "data" object.
			assertEquals("{\"Deleted\":true}", wp.api("ReportTileDeleteTile&metricuri=metric:OASIS:8161", "{}"));
			assertEquals("{\"Deleted\":true}", wp.api("TileListingContainerHandler&api=DeleteTile", "{\"data\":{\"tile\":{\"DBID\":\"OASIS\",\"MetricID\":8162}}}"));
			// No rows were inserted for metric 8169; this request is answered with Deleted false.
			assertEquals("{\"Deleted\":false}", wp.api("TileListingContainerHandler&api=DeleteTile", "{\"tile\":{\"DBID\":\"OASIS\",\"MetricID\":8169}}"));

			// list gives "" only when no row matches, so each check proves both tiles' rows are
			// gone.
			for (String strTable : new String[] { "METRIC", "METRIC_SNAPSHOT" })
				assertEquals("", list(conn, "SELECT MetricID FROM " + strTable + " WHERE MetricID IN (8161, 8162)"));
			assertEquals("", list(conn, "SELECT BannerID FROM BANNER WHERE BannerID IN (8161, 8162)"));
			assertEquals("", list(conn, "SELECT JobName FROM BATCH_JOB WHERE JobName IN ('Metric_8161', 'Metric_8162')"));
			assertEquals("", list(conn, "SELECT JobName FROM BATCH_CYCLE WHERE JobName IN ('Metric_8161', 'Metric_8162')"));
		}
	}

	public static void run(Connection conn, String strSQL, Object... aoValues) throws Exception
	{
		// Parameters are bound with 1-based indexes in the order given; the statement is closed
		// when the update ends or fails.
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int i = 0; i < aoValues.length; i++)
				ps.setObject(i + 1, aoValues[i]);
			ps.executeUpdate();
		}
	}

	public static String list(Connection conn, String strSQL) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// The first value is appended without a separator: values 8161 and 8162 give "8161 8162".
		try (PreparedStatement ps = conn.prepareStatement(strSQL); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
				sb.append(sb.length() > 0 ? " " : "").append(rs.getString(1));
		}
		return sb.toString();
	}

	/**
	 * Runs the batch job that was made for the metric as the batch service stand-in runs it: its
	 * BATCH_JOB row, in a JVM of its own (BatchService -job, with the database switches of the
	 * service), which must end well.
	 */
	public static void runJob(Connection conn, int nMetricID) throws Exception
	{
		// The job is looked up by the metric id under DBID "OASIS".
		String strJob = BATCH_JOB.getBatchByMetricIdAndDbId(conn, "OASIS", nMetricID).getJobName();
		// The child runs BatchService with this JVM's java binary and class path, the test
		// database's address, port and credentials, the job name and cycle 1; stderr is merged
		// into stdout.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				BatchService.class.getName(), "-server", "127.0.0.1", "-port", Integer.toString(WebProgram.database().getPort()), "-user", DatabaseServer.USER,
				"-password", DatabaseServer.PASSWORD, "-job", strJob, "-cycle", "1").redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot stall on a full output pipe.
		String strOut = new String(p.getInputStream().readAllBytes());
		// A nonzero exit fails the test with the job name and everything the child printed.
		assertEquals(0, p.waitFor(), strJob + ": " + strOut);
	}
}
