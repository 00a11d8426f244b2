/*
 * Drives the small per-page API services through a logged-in WebProgram session and compares each
 * JSON reply exactly or by prefix. Side effects are checked by querying tables such as
 * OASIS_PREFERENCES and the O2O map tables over a direct connection. Rows that a request reads are
 * seeded over that connection before the request is sent. Calls carrying APICallCache are polled
 * by the cached helper until the reply is no longer a pending placeholder. One test repeats this
 * inside a started servlet container with its own form login.
 */
package ingen.oasis.core.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.ContainerServer;
import ingen.oasis.core.awi.nww.login.TestUser;
import norian.json.JObject;

/**
 * The small services of every page: feedback and support tickets (the support service is a
 * stand-in that opens none), announcements, the browser's location, user names, the preferences
 * access, the API cache status, a manufacturer's notes and web sites, and dropped O2O files and
 * their maps.
 */
public class CoreServicesTest
{
	@Test
	public void feedbackAndTickets() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The initial data is the signed-in user's email and full name, so this depends on
		// WebProgram.login() signing in as the administrator.
		assertEquals("{\"EmailAddress\":\"admin@oasis.local\",\"FullName\":\"OASIS Administrator\"}", wp.api("SendFeedbackService&action=GetInitialData", "{}"));
		// The upload reply carries a File object whose type follows the .png name, not the bytes.
		// Its JSON is pasted unchanged into the feedback body below.
		JObject jo = new JObject(wp.upload("SendFeedbackService&action=UploadFile", "screen.png", "PNG".getBytes()));
		assertEquals("image/png", jo.getStringAtPath("File.type"));
		String strFeedback = "{\"data\":{\"feedbackData\":{\"emailAddress\":\"admin@oasis.local\",\"name\":\"Admin\",\"type\":\"Idea\",\"body\":\"More reports\",\"file\":"
				+ jo.getObjectForKey("File").getJSON() + "}}}";
		// The expected reply reports no ticket: Created false and TicketNumber -1.
		assertEquals("{\"Created\":false,\"TicketNumber\":-1}", wp.api("SendFeedbackService&action=OpenTicket&uri=Home", strFeedback));

