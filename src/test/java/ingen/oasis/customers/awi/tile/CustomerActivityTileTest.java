/*
 * Drives the customer activity tile end to end: a customer and contact made through the web
 * program, a tile saved on its creator page, its metric job run twice straight against the
 * database, and then the tile loader, detail pages and editor read through the web program. The
 * customer and contact made between the two job runs are the ones the new-customer detail must
 * list, while the earlier customer must not appear there. The metric and banner rows are polled
 * for rather than read once, since they appear only after the creator's own thread saves them.
 */
package ingen.oasis.customers.awi.tile;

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
import standin.DatabaseServer;

/**
 * The customer activity tile: made by its creator page, worked out by its metric job, shown on the
 * customer tiles page and by the tile loader, its detail pages list the new customer of its
 * workgroup (made on the customer creator page) and contact,
 * and its editor changes the days it looks back.
 */
public class CustomerActivityTileTest
{
	/**
	 * Returns the first column of the first row, or null when the query finds no row; the polling
	 * loops rely on that null.
	 */
	static String value(Connection conn, String strSQL) throws Exception
	{
		try (ResultSet rs = conn.createStatement().executeQuery(strSQL))
		{
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The tile's metric job, run as the batch runner runs it. */
	static void runMetricJob(String strMetricID) throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		// Connects to the test DatabaseServer on its port with its fixed user and password,
		// instead of going through the web program.
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		SystemIntalizer.beforeDatabaseConnect();
		UserContext context = new OASISUserContext(db);
		SystemIntalizer.prepareCaches(context.getAnyConnection());
		// The job names its metric as OASIS:<MetricID>, and its summary must then read 'Metric
		// update ran'.
		JobData jd = new JobData("OASIS:" + strMetricID);
		new MetricJob().run(context, jd);
		assertEquals("Metric update ran", jd.getSummary());
		context.getAnyConnection().close();
	}

	/** A customer of workgroup MAIN, made on the customer creator page. */
	static void createCustomer(String strID, String strName) throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.page("CustomerCreator");
		// The name arrives form-encoded, so callers pass + for spaces; TF_workgroups=MAIN puts the
		// customer in workgroup MAIN, and a good save replies only with a redirect to the new
		// customer's page.
		String str = wp.post("UI?PageID=CustomerCreator", "TF_FrameInstance=1&TF_DistributorID=" + strID + "&TF_DistributorName=" + strName + "&TF_workgroups=MAIN&TF_Save=Save").body();
		assertEquals("<script>location.href='?PageID=customer:" + strID + ":0';</script>", str);
	}

