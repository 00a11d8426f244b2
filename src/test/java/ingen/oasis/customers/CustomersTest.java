/*
 * Exercises the customer APIs and the customers list page through a logged-in WebProgram, creating
 * customers with the shared create helper and then checking JSON replies, page HTML or
 * CHSC_DISTRIBUTORS rows directly. Each test uses its own customer IDs, so no test needs another's
 * rows. Within the listing test, later calls depend on per-user state written by earlier ones, the
 * previous search and the saved columns. FIELDS is the dataFields fragment that the
 * listing-service payloads append.
 */
package ingen.oasis.customers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Customers through the web program: a customer created through the API is found by the listings
 * and find-by-text and shows the contact created for it; an update changes the stored customer;
 * selection by role keeps to the user's workgroup; the listing's columns, searches and previous
 * search.
 */
public class CustomersTest
{
	/**
	 * Two listing columns, Customer Name sorted ascending and City unsorted; the listing services
	 * return one value object per named column in each row.
	 */
	static final String FIELDS = "\"dataFields\":[{\"name\":\"Customer Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"City\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";

	/**
	 * Builds the CustomerCreate payload by plain string concatenation with no JSON escaping, so
	 * the arguments must not hold quotes or backslashes; SoldZip is always 80202, and the raw
	 * reply is returned for the caller to check.
	 */
	static String create(WebProgram wp, String strID, String strName, String strRole, String strCity) throws Exception
	{
		return wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"" + strID + "\",\"CustomerName\":\"" + strName + "\",\"CustomerType\":\"" + strRole
				+ "\"}},\"ContactInformation\":{\"SoldCity\":\"" + strCity + "\",\"SoldZip\":\"80202\"}}");
	}

	@Test
	public void createdCustomerIsFoundAndShowsItsContact() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The reply echoes only the contact information sent, while the header comes back as an
		// empty Customer object.
		assertEquals("{\"Customer\":[{\"Customer\":{},\"ContactInformation\":{\"SoldCity\":\"Denver\",\"SoldZip\":\"80202\"}}]}", create(wp, "CTFIND", "Cust Test Findable", "Architect", "Denver"));

		// CustomersListing matches on the name text 'Test Findable' and returns only the columns
		// named in Listing, in that order.
		assertEquals("{\"Listing\":[{\"Customer Name\":\"Cust Test Findable\",\"City\":\"Denver\"}]}", wp.api("CustomersListing", "{\"Name\":\"Test Findable\",\"Listing\":\"Customer Name,City\"}"));
		String str = wp.api("CustomerListingService", "{\"searchModel\":{\"companyName\":\"Test Findable\",\"filterKey\":\"\",\"activeOnly\":true}," + FIELDS + "}");
		// The searchString sums up the filters: the company name, then '& Active Only' because
		// activeOnly is true.
		assertTrue(str.contains("\"Customer Name\":{\"value\":\"Cust Test Findable\"") && str.endsWith("\"searchString\":\"Search: Test Findable & Active Only\"}"), str);
		str = wp.api("CustomerFindText", "{\"FindText\":\"Findable\"}");
		// The customer was created with no state or phone, so both come back as empty strings,
		// while Role carries the CustomerType given at creation.
		assertTrue(str.contains("{\"DistributorID\":\"CTFIND\",\"CustomerName\":\"Cust Test Findable\",\"City\":\"Denver\",\"State\":\"\",\"Phone\":\"\",\"Role\":\"Architect\"}"), str);
		assertEquals("{\"Matching\":[{\"CustomerName\":\"Cust Test Findable\",\"CustomerID\":\"CTFIND\"}],\"Count\":1}", wp.api("GetMatchingCustomerName", "{\"Pattern\":\"Cust Test Find\"}"));

		// Adds a contact tied to CTFIND; the contact selection that follows must then report it as
		// its only row.
		str = wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Cora\",\"LastName\":\"Findable\",\"DistributorID\":\"CTFIND\",\"EMail\":\"cora@customers.test\"}}");
		assertTrue(str.endsWith("\"Created\":true}"), str);
		str = wp.api("CustomerSelect&api=CustomerContactSelection&companyID=CTFIND", "{}");
		assertTrue(str.contains("\"ContactName\":\"Cora Findable\"") && str.endsWith("\"rowcount\":1}"), str);

		// An empty CustomerName is refused with an error that names Name.
		assertEquals("{\"Error\":\"Missing required object Name in the payload\"}", wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"CTNONAME\",\"CustomerName\":\"\"}}}"));
	}

	@Test
	public void updateChangesTheStoredCustomer() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTUPD", "Cust Test Update", "Owner", "Aurora");
		// The update names its target by DistributorID; the reply lists only the changed rank and
		// ship city, and the listing below shows the new name with the sold city still Aurora.
		String str = wp.api("CustomerUpdate", "{\"Customer\":{\"DBID\":\"OASIS\",\"CustomerID\":\"1\",\"CustomerHeader\":{\"CustomerName\":\"Cust Test Updated\",\"CustomerRank\":\"2\"}},"
				+ "\"ContactInformation\":{\"ShipCity\":\"Boulder\"},\"DistributorID\":\"CTUPD\",\"DistributorName\":\"Cust Test Update\"}");
		assertEquals("{\"Customers\":[{\"Customer\":{\"CustomerRank\":\"2\"},\"ContactInformation\":{\"ShipCity\":\"Boulder\"}}]}", str);
		assertEquals("{\"Listing\":[{\"Customer Name\":\"Cust Test Updated\",\"City\":\"Aurora\"}]}", wp.api("CustomersListing", "{\"Name\":\"Cust Test Upd\",\"Listing\":\"Customer Name,City\"}"));

		// A DistributorID with no stored customer ends in an error, and only the end of the reply
		// is checked.
		str = wp.api("CustomerUpdate", "{\"Customer\":{\"DBID\":\"OASIS\",\"CustomerID\":\"1\"},\"DistributorID\":\"CTNONE\"}");
		assertTrue(str.endsWith("\"Error\":\"Could not find quote: DBID=OASIS&QuoteID=1\"}"), str);
	}

	@Test
	public void contactUpdateWritesEachFieldToItsOwnColumn() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTBILL", "Cust Test Billing", "Owner", "Pueblo");
		// Sends SoldName and BillCity; the query then proves each landed in its own column while
		// SoldCity kept Pueblo from creation, giving Billing Sold|Pueblo|Fort Collins.
		wp.api("CustomerUpdate", "{\"Customer\":{\"DBID\":\"OASIS\",\"CustomerID\":\"1\"},\"ContactInformation\":{\"SoldName\":\"Billing Sold\",\"BillCity\":\"Fort Collins\"},"
				+ "\"DistributorID\":\"CTBILL\",\"DistributorName\":\"Cust Test Billing\"}");
		try (Connection conn = WebProgram.connect())
		{
			ResultSet rs = conn.createStatement().executeQuery("SELECT SoldName, SoldCity, BillCity FROM CHSC_DISTRIBUTORS WHERE DistributorID = 'CTBILL'");
			assertTrue(rs.next());
			assertEquals("Billing Sold|Pueblo|Fort Collins", rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
		}
	}

	@Test
	public void notOutOfTerritoryKeepsTheCustomerInTerritory() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTTERR", "Cust Test Territory", "Owner", "Pueblo");
		// Setting NotOutOfTerritory to Y must leave OutOfTerritory stored as N.
		wp.api("CustomerUpdate", "{\"Customer\":{\"DBID\":\"OASIS\",\"CustomerID\":\"1\",\"CustomerHeader\":{\"NotOutOfTerritory\":\"Y\"}},"
				+ "\"DistributorID\":\"CTTERR\",\"DistributorName\":\"Cust Test Territory\"}");
		try (Connection conn = WebProgram.connect())
		{
			ResultSet rs = conn.createStatement().executeQuery("SELECT OutOfTerritory FROM CHSC_DISTRIBUTORS WHERE DistributorID = 'CTTERR'");
			assertTrue(rs.next());
			assertEquals("N", rs.getString(1));
		}
	}

	@Test
	public void selectionByRoleKeepsToTheWorkgroup() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Both customers share role and city, and only CTSELIN is linked to territory MAIN below,
		// so the selection must return it and leave CTSELOUT out.
		create(wp, "CTSELIN", "Cust Test Select In", "Engineer", "Golden");
		create(wp, "CTSELOUT", "Cust Test Select Out", "Engineer", "Golden");
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS_REPPED_BY (DistributorID, TerritoryID) VALUES ('CTSELIN', 'MAIN')");
		}
		// Both names fit the search text Cust*Select, so Select Out being absent must come from
		// the workgroup limit; SelectOptions must start with Show All and then Architect.
		String str = wp.api("CustomerSelect&api=CustomerSelection&role=Engineer&searchtext=Cust*Select", "{}");
		assertTrue(str.contains("\"CompanyName\":\"Cust Test Select In\"") && !str.contains("Select Out") && str.contains("\"SelectOptions\":[\"Show All\",\"Architect\","), str);
		str = wp.api("CustomersCustomerSelection&role=Engineer", "{}");
		assertTrue(str.contains("\"CustomerID\":\"CTSELIN\"") && str.contains("\"SearchType\":\"Engineer\""), str);
		assertTrue(wp.api("CustomerRoles", "{}").contains("{\"Name\":\"Engineer\",\"Required\":false}"));
		assertTrue(wp.api("CustomerListingRoles", "{}").contains("\"Engineer\""));
	}

	@Test
	public void listingColumnsSearchesAndPreviousSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTLIST", "Cust Test Listed", "Lighting Design", "Vail");
		// A filterKey of the form roleselected-<role> filters by role, and with activeOnly false
		// the searchString names only the role.
		String str = wp.api("CustomerListingHandler&api=CustomerListingService", "{\"searchModel\":{\"filterKey\":\"roleselected-Lighting Design\",\"activeOnly\":false}," + FIELDS + "}");
		assertTrue(str.contains("\"Customer Name\":{\"value\":\"Cust Test Listed\"") && str.endsWith("\"searchString\":\"Search: Lighting Design\"}"), str);
		// The previous search returns the searchModel just sent, without its dataFields, so this
		// call has to come after the listing above.
		assertEquals("{\"searchModel\":{\"filterKey\":\"roleselected-Lighting Design\",\"activeOnly\":false}}", wp.api("CustomerListingHandler&api=CustomerListingPreviousSearch", "{}"));

		String strColumns = "{\"columns\":[{\"name\":\"City\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}";
		// Saving a user's columns replies with an empty object, and reading them back returns the
		// same JSON; the general column list still offers other columns such as Sales.
		assertEquals("{}", wp.api("CustomerListingHandler&api=SaveUsersCustomerListingColumns", strColumns));
		assertEquals(strColumns, wp.api("UsersCustomerListingColumns", "{}"));
		assertTrue(wp.api("CustomerListingColumns", "{}").contains("{\"name\":\"Sales\",\"sort\":\"none\",\"dataType\":\"TEXT\""));
		assertEquals("{\"CanDefaultSearch\":true}", wp.api("CustomerCanDoDefaultSearch", "{}"));
		// The ranking list must begin with an entry whose id is -1.
		assertTrue(wp.api("CustomerListingRanking", "{}").startsWith("{\"ranklist\":[{\"id\":-1,"));

		// An unknown api name after the handler comes back as exception text inside the JSON
		// reply.
		str = wp.api("CustomerListingHandler&api=NoSuchListing", "{}");
		assertTrue(str.contains("\"Exception\":\"java.lang.Exception: No api available for NoSuchListing\""), str);
	}

	@Test
	public void listPageFindsByNameRoleDialogAndAdvancedSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTPAGE", "Cust Page Found", "Designer", "Lakewood");
		assertTrue(wp.page("Home").contains("<a href=\"?PageID=CustomersIndex\" class=\"nmenu-item\">CUSTOMERS</a>"));
		// The expected result row holds name, role, ID and city cells in that order.
		String strRow = "<tr><td>Cust Page Found</td><td>Designer</td><td>CTPAGE</td><td>Lakewood</td>";

		String str = wp.page("CustomersIndex:Find=Designer");
		assertTrue(str.contains("<title>OASIS - Customers</title>") && str.contains("&quot;Showing role: Designer&quot;") && str.contains(strRow), str);
		// Form posts use TF_ field names, and + in the body encodes a space, so Page+Found
		// searches for 'Page Found'.
		str = wp.post("UI?PageID=CustomersIndex", "TF_Name=Page+Found&TF_Workgroup=all&TF_ActiveOnly=Y&TF_go=Find").body();
		assertTrue(str.contains("&quot;Showing search results for Page Found&quot;") && str.contains(strRow), str);
		// The find dialog's city field is given only the partial Lakew and must still find the
		// Lakewood customer.
		str = wp.post("UI?PageID=CustomersIndex", "SubAction=CustomerFindDialog_form&TF_City=Lakew&TF_Ok=Ok").body();
		assertTrue(str.contains(strRow), str);
		str = wp.post("UI?PageID=CustomersIndex", "SubAction=AdvanceSearchDialog_form&TF_companyName=Page+Found&TF_activeOnly=Y&TF_Ok=Ok").body();
		assertTrue(str.contains(strRow), str);
		// When nothing matches, the page says so and the row from the earlier searches must be
		// gone.
		str = wp.post("UI?PageID=CustomersIndex", "TF_Name=No+Such+Customer&TF_Workgroup=all&TF_go=Find").body();
		assertTrue(str.contains("&quot;No search results for No Such Customer&quot;") && !str.contains("<td>Cust Page Found</td>"), str);
		// The New Customer button replies with nothing but a script that sends the browser to the
		// customer creator page.
		assertEquals("<script>location.href='?PageID=CustomerCreator';</script>", wp.post("UI?PageID=CustomersIndex", "TF_New+Customer=New+Customer").body());

		// The tiles panel must carry the Customer Page tile location and a user ID field.
		str = wp.page("CustomerTilesPanel");
		assertTrue(str.contains("data-tilelocation=\"Customer Page\"") && str.contains("name=\"TF_userid\""), str);
	}

	@Test
	public void geoTagPictureIsAttachedWithTheBrowserLocation() throws Exception
	{
		WebProgram wp = WebProgram.login();
		create(wp, "CTGEO", "Cust Test Geotagged", "Owner", "Denver");
		byte[] abPicture = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 'g', 'e', 'o' };
		assertEquals("{}", wp.upload("CustomerGeoTagService&id=CTGEO", "photo.jpg", abPicture));
		assertEquals("{\"status\":202}", wp.api("BrowserLocation", "{\"lattitude\":\"39.7392\",\"longitude\":\"-104.9903\"}"));
		assertEquals("{\"status\":200}", wp.upload("CustomerGeoTagService&id=CTGEO", "photo.jpg", abPicture));
		try (Connection conn = WebProgram.connect())
		{
			ResultSet rs = conn.createStatement().executeQuery("SELECT FileName, Description, Note, AttachmentSize, Attributes FROM CHSC_DISTRIBUTOR_ATTACHMENTS WHERE DistributorID = 'CTGEO'");
			assertTrue(rs.next());
			assertEquals("geotag.jpg|geoTag 39.7392, -104.9903|geotag:Format=DD:Latitude=39.7392:Longitude=-104.9903|7|Geotag=Y;",
					rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getInt(4) + "|" + rs.getString(5));
			assertTrue(!rs.next());
		}
	}
}
