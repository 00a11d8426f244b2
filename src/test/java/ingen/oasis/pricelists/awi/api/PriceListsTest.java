/*
 * Each test sets up a manufacturer, creates a price list through the API, reads the list's
 * PartsListIDN back and names the list by DBID OASIS and that ID in later updates or a delete.
 * Results are checked both in the JSON answer and, through query, in the tables the API writes.
 * The payloads are built by joining strings, with header and line fragments left open for the
 * caller to close.
 */
package ingen.oasis.pricelists.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * A price list created with a line, the line's prices changed and a line added by an update, then
 * the list deleted; a creation without a manufacturer is refused. A line that fails is reported,
 * and an exception's end date and a level are kept, the header's fields answered beside the
 * exception's and the line's own.
 */
public class PriceListsTest
{
	/**
	 * Returns the first column of the first row as text, or null when no row matches, which is how
	 * a part not saved is shown.
	 */
	static String query(Connection conn, String strSQL) throws Exception
	{
		ResultSet rs = conn.createStatement().executeQuery(strSQL);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	public void createUpdateDelete() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLSTEST', 'PLSTEST', 'Price Lists Mfg', 'Y')");
			wp.api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PLSTEST\",\"PriceListName\":\"Lists test\",\"Description\":\"Lists test\"},"
					+ "\"PriceListLine\":[{\"Part\":\"PLS-1\",\"Book\":\"10\"}]}}");
			// The ID given on creation names the list in every later call.
			String strID = query(conn, "SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLSTEST'");
			// Left without its closing brace so that a call can add fields, as the delete adds
			// DeleteListFlag.
			String strHeader = "\"PriceListHeader\":{\"DBID\":\"OASIS\",\"PriceListID\":" + strID + ",\"ManufacturerID\":\"PLSTEST\"";

			// PLS-1 is changed, Price2 being its level 2 price, and PLS-2 is added with a
			// description.
			JObject jo = new JObject(wp.api("PriceListUpdate", "{\"PriceList\":{" + strHeader + "},\"PriceListLine\":[{\"Part\":\"PLS-1\",\"Book\":\"12.5\",\"Price2\":\"11\"},{\"Part\":\"PLS-2\",\"Book\":\"20\",\"Description\":\"Two\"}]}}"));
			assertEquals("PLSTEST Two", jo.getStringAtPath("PriceList.0.Price List.ManufacturerID") + " " + jo.getStringAtPath("PriceList.0.PriceListLine.Description"), jo.toString());
			// Prices are stored with six decimals: 12.5 and 11 read back as 12.500000 and
			// 11.000000.
			assertEquals("12.500000/11.000000", query(conn, "SELECT BookPrice || '/' || Level2Price FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PartsListIDN = " + strID + " AND PartNumber = 'PLS-1'"));
			// One line changed and one added make two.
			assertEquals("2", query(conn, "SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PartsListIDN = " + strID));

			// After the flag, the braces close the header, PriceList and the outer object.
			jo = new JObject(wp.api("PriceListDelete", "{\"PriceList\":{" + strHeader + ",\"DeleteListFlag\":true}}}"));
			assertEquals("Succesfully deleted", jo.getStringForKey("Price List"), jo.toString());
			assertEquals("0", query(conn, "SELECT COUNT(*) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLSTEST'"));
		}

		// An empty ManufacturerID counts as missing.
		JObject jo = new JObject(wp.api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"\",\"PriceListName\":\"x\",\"Description\":\"x\"}}}"));
		assertEquals("Missing required object manufacturerID in payload", jo.getStringForKey("Error"));
	}

	@Test
	public void failedLineReportedAndExceptionEndKept() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLSEXC', 'PLSEXC', 'Price Lists Exc', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) KEY (DistributorID) VALUES ('PLSCUST', 'PLSCUST', 'Price Lists Cust', 'Y')");
			// the line without a part fails: that is reported, and nothing is saved, not even the line before it
			String strCreate = "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PLSEXC\",\"PriceListName\":\"Exc\",\"Description\":\"Exc\"},"
					+ "\"PriceListLine\":[{\"Part\":\"PLX-1\",\"Book\":\"10\"}";
			// The second line has no Part.
			JObject jo = new JObject(wp.api("PriceListCreate", strCreate + ",{\"Book\":\"5\"}]}}"));
			assertNotNull(jo.getStringForKey("Error"), jo.toString());
			// PLX-1, the valid line before the failing one, is absent as well.
			assertEquals(null, query(conn, "SELECT PartNumber FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PartNumber = 'PLX-1'"));
			// The same list without the failing line is saved.
			wp.api("PriceListCreate", strCreate + "]}}");
			String strID = query(conn, "SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLSEXC'");
			assertEquals("PLX-1", query(conn, "SELECT PartNumber FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PartsListIDN = " + strID));

			// No EffectiveStart is sent, so the exception's row has a null start, which the query
			// below selects on.
			jo = new JObject(wp.api("PriceListUpdate", "{\"PriceList\":{\"PriceListHeader\":{\"DBID\":\"OASIS\",\"PriceListID\":" + strID + ",\"ManufacturerID\":\"PLSEXC\"},"
					+ "\"PriceListLevel\":{\"Level1Label\":\"Gold\"},\"PriceListException\":[{\"Part\":\"PLX-1\",\"Distributor\":\"PLSCUST\",\"Price\":\"9\",\"EffectiveEnd\":\"2030-12-31\"}]}}"));
			assertEquals("Gold", jo.getStringAtPath("PriceList.0.PriceListLevel.Level1Label"), jo.toString());
			assertEquals("PLSEXC", jo.getStringAtPath("PriceList.0.Price List.ManufacturerID"), jo.toString());
			assertEquals("9", jo.getStringAtPath("PriceList.0.PriceListException.Price"), jo.toString());
			// Cast to DATE so only the day is compared.
			assertEquals("2030-12-31", query(conn, "SELECT CAST(EffectiveEnd AS DATE) FROM CHSC_MANUFACTURERPARTSLISTEX WHERE PartsListIDN = " + strID + " AND EffectiveStart IS NULL"));
		}
	}
}