	@Test
	public void createCalculateShowAndEdit() throws Exception
	{
		WebProgram wp = WebProgram.login();
		createCustomer("CATILE", "Activity+Tile+Customer");
		wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Tilda\",\"LastName\":\"Activitycontact\",\"DistributorID\":\"CATILE\"}}");
		String strMetricID;
		try (Connection conn = WebProgram.connect())
		{
			// Saves a tile for the Customer Page, filtered to workgroup MAIN and 30 recent days;
			// the banner checked below belongs to user ADMIN.
			String str = wp.post("UI?PageID=CustomerActivityCreator", "TF_displayName=Activity+Tile+Test&TF_displayLocation=Customer+Page&TF_userIds=&TF_dontCreateForAuthor=N"
					+ "&TF_workgroupSFilter=MAIN&TF_salesAccountFilter=&TF_recentDaysFilter=30&TF_Save+And+Close=Save+And+Close").body();
			assertEquals("<script>location.href='?PageID=Home';</script>", str);
			String strFind = "SELECT MetricID FROM METRIC WHERE TileViewParameters LIKE '%<displayName>Activity Tile Test</displayName>%'";
			// Polls every 100 ms for up to 300 tries, about 30 seconds; if the row never appears,
			// strMetricID stays null and the checks that follow fail.
			for (int n = 0; n < 300 && value(conn, strFind) == null; n++)
				Thread.sleep(100);
			strMetricID = value(conn, strFind);
			assertTrue(value(conn, "SELECT CalculationParameters FROM METRIC WHERE MetricID = " + strMetricID).contains("<Entry key=\"workgroupSFilter\">MAIN</Entry>"));
			// the creator's thread commits the metric before it saves the banner
			String strBanner = "SELECT Application FROM BANNER WHERE UserID = 'ADMIN' AND Parameters = 'metric:OASIS:" + strMetricID + "'";
			for (int n = 0; n < 300 && value(conn, strBanner) == null; n++)
				Thread.sleep(100);
			assertEquals("Customer Page", value(conn, strBanner));

			// The job runs once before and once after the newcomer customer and its contact are
			// made.
			runMetricJob(strMetricID);
			createCustomer("CATILENEW", "Activity+Tile+Newcomer");
			wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Newton\",\"LastName\":\"Activitycontact\",\"DistributorID\":\"CATILENEW\"}}");
			runMetricJob(strMetricID);
		}

		String strURI = "metric:OASIS:" + strMetricID;
		String str = wp.api("TileLoader&metricuri=" + strURI, "{}");
		// The loader reply is HTML inside a JSON string, hence the escaped quotes; it must show 30
		// days, one customer, one contact and a link to the new-customer detail.
		assertTrue(str.contains(">Activity Tile Test</span>") && str.contains("class=\\\"nlbl\\\"> 30 </span>") && str.contains("TF_customerCount\\\" class=\\\"nlbl\\\">1</span>")
				&& str.contains("TF_contactCount\\\" class=\\\"nlbl\\\">1</span>") && str.contains("location.href='?PageID=NewCustomerActivityDetail:" + strURI + "'"), str);
		str = wp.api("TileUserFilter&userid=OASIS%20Administrator&tilelocation=Customer%20Page", "{}");
		assertTrue(str.contains("data-metricuri=\\\"" + strURI + "\\\""), str);

		// The new-customer detail lists the newcomer and its contact but not CATILE, while the
		// my-customers detail lists both customers and the contacts detail both contacts.
		str = wp.page("NewCustomerActivityDetail:" + strURI);
		assertTrue(str.contains("<tr><td>Activity Tile Newcomer</td><td>CATILENEW</td>") && str.contains("<tr><td>Newton Activitycontact</td>") && !str.contains("<td>Activity Tile Customer</td>"), str);
		str = wp.page("MyCustomersActivityDetail:" + strURI);
		assertTrue(str.contains("<tr><td>Activity Tile Customer</td><td>CATILE</td>") && str.contains("<tr><td>Activity Tile Newcomer</td><td>CATILENEW</td>"), str);
		str = wp.page("CustomersActivityDetail:" + strURI);
		assertTrue(str.contains("<tr><td>Tilda Activitycontact</td>") && str.contains("<tr><td>Newton Activitycontact</td>"), str);

		str = wp.page("CustomerActivityEditor:" + strURI);
		assertTrue(str.contains("name=\"TF_recentDaysFilter\" value=\"30\"") && str.contains("name=\"TF_workgroupSFilter\" value=\"MAIN\""), str);
		// Saving the edit with 7 days redirects to the metric list; the new value is then checked
		// in CalculationParameters and the new name on the reopened editor.
		str = wp.post("UI?PageID=CustomerActivityEditor:" + strURI, "TF_displayName=Activity+Tile+Edited&TF_displayLocation=Customer+Page&TF_usersTileCreatedFor=ADMIN"
				+ "&TF_workgroupSFilter=MAIN&TF_salesAccountFilter=&TF_recentDaysFilter=7&TF_Save+And+Close=Save+And+Close").body();
		assertEquals("<script>location.href='?PageID=MetricListPanel';</script>", str);
		try (Connection conn = WebProgram.connect())
		{
			assertTrue(value(conn, "SELECT CalculationParameters FROM METRIC WHERE MetricID = " + strMetricID).contains("<Entry key=\"recentDaysFilter\">7</Entry>"));
		}
		assertTrue(wp.page("CustomerActivityEditor:" + strURI).contains("name=\"TF_displayName\" value=\"Activity Tile Edited\""));
	}
}