		assertEquals("{\"EmailAddress\":\"admin@oasis.local\",\"PhoneNumber\":null}", wp.api("OpenTicketService&action=GetInitialData", "{}"));
		String strTicket = "{\"data\":{\"ticketData\":{\"emailAddress\":\"admin@oasis.local\",\"phoneNumber\":\"555-0100\",\"subject\":\"Help\",\"body\":\"It fails\"}}}";
		assertEquals("{\"Created\":false,\"TicketNumber\":-1}", wp.api("OpenTicketService&action=OpenTicket&uri=Home", strTicket));
		// Blanking the body leaves a required field empty, so the reply is an Error object instead
		// of a ticket result.
		assertEquals("{\"Error\":\"Must fill out all required criteria for open ticket\"}", wp.api("OpenTicketService&action=OpenTicket", strTicket.replace("It fails", "")));
	}

	@Test
	public void announcementsAndSession() throws Exception
	{
		// A fresh user keeps the preference rows read back below tied to this test's own calls.
		TestUser.create("SVCUSER", "svcuser@oasis.local", "SvcUser01");
		WebProgram wp = WebProgram.login("svcuser@oasis.local", "SvcUser01");
		assertEquals("{\"HasAnnouncement\":false}", wp.api("AnnouncementService&action=GetAnnouncement", "{}"));
		// Acknowledging serial 7 records it as IgnoredSerial in the user's preferences, which the
		// query below reads back.
		assertEquals("{}", wp.api("AnnouncementService&action=AcknowledgeAnnouncement&serial=7", "{}"));
		// Without an action parameter the service answers with an Error object instead of a
		// result.
		assertEquals("{\"Error\":\"Must provide valid action parameter\"}", wp.api("AnnouncementService", "{}"));

		// The key is spelled lattitude as the service reads it. With both coordinates the reply is
		// status 202; without the latitude it is 400 with a message.
		assertEquals("{\"status\":202}", wp.api("BrowserLocation", "{\"lattitude\":\"30.27\",\"longitude\":\"-97.74\"}"));
		assertEquals("{\"status\":400,\"message\":\"No lat or long\"}", wp.api("BrowserLocation", "{\"longitude\":\"-97.74\"}"));
		// ORDER BY VarName puts IgnoredSerial before lattitude, so the two rs.next() calls meet
		// the rows in that order.
		try (Connection conn = WebProgram.connect();
				ResultSet rs = conn.createStatement().executeQuery("SELECT SysSignature, VarName, VarValue FROM OASIS_PREFERENCES WHERE UserID = 'SVCUSER' AND VarName IN ('IgnoredSerial', 'lattitude') ORDER BY VarName"))
		{
			rs.next();
			assertEquals("IngenAnnouncements IgnoredSerial 7", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			rs.next();
			assertEquals("browserlocation lattitude 30.27", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}

		// The pattern matches the user by the start of its ID, and the reply carries a Count. With
		// no pattern the reply is an empty list, a zero count and an Error.
		assertEquals("{\"Matching\":[{\"UserName\":\"Test SVCUSER\"}],\"Count\":1}", wp.api("GetUserName", "{\"Pattern\":\"SVCU\"}"));
		assertEquals("{\"Matching\":[],\"Error\":\"Pattern is required\",\"Count\":0}", wp.api("GetUserName", "{}"));
		assertEquals("{\"HasAccess\":true}", wp.api("GetPreferencesAccess", "{}"));
		// Only the prefix is checked because the cache count depends on calls made elsewhere.
		assertTrue(wp.api("APICallCacheStatus", "{}").startsWith("{\"CacheCount\":"));
	}

	/**
	 * Two users send the same cache key 4711, and each must get a reply built for their own
	 * session. The third call reuses the key for another service and must still get that service's
	 * result.
	 */
	@Test
	public void cachedCallsKeptApart() throws Exception
	{
		TestUser.create("CACHEUSER", "cacheuser@oasis.local", "CacheUser01");
		String strQuery = "SendFeedbackService&action=GetInitialData&APICallCache=4711";
		assertTrue(cached(WebProgram.login(), strQuery).startsWith("{\"EmailAddress\":\"admin@oasis.local\""));
		assertTrue(cached(WebProgram.login("cacheuser@oasis.local", "CacheUser01"), strQuery).startsWith("{\"EmailAddress\":\"cacheuser@oasis.local\""));
		assertTrue(cached(WebProgram.login(), "GetPreferencesAccess&APICallCache=4711").startsWith("{\"HasAccess\":true"));
	}

	/**
	 * Sends the call, and while the reply starts with an APICallCache object, waits 100 ms and
	 * asks again, up to 50 retries (about five seconds). It returns the last reply whether or not
	 * it is still pending.
	 */
	static String cached(WebProgram wp, String strQuery) throws Exception
	{
		String str = wp.api(strQuery, "{}");
		for (int n = 0; n < 50 && str.startsWith("{\"APICallCache\""); n++)
		{
			Thread.sleep(100);
			str = wp.api(strQuery, "{}");
		}
		return str;
	}

	/** In the servlet container the cached call runs after its request has ended and been recycled. */
	@Test
	public void cachedCallInTheContainer() throws Exception
	{
		// Readies the database before the container starts serving requests that read it.
		WebProgram.database();
		// Port 0 lets the container pick a free port, which is read back from its connector to
		// build the base URL.
		String strBase = "http://localhost:" + ContainerServer.start(0).getConnector().getLocalPort() + "/OASIS/";
		WebProgram wp = new WebProgram();
		// Logs in through the UI form post; this WebProgram instance keeps the session for the API
		// calls below.
		wp.send(HttpRequest.newBuilder(URI.create(strBase + "UI")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("SubAction=LoginForm&TF_EMAIL=" + WebProgram.encode(WebProgram.EMAIL) + "&TF_Password=" + WebProgram.PASSWORD)));
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(strBase + "API?ajax=MfgGetQuotes&APICallCache=4712")).POST(HttpRequest.BodyPublishers.ofString("{}"));
		String str = wp.send(b).body();
		// Polls while the status is Submitted or Running, up to 50 times at 100 ms. The assertion
		// prints the last body if Successful never arrives.
		for (int n = 0; n < 50 && (str.contains("\"Status\":\"Submitted\"") || str.contains("\"Status\":\"Running\"")); n++)
		{
			Thread.sleep(100);
			str = wp.send(b).body();
		}
		assertTrue(str.contains("\"Status\":\"Successful\""), str);
	}

	/** A find's list of manufacturers leaves out the one marked OMIT or -. */
	@Test
	public void findListOmitsMarkedEntries() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Both manufacturers get items under tag SVC739, so only the manufacturer filter
			// decides which items are listed.
			TestUser.execute(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName) VALUES ('SVCOMIT1', 'Omitted Lighting'), ('SVCOMIT2', 'Kept Lighting')");
			TestUser.execute(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, TAG, Status) VALUES ('OASIS', 7391, 'SVC-1', 'SVCOMIT1', 'SVC739', 0), ('OASIS', 7392, 'SVC-2', 'SVCOMIT2', 'SVC739', 0)");
		}
		WebProgram wp = WebProgram.login();
		// A leading "-" here, and an "OMIT" entry after ";" on the next line, both drop SVCOMIT1,
		// leaving only SVC-2.
		assertEquals("{\"Listing\":[{\"CatalogNumber\":\"SVC-2\"}]}", wp.api("SamplesListing", "{\"manufacturer\":\"-SVCOMIT1\",\"tagNumber\":\"SVC739\",\"Listing\":\"CatalogNumber\"}"));
		assertEquals("{\"Listing\":[{\"CatalogNumber\":\"SVC-2\"}]}", wp.api("SamplesListing", "{\"manufacturer\":\"SVCOMIT2;OMIT SVCOMIT1\",\"tagNumber\":\"SVC739\",\"Listing\":\"CatalogNumber\"}"));
	}

	@Test
	public void manufacturerNotesAndWebsites() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			TestUser.execute(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, InternalNotes, CustomerCopyTerms, MFGInstructions) VALUES ('SVCMFG', 'Service Lighting', 'Call first', 'Net 30', 'Ship complete')");
			TestUser.execute(conn, "INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Sequence, Kind, PhoneNumber) VALUES ('SVCMFG', 1, 'WWW', 'https://lighting.example')");
			// The PO links SVCMFG to the order page URI passed below, which is how the notes
			// service finds the manufacturer.
			TestUser.execute(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID) VALUES ('OASIS', 7304, 'PO-7304', 'SVCMFG')");
		}
		WebProgram wp = WebProgram.login();
		// The note joins InternalNotes, CustomerCopyTerms and MFGInstructions with newlines, in
		// that order.
		assertEquals("{\"NotesItems\":[{\"Name\":\"Service Lighting\",\"ID\":\"SVCMFG\",\"Note\":\"Call first\\nNet 30\\nShip complete\"}]}",
				wp.api("GetManufacturerNotes&uri=" + WebProgram.encode("?PageID=OrderEditorGeneral:po:OASIS:7304:0"), "{}"));
		// A phone row of kind WWW is listed as a website named Website. An unknown manufacturer
		// yields an empty list, not an error.
		assertEquals("{\"WebsiteItems\":[{\"Name\":\"Website\",\"URL\":\"https://lighting.example\"}]}", wp.api("GetManufacturerWebsites&mfgID=SVCMFG", "{}"));
		assertEquals("{\"WebsiteItems\":[]}", wp.api("GetManufacturerWebsites&mfgID=NOSUCHMFG", "{}"));
	}

	@Test
	public void droppedO2OFileAndMaps() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// A minimal NewOrder document naming the sending database and the sender's name, city and
		// state. The upload turns these into the header text and the customer to map.
		String strO2O = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><O2O Type=\"NewOrder\"><FromDBID>DROPDB</FromDBID><MyReferenceDBID>DROPDB</MyReferenceDBID>"
				+ "<MyReferenceID>77</MyReferenceID><From><Name>Drop Supply</Name><City>Austin</City><State>TX</State></From></O2O>";
		JObject jo = new JObject(wp.upload("DroppableActionsAPI&api=UploadAndGetO2O", "order.xml", strO2O.getBytes()));
		assertEquals("New order: Drop Supply Austin TX", jo.getStringForKey("O2OHeader"));
		// The document's Type NewOrder is reported as CreateOrders.
		assertEquals("CreateOrders", jo.getStringForKey("O2OType"));
		assertEquals("Drop Supply", jo.getStringAtPath("CustomersToMap.0.CompanyName"));

		// The second customer is marked Skipped, so only EXT-7 should get a mapping row, as the
		// query below checks.
		wp.api("DroppableActionsAPI&api=MapCustomers", "{\"data\":{\"customers\":[{\"CustomerID\":\"EXT-7\",\"DBID\":\"DROPDB\",\"MappedCustomer\":{\"CustomerID\":\"CUST7\"}},"
				+ "{\"CustomerID\":\"EXT-8\",\"DBID\":\"DROPDB\",\"Skipped\":true,\"MappedCustomer\":{\"CustomerID\":\"CUST8\"}}]}}");
		wp.api("DroppableActionsAPI&api=MapManufacturers", "{\"data\":{\"manufacturers\":[{\"ManufacturerID\":\"EXTM\",\"DBID\":\"DROPDB\",\"MappedManufacturer\":{\"ManufacturerID\":\"MFG7\"}}]}}");
		try (Connection conn = WebProgram.connect())
		{
			// ExternalHash holds the external CustomerID and DistributorID the one it was mapped
			// to; exactly one row is expected.
			ResultSet rs = conn.createStatement().executeQuery("SELECT ExternalHash, DistributorID FROM O2O_CUSTOMERMAP WHERE ExternalDBID = 'DROPDB'");
			assertTrue(rs.next());
			assertEquals("EXT-7 CUST7", rs.getString(1) + " " + rs.getString(2));
			assertTrue(!rs.next());
			rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM O2O_MANUFACTURERMAP WHERE ExternalDBID = 'DROPDB'");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}
}
