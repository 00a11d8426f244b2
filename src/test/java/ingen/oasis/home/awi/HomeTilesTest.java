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
import standin.BatchService;
import standin.DatabaseServer;

/**
 * The Home page with its banners and tile container, and the tile APIs the page calls: a user's tiles, one
 * tile as it loads and as it is edited, the tile listing and its filter, the tiles the creator
 * offers, the tile list page, and removing a tile with its banner, snapshot and batch job.
 */
public class HomeTilesTest
{
	static final String SAMPLES_TILE = SamplesTile.class.getName();

	/** The samples part registers its tile in its own Boot.xml section; a test of the tiles here must not wait for it. */
	@BeforeAll
	public static void registerSamplesTile()
	{
		if (TileRegistry.getInstance().getAllRegisteredReportTiles().stream().noneMatch(t -> t instanceof SamplesTile))
			TileRegistry.getInstance().register("Samples", SAMPLES_TILE);
	}

	public static void addTile(Connection conn, int nID, String strUserID, String strName) throws Exception
	{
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
		assertTrue(str.contains("data-metricuri=\"metric:OASIS:8151\"") && str.contains("Samples For Everyone"), str);
		assertTrue(!str.contains("metric:OASIS:8152") && str.contains("<main id=\"notificationsDialogApp\""), str);
		// The banner of the user's own tile, which has no snapshot yet
		assertTrue(str.contains("Samples Of Mine</span>\n<span data-name=\"TF_loading\" class=\"nlbl\">Loading...</span>"), str);
		HttpResponse<String> r = wp.post("UI?PageID=Home", "TF_FrameInstance=1&ButtonAction=resettilefilter");
		assertEquals("<script>location.href='?PageID=Home';</script>", r.body());

		str = wp.api("TileUserFilter&userid=OASIS%20Administrator&tilelocation=Home%20Page", "{}");
		assertTrue(str.contains("data-metricuri=\\\"metric:OASIS:8152\\\"") && str.contains("data-tiletogglecontainer=\\\"Samples\\\""), str);

		str = wp.api("TileLoader&metricuri=metric:OASIS:8152", "{}");
		assertTrue(str.contains("Samples Of Mine") && str.contains("Loading...") && str.endsWith("\"loading\":true}"), str);
		str = wp.api("TileLoader&metricuri=metric:OASIS:8152&bannertype=EDIT", "{}");
		assertTrue(str.contains("Internal Ids: OASIS:8152") && str.contains("Delete Tile"), str);

		str = wp.api("TileListingContainerHandler&api=GetInitalTiles", "{}");
		assertTrue(str.contains("\"Name\":\"Samples Of Mine\",\"MetricID\":8152") && str.contains("\"URI\":\"SamplesTileEditor:metric:OASIS:8152\""), str);
		str = wp.api("TileListingContainerHandler&api=GetTilesWithFilter", "{\"location\":\"Home Page\",\"userID\":\"ADMIN\"}");
		assertTrue(str.contains("\"Name\":\"Samples For Everyone\",\"MetricID\":8151") && str.contains("\"Name\":\"Samples Of Mine\",\"MetricID\":8152"), str);
		str = wp.api("CreateTileHandler&api=GetAllTiles", "{}");
		assertTrue(str.contains("{\"Name\":\"Samples\",\"Description\":\"track samples") && str.contains("\"CreateURI\":\"SamplesTileCreator\""), str);
		str = wp.page("MetricListPanel");
		assertTrue(str.contains("<title>OASIS - Tiles</title>") && str.contains("<option>Samples</option>") && str.contains("data-bannertype=\"EDIT\""), str);
		str = wp.api("TileListingContainerHandler", "{}");
		assertEquals("{\"Error\":\"Must provide a valid api key\"}", str);
	}

	@Test
	public void removeTiles() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			for (int nID : new int[] { 8161, 8162 })
			{
				addTile(conn, nID, "ADMIN", "Tile " + nID);
				run(conn, "INSERT INTO METRIC_SNAPSHOT (DBID, MetricID, UserID, SequenceID, SnapshotType) VALUES (?, ?, ?, ?, ?)", "OASIS", nID, "ADMIN", 1, "ResultData");
				run(conn, "INSERT INTO BATCH_JOB (JobName, ClassName, ApplicationParms) VALUES (?, ?, ?)", "Metric_" + nID, "ingen.oasis.core.metric.MetricJob", "OASIS:" + nID);
				run(conn, "INSERT INTO BATCH_CYCLE (JobName, CycleNumber) VALUES (?, ?)", "Metric_" + nID, 1);
			}

			assertEquals("{\"Deleted\":true}", wp.api("ReportTileDeleteTile&metricuri=metric:OASIS:8161", "{}"));
			assertEquals("{\"Deleted\":true}", wp.api("TileListingContainerHandler&api=DeleteTile", "{\"data\":{\"tile\":{\"DBID\":\"OASIS\",\"MetricID\":8162}}}"));
			assertEquals("{\"Deleted\":false}", wp.api("TileListingContainerHandler&api=DeleteTile", "{\"tile\":{\"DBID\":\"OASIS\",\"MetricID\":8169}}"));

			for (String strTable : new String[] { "METRIC", "METRIC_SNAPSHOT" })
				assertEquals("", list(conn, "SELECT MetricID FROM " + strTable + " WHERE MetricID IN (8161, 8162)"));
			assertEquals("", list(conn, "SELECT BannerID FROM BANNER WHERE BannerID IN (8161, 8162)"));
			assertEquals("", list(conn, "SELECT JobName FROM BATCH_JOB WHERE JobName IN ('Metric_8161', 'Metric_8162')"));
			assertEquals("", list(conn, "SELECT JobName FROM BATCH_CYCLE WHERE JobName IN ('Metric_8161', 'Metric_8162')"));
		}
	}

	public static void run(Connection conn, String strSQL, Object... aoValues) throws Exception
	{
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
		String strJob = BATCH_JOB.getBatchByMetricIdAndDbId(conn, "OASIS", nMetricID).getJobName();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				BatchService.class.getName(), "-server", "127.0.0.1", "-port", Integer.toString(WebProgram.database().getPort()), "-user", DatabaseServer.USER,
				"-password", DatabaseServer.PASSWORD, "-job", strJob, "-cycle", "1").redirectErrorStream(true).start();
		String strOut = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), strJob + ": " + strOut);
	}
}
