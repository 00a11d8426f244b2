/*
 * Drives the representative features end to end through a logged-in WebProgram session, mixing API
 * calls, HTML page posts and direct SQL. The helper create builds a representative from the
 * server's DefaultRepresentative template and posts it through CreateRepresentative. The tests
 * then read it back, change it or search for it. Rows that the API does not set up here, such as
 * the manufacturer, a bare representative row or a user's outside sales flag, are written straight
 * to the database over WebProgram.connect. Each test works with its own IDs and names so its
 * searches match only its own rows.
 */
package ingen.oasis.representatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;
import norian.json.JArray;
import norian.json.JObject;

/**
 * Representatives through the web program: one created with its phones and manufacturer
 * workgroups is validated and shown, an update replaces them, the listings, advanced search,
 * find-by-text and selection find it, and the list page finds it by name, ID, Show All and its
 * find dialog; an update that fails keeps the workgroups; an outside sales user without find-all
 * access finds only the representatives assigned to them.
 */
public class RepresentativesTest
{
	/**
	 * JSON fragment spliced into listing-service requests. It asks for RepresentativeID sorted
	 * ascending and City unsorted, which is why each expected tableData row holds exactly those
	 * two cells plus rowNumber.
	 */
	static final String FIELDS = "\"dataFields\":[{\"name\":\"RepresentativeID\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"City\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";

	/**
	 * Starts from the server's default representative so every section the create handler reads is
	 * present. It fills the ID, a display ID made by appending D (RPTEST gives RPTESTD, which the
	 * page row and find-text answers later expect), the name, the city, state CO, one phone, and
	 * manufacturer RPTMFG with workgroup MAIN. It fails the calling test unless the create answers
	 * Created true.
	 */
	static void create(WebProgram wp, String strID, String strName, String strCity) throws Exception
	{
		JObject jo = new JObject(wp.api("DefaultRepresentative", "{}"));
		jo.getObjectForKey("GeneralData").set("RepresentativeID", strID);
		jo.getObjectForKey("GeneralData").set("DisplayID", strID + "D");
		jo.getObjectForKey("GeneralData").set("RepresentativeName", strName);
		jo.getObjectAtPath("ContactInfoData.MailAddress").set("City", strCity);
		jo.getObjectAtPath("ContactInfoData.MailAddress").set("State", "CO");
		jo.getArrayAtPath("ContactInfoData.PhoneTypes").add(new JObject("{\"ID\":\"Phone\",\"Phone\":\"303-555-0101\",\"Ext\":\"\"}"));
		// createUpdateListAndFind merges the RPTMFG row into CHSC_MANUFACTURERS before calling
		// this. The read-back there expects the manufacturer name Rep Test Mfg beside this entry.
		jo.getArrayAtPath("ManufacturerData.ManufacturersArray").add(new JObject("{\"ID\":\"RPTMFG\",\"WorkgroupArray\":[{\"id\":\"MAIN\"}]}"));
		JObject jCreate = new JObject();
		jCreate.set("createData", jo);
		assertEquals("{\"Created\":true}", wp.api("CreateRepresentative", jCreate.getJSON()));
	}

