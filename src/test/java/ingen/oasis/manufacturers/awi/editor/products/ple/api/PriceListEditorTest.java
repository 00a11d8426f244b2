/*
 * Builds one price list through the PriceListCreate API, once before all tests. It keeps the
 * list's DBID and PartsListIDN as a JSON fragment that is spliced into every editor request.
 * rowsAndChanges adds PLE-300 and sets PLE-200's Price 1, and exceptions adds a PLED exception on
 * PLE-100. readOnlyUserSavesNothing checks only PLE-100's Price 1 and exceptions for PLE-2. As
 * long as the read-only saves are refused, each assert holds in any order the tests run.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;
import norian.json.JObject;

/**
 * The price-list editor on a list that PriceListCreate made: its columns with the default widths,
 * its rows by part filter, a changed and an added row saved by column name and read back sorted, and
 * a customer exception added, changed and read back, also sorted and by price lookup; an unknown list
 * is reported; a user who may only read the list is told so and saves neither rows nor exceptions.
 */
public class PriceListEditorTest
{
	/**
	 * Holds the fragment in the form "DBID":"x","PartsListIDN":n without braces, so each request
	 * wraps it in braces or adds its own fields after a comma.
	 */
	static String strList;

	@BeforeAll
	static void priceList() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLETEST', 'PLETEST', 'Price Editor Mfg', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) KEY (DistributorID) VALUES ('PLEDIST', 'PLED', 'Price Editor Supply', 'Y')");
			WebProgram.login().api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PLETEST\",\"PriceListName\":\"Editor list\",\"Description\":\"Editor test list\"},"
					+ "\"PriceListLine\":[{\"Part\":\"PLE-100\",\"Description\":\"Panel 100\",\"Book\":\"50\",\"Price1\":\"40\"},{\"Part\":\"PLE-200\",\"Description\":\"Panel 200\",\"Book\":\"90\"}]}}");
			// The list is found by its manufacturer, PLETEST, which gets no other list in this
			// class.
			ResultSet rs = conn.createStatement().executeQuery("SELECT DBID, PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLETEST'");
			rs.next();
			strList = "\"DBID\":\"" + rs.getString(1) + "\",\"PartsListIDN\":" + rs.getInt(2);
		}
	}

	@Test
	public void rowsAndChanges() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("PriceListEditorGetPreferences", "{" + strList + "}"));
		assertEquals(2, jo.getIntegerForKey("row-count"), jo.toString());
		assertEquals("Catalog", jo.getStringAtPath("columns.0.name"));
		assertEquals(75, jo.getIntegerAtPath("columns.0.width"), "default layout's width");

		// "PLE-1*" matches only PLE-100, and numeric cells come back with six decimals: 50.000000
		// and 40.000000.
		jo = new JObject(wp.api("PriceListEditorGetData", "{" + strList + ",\"columns\":[\"Catalog\",\"Book\",\"Price 1\"],\"part-filter\":\"PLE-1*\",\"max-rows\":10}"));
		assertEquals("[[\"PLE-100\",50.000000,40.000000]]", jo.getArrayForKey("data").getJSON());

		// Existing rows are keyed by part and a new row by a key starting "@@@", and cells are
		// named by column title, such as "Price 1".
		wp.api("PriceListEditorSaveChanges", "{" + strList + ",\"changes\":{\"PLE-200\":{\"Price 1\":\"77.5\"},\"@@@1\":{\"Catalog\":\"PLE-300\",\"Description\":\"Panel 300\",\"Book\":\"120\"}}}");
		jo = new JObject(wp.api("PriceListEditorGetData", "{" + strList + ",\"columns\":[\"Catalog\",\"Description\",\"Price 1\"],\"sort-columns\":[{\"column\":\"Catalog\",\"DESC\":true}],\"max-rows\":10}"));
		// Rows come back in descending Catalog order, and the new PLE-300 row was given no Price
		// 1, so that cell is null.
		assertEquals("[[\"PLE-300\",\"Panel 300\",null],[\"PLE-200\",\"Panel 200\",77.500000],[\"PLE-100\",\"Panel 100\",40.000000]]", jo.getArrayForKey("data").getJSON());

		// PartsListIDN -5 matches no list, which is reported in the status field.
		jo = new JObject(wp.api("PriceListEditorGetData", "{\"DBID\":\"OASIS\",\"PartsListIDN\":-5,\"columns\":[]}"));
		assertEquals("list not found", jo.getStringForKey("status"));
	}

	@Test
	public void exceptions() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The first save adds the exception under a new-row key. The second is keyed by part
		// PLE-100 plus the customer's DisplayID and sets only the price, so the commission stays
		// 6.
		wp.api("PriceListEditorSaveExceptionChanges", "{" + strList + ",\"changes\":{\"@@@1\":{\"Catalog\":\"PLE-100\",\"DisplayID\":\"PLED\",\"Price\":\"38\",\"Commission\":\"6\"}}}");
		wp.api("PriceListEditorSaveExceptionChanges", "{" + strList + ",\"changes\":{\"PLE-100\":{\"DisplayID\":\"PLED\",\"Price\":\"36.5\"}}}");
		JObject jo = new JObject(wp.api("PriceListEditorGetExceptionData", "{" + strList + ",\"columns\":[\"Catalog\",\"Customer\",\"Price\",\"Commission\"],\"max-rows\":10}"));
		assertEquals("[[\"PLE-100\",\"PLED\",36.500000,6.000000]]", jo.getArrayForKey("data").getJSON());
		jo = new JObject(wp.api("PriceListEditorGetExceptionData", "{" + strList + ",\"columns\":[\"Catalog\",\"Price\"],\"sort-columns\":[{\"column\":\"Price\",\"DESC\":true}],\"max-rows\":10}"));
		assertEquals("[[\"PLE-100\",36.500000]]", jo.getArrayForKey("data").getJSON());

		jo = new JObject(wp.api("PriceListEditorGetExceptionPreferences", "{" + strList + "}"));
		assertEquals(1, jo.getIntegerForKey("row-count"), jo.toString());

		// price lookup shows the customer's exception
		jo = new JObject(wp.api("PriceLookupHandler&api=GetExceptionLookupData", "{\"mfgId\":\"PLETEST\",\"partNumber\":\"PLE-100\"}"));
		// Price lookup by manufacturer ID and part number shows the exception, each field's value
		// under its "value" key.
		assertEquals("PLED", jo.getStringAtPath("ExceptionLookupData.Exceptions.0.Customer.value"), jo.toString());
		assertEquals("36.500000", jo.getStringAtPath("ExceptionLookupData.Exceptions.0.Price.value"));
	}

	@Test
	public void readOnlyUserSavesNothing() throws Exception
	{
		TestUser.create("PLEREAD", "pleread@ple.test", "Reader-Pass1");
		try (Connection conn = WebProgram.connect())
		{
			// The PLU token row is the only grant PLEREAD gets here, and the next call reports the
			// list as read-only for that user.
			TestUser.execute(conn, "INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES ('PLEREAD', 'PLU', '2')");
		}
		WebProgram wp = WebProgram.login("pleread@ple.test", "Reader-Pass1");
		assertTrue(new JObject(wp.api("PriceListEditorGetPreferences", "{" + strList + "}")).getBooleanForKey("read-only"));
		assertEquals("read-only", new JObject(wp.api("PriceListEditorSaveChanges", "{" + strList + ",\"changes\":{\"PLE-100\":{\"Price 1\":\"1\"},\"@@@1\":{\"Catalog\":\"PLE-150\"}}}")).getStringForKey("status"));
		assertEquals("read-only", new JObject(wp.api("PriceListEditorSaveExceptionChanges", "{" + strList + ",\"changes\":{\"@@@1\":{\"Catalog\":\"PLE-200\",\"DisplayID\":\"PLED\",\"Price\":\"1\"}}}")).getStringForKey("status"));
		// PLE-100's Price 1 is still 40, so the refused save did not apply its change of Price 1
		// to 1.
		JObject jo = new JObject(wp.api("PriceListEditorGetData", "{" + strList + ",\"columns\":[\"Catalog\",\"Price 1\"],\"part-filter\":\"PLE-1\",\"max-rows\":10}"));
		assertEquals("[[\"PLE-100\",40.000000]]", jo.getArrayForKey("data").getJSON());
		// The empty result for filter PLE-2 shows the refused exception on PLE-200 was not stored.
		jo = new JObject(wp.api("PriceListEditorGetExceptionData", "{" + strList + ",\"columns\":[\"Catalog\",\"Price\"],\"part-filter\":\"PLE-2\",\"max-rows\":10}"));
		assertEquals("[]", jo.getArrayForKey("data").getJSON());
	}
}