	@Test
	public void createUpdateListAndFind() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// MERGE keyed on ManufacturerID makes the setup repeatable: a rerun against the same
			// database updates the row instead of failing on a duplicate key.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('RPTMFG', 'RPTMFG', 'Rep Test Mfg', 'Y')");
		}
		// The ID check runs before and after the create, so it answers false and then true. The
		// second call reaches the same check through EditRepresentativeAPIHandler with an api
		// parameter, so both routing forms are covered.
		assertEquals("{\"HasRepresentativeID\":false}", wp.api("ValidateRepresentativeID&representativeID=RPTEST", "{}"));
		create(wp, "RPTEST", "Rep Test Agency", "Boulder");
		assertEquals("{\"HasRepresentativeID\":true}", wp.api("EditRepresentativeAPIHandler&api=ValidateRepresentativeID&representativeID=RPTEST", "{}"));

		JObject jo = new JObject(wp.api("RepresentativeInformation&uri=representative:RPTEST", "{}"));
		assertEquals("Rep Test Agency Boulder", jo.getStringAtPath("GeneralData.RepresentativeName") + " " + jo.getStringAtPath("ContactInfoData.MailAddress.City"));
		// The read-back enriches each phone: PhoneKind is resolved to an id/name pair, and
		// SequenceID numbers the rows from 1.
		assertEquals("[{\"ID\":\"Phone\",\"PhoneKind\":{\"id\":\"Phone\",\"name\":\"Phone\"},\"Phone\":\"303-555-0101\",\"Ext\":\"\",\"SequenceID\":1}]", jo.getAtPath("ContactInfoData.PhoneTypes").getJSON());
		// The check uses contains, not equals, because the array may hold other manufacturers too.
		// The created entry comes back with Selected false and its workgroup carrying name and
		// mfgid.
		assertTrue(jo.getAtPath("ManufacturerData.ManufacturersArray").getJSON().contains("{\"Name\":\"Rep Test Mfg\",\"ID\":\"RPTMFG\",\"Selected\":false,\"WorkgroupArray\":[{\"id\":\"MAIN\",\"name\":\"MAIN\",\"mfgid\":\"RPTMFG\"}]}"));
		// The pattern Rep*Agen has a gap between its two fragments and still matches Rep Test
		// Agency.
		assertEquals("RPTEST", new JObject(wp.api("RepresentativeSelect&name=Rep*Agen", "{}")).getStringAtPath("RepresentativeList.0.RepresentativeID"));

		// The object just read back is edited and sent as updateData, so every section not touched
		// here goes back as it was read.
		jo.getObjectForKey("GeneralData").set("RepresentativeName", "Rep Test Renamed");
		// The new phone gives only a PhoneKind and no ID. The read-back after the update reports
		// ID FAX, so the stored ID follows the kind.
		jo.getObjectForKey("ContactInfoData").set("PhoneTypes", new JArray("[{\"PhoneKind\":{\"id\":\"FAX\"},\"Phone\":\"303-555-0199\",\"Ext\":\"\"}]"));
		// An empty manufacturers array removes the workgroup. Afterwards the first manufacturer's
		// WorkgroupArray reads as [], which ends the concatenated string below.
		jo.getObjectForKey("ManufacturerData").set("ManufacturersArray", new JArray());
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"Updated\":true}", wp.api("EditRepresentativeAPIHandler&api=UpdateRepresentative&uri=representative:RPTEST", jUpdate.getJSON()));
		jo = new JObject(wp.api("EditRepresentativeAPIHandler&api=RepresentativeInformation&uri=representative:RPTEST", "{}"));
		assertEquals("Rep Test Renamed FAX 303-555-0199 []", jo.getStringAtPath("GeneralData.RepresentativeName") + " " + jo.getStringAtPath("ContactInfoData.PhoneTypes.0.ID") + " "
				+ jo.getStringAtPath("ContactInfoData.PhoneTypes.0.Phone") + " " + jo.getAtPath("ManufacturerData.ManufacturersArray.0.WorkgroupArray").getJSON());

		// City stays Boulder after the rename because the update sent the mail address unchanged.
		String strRow = "{\"RepresentativeID\":{\"value\":\"RPTEST\",\"tooltip\":\"\",\"style\":\"\"},\"City\":{\"value\":\"Boulder\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}";
		// The searchString echoes the criteria: the companyName text, followed by & Active Only
		// because activeOnly is true.
		assertEquals("{\"tableData\":[" + strRow + "],\"searchString\":\"Search: Rep Test Ren & Active Only\"}",
				wp.api("RepresentativeListingService", "{\"companyName\":\"Rep Test Ren\",\"filterKey\":\"\",\"activeOnly\":true," + FIELDS + "}"));
		// Advanced search combines name, phone and state. The new fax number finds the
		// representative.
		assertEquals("{\"tableData\":[" + strRow + "],\"searchString\":\"Search: Advanced Search\"}",
				wp.api("RepresentativeListingHandler&api=RepresentativeListingService", "{\"filterKey\":\"advanceSearch\",\"RepName\":\"Renamed\",\"PhoneNumber\":\"555-0199\",\"State\":\"CO\"," + FIELDS + "}"));
		// The original phone number no longer matches because the update replaced the phones. The
		// same search with it returns no rows and the no-results search string.
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Representatives found\"}",
				wp.api("RepresentativeListingService", "{\"filterKey\":\"advanceSearch\",\"RepName\":\"Renamed\",\"PhoneNumber\":\"555-0101\"," + FIELDS + "}"));
		// showall with activeOnly false can return many rows, so only the presence of RPTEST is
		// checked.
		assertTrue(wp.api("RepresentativeListingService", "{\"filterKey\":\"showall\",\"activeOnly\":false,\"companyName\":\"\"," + FIELDS + "}").contains("\"value\":\"RPTEST\""));

		// The generic Listing API takes a Find object and a comma list of column names. It returns
		// one object per row with just those keys.
		assertEquals("{\"Listing\":[{\"RepresentativeID\":\"RPTEST\",\"City\":\"Boulder\"}]}", wp.api("RepresentativeListing", "{\"Find\":{\"Name\":\"Rep Test Ren\"},\"Listing\":\"RepresentativeID,City\"}"));
		String str = wp.api("RepresentativeListing", "{\"Listing\":\"RepresentativeID\"}");
		// Without a Find object the Listing API answers with an Exception entry in the response
		// body. The message is searched for inside that body.
		assertTrue(str.contains("\"Exception\":\"java.lang.Exception: Missing Find object or other search criteria\""), str);
		// FindText arrives URL-encoded, with %20 for each space. HasFindAllAccess is true for the
		// default login, unlike the outside sales user in outsideSalesFindsOnlyTheirOwn.
		assertEquals("{\"Listing\":[{\"RepID\":\"RPTEST\",\"RepName\":\"Rep Test Renamed\",\"DisplayID\":\"RPTESTD\",\"Phone\":null,\"Email\":null}],\"ContinueFrom\":-1,\"HasFindAllAccess\":true}",
				wp.api("RepresentativesFindText", "{\"FindText\":\"Rep%20Test%20Ren\"}"));
	}

	@Test
	public void listPageFindsByNameShowAllAndFindDialog() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "RPPAGE", "Rep Page Found", "Golden");
		assertTrue(wp.page("Home").contains("<a href=\"?PageID=RepresentativeListPanel\" class=\"nmenu-item\">REPRESENTATIVES</a>"));
		// The expected row has ID, name, active flag, display ID (the ID plus D from create), city
		// and state. It stops after the state cell so further columns do not matter.
		String strRow = "<tr><td>RPPAGE</td><td>Rep Page Found</td><td>Y</td><td>RPPAGED</td><td>Golden</td><td>CO</td>";

		String str = wp.page("RepresentativeListPanel");
		// A plain load of the panel must not show the row, so results appear only after a search.
		assertTrue(str.contains("<title>OASIS - Representatives</title>") && str.contains("function rep_pv_change_init()") && !str.contains(strRow), str);
		// Form posts use TF_ field names, and the button field (TF_go, TF_Show+All, TF_Ok) chooses
		// the action. The result banner arrives HTML-escaped with &quot;.
		str = wp.post("UI?PageID=RepresentativeListPanel", "TF_Name=Rep+Page&TF_ActiveOnly=Y&TF_go=Find").body();
		assertTrue(str.contains("&quot;Showing search results for Rep Page&quot;") && str.contains(strRow), str);
		str = wp.post("UI?PageID=RepresentativeListPanel", "TF_Name=&TF_Show+All=Show+All").body();
		assertTrue(str.contains("&quot;Showing all reps&quot;") && str.contains(strRow), str);
		// SubAction names the find dialog's form. The city prefix Gold finds the Golden
		// representative.
		str = wp.post("UI?PageID=RepresentativeListPanel", "SubAction=RepresentativeFindDialog_form&TF_City=Gold&TF_Ok=Ok").body();
		assertTrue(str.contains(strRow), str);
		// The manufacturer filter is a list of id objects. RPPAGE matches because create gave it
		// RPTMFG.
		str = wp.api("RepresentativeListingService", "{\"filterKey\":\"advanceSearch\",\"RepName\":\"Rep Page\",\"ManufacturerID\":[{\"id\":\"RPTMFG\"}]," + FIELDS + "}");
		assertTrue(str.contains("\"value\":\"RPPAGE\"") && str.endsWith("\"searchString\":\"Search: Advanced Search\"}"), str);
		str = wp.post("UI?PageID=RepresentativeListPanel", "TF_Name=No+Such+Rep&TF_go=Find").body();
		assertTrue(str.contains("&quot;No search results for No Such Rep&quot;") && !str.contains(strRow), str);
		try (Connection conn = WebProgram.connect())
		{
			// Inserted directly with only ID, name and active flag, so the name search that
			// follows can match it only through its RepresentativeID.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, RepresentativeName, Active) VALUES ('RPBYID', 'Agency by ID', 'Y')");
		}
		str = wp.post("UI?PageID=RepresentativeListPanel", "TF_Name=RPBYID&TF_go=Find").body();
		assertTrue(str.contains("<tr><td>RPBYID</td><td>Agency by ID</td>"), str);
	}

	@Test
	public void failedUpdateKeepsTheWorkgroups() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "RPFAIL", "Rep Fail Agency", "Aurora");
		JObject jo = new JObject(wp.api("RepresentativeInformation&uri=representative:RPFAIL", "{}"));
		// The second manufacturer entry has no ID. With it in the array, the update answers with
		// the error below instead of Updated.
		jo.getObjectForKey("ManufacturerData").set("ManufacturersArray", new JArray("[{\"ID\":\"RPTMFG\",\"WorkgroupArray\":[{\"id\":\"EAST\"}]},{\"WorkgroupArray\":[{\"id\":\"MAIN\"}]}]"));
		JObject jUpdate = new JObject();
		jUpdate.set("updateData", jo);
		assertEquals("{\"error\":\"Error updating representative........\"}", wp.api("UpdateRepresentative&uri=representative:RPFAIL", jUpdate.getJSON()));
		// The workgroup table must still hold exactly one row, RPTMFG with MAIN, and no EAST. So
		// the failed update left the stored workgroups as they were.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT ManufacturerID, TerritoryID FROM CHSC_REPRESENTATIVEWORKGROUP WHERE RepresentativeID = 'RPFAIL'"))
		{
			assertTrue(rs.next());
			assertEquals("RPTMFG MAIN", rs.getString(1) + " " + rs.getString(2));
			assertFalse(rs.next());
		}
	}

	@Test
	public void listingColumnsAndP2PImport() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The full column list includes Sales, and the user's columns start with RepresentativeID
		// sorted ascending.
		assertTrue(wp.api("RepresentativeListingColumns", "{}").contains("{\"name\":\"Sales\",\"sort\":\"none\",\"dataType\":\"TEXT\""));
		assertTrue(wp.api("RepresentativeListingUsersColumns", "{}").startsWith("{\"columns\":[{\"name\":\"RepresentativeID\",\"sort\":\"asc\""));
		String strColumns = "{\"columns\":[{\"name\":\"City\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}";
		// Saving the user's columns answers an empty object. Reading them back through the handler
		// route returns exactly the saved JSON.
		assertEquals("{}", wp.api("RepresentativesSaveUsersListingColumns", strColumns));
		assertEquals(strColumns, wp.api("RepresentativeListingHandler&api=RepresentativeListingUsersColumns", "{}"));
		// No licence service answers here, so there are no P2P customers to import.
		assertEquals("{\"ImportOptions\":[]}", wp.api("RepresentativeP2PImportOptions", "{}"));
		// Importing an ID that has no import option answers Imported false.
		assertEquals("{\"Imported\":false}", wp.api("RepresentativeP2PImport", "{\"selectedReps\":[{\"id\":\"NOSUCH\"}]}"));
		// Calling the handler without an api parameter gives an Exception entry naming that
		// parameter.
		String str = wp.api("EditRepresentativeAPIHandler", "{}");
		assertTrue(str.contains("\"Exception\":\"java.lang.Exception: Must provide api parameter\""), str);
	}

	@Test
	public void outsideSalesFindsOnlyTheirOwn() throws Exception
	{
		// The user is created first and then flagged OutsideSales directly in CHSC_USERS.
		TestUser.create("RPOUTSIDE", "rpoutside@reps.test", "Outside-Pass1");
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("UPDATE CHSC_USERS SET OutsideSales = 'Y' WHERE UserID = 'RPOUTSIDE'");
			// Both representatives match the search text Outside and differ in SalesUserID: one is
			// assigned to the new user and one to ADMIN.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, DisplayID, RepresentativeName, Active, SalesUserID) VALUES "
					+ "('RPOSMINE', 'RPOSMINE', 'Outside Mine Agency', 'Y', 'RPOUTSIDE'), ('RPOSOTHER', 'RPOSOTHER', 'Outside Other Agency', 'Y', 'ADMIN')");
		}
		// Even with FindAll Y, the outside user gets only their own row and HasFindAllAccess
		// false, so the request flag alone does not widen the search.
		assertEquals("{\"Listing\":[{\"RepID\":\"RPOSMINE\",\"RepName\":\"Outside Mine Agency\",\"DisplayID\":\"RPOSMINE\",\"Phone\":null,\"Email\":null}],\"ContinueFrom\":-1,\"HasFindAllAccess\":false}",
				WebProgram.login("rpoutside@reps.test", "Outside-Pass1").api("RepresentativesFindText", "{\"FindText\":\"Outside\",\"FindAll\":\"Y\"}"));
		// The default login has find-all access and sees both rows.
		String str = WebProgram.login().api("RepresentativesFindText", "{\"FindText\":\"Outside\"}");
		assertTrue(str.contains("\"RepID\":\"RPOSMINE\"") && str.contains("\"RepID\":\"RPOSOTHER\""), str);
	}
}
