/*
 * Creates a one-line price list through PriceListCreate, uploads a CSV to that list's loader page,
 * maps the file's three columns on the page and posts the load, then waits for the loaded parts
 * before looking one up. The list's PartsListIDN, read from the database, ends the page ID, so the
 * list must exist before the upload. As the load finishes apart from the post, the database is
 * polled instead of relying on the post's return.
 */
package ingen.oasis.plu.awi.update.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * A price file uploaded to the plu file loader page (PLUFileUpload) and loaded into a price list
 * with the file's columns mapped on the page; its prices are then found by price lookup.
 */
public class PLUFileUploadTest
{
	/**
	 * Returns the first column of the first row as text, or null when no row matches.
	 */
	static String query(Connection conn, String strSQL) throws Exception
	{
		ResultSet rs = conn.createStatement().executeQuery(strSQL);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	public void loadThenLookUp() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PFLTEST', 'PFLTEST', 'Price File Mfg', 'Y')");
			// Made with one line, PFL-0 at 1, so the list's row exists for the ID read next; the
			// loaded parts are added to it.
			wp.api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PFLTEST\",\"PriceListName\":\"File list\",\"Description\":\"File list\"},"
					+ "\"PriceListLine\":[{\"Part\":\"PFL-0\",\"Book\":\"1\"}]}}");
			String strPage = "PLUFileUpload:pricelist:OASIS:" + query(conn, "SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PFLTEST'");

			// The page ID travels URL-encoded as the uri parameter; the file is a header and two
			// rows.
			wp.upload("FileUploadService&model=ingen.oasis.plu.awi.update.file.PLUFileUploadSource&uri=" + WebProgram.encode(strPage), "pfltest-prices.csv",
					"Catalog,List Price,Desc\nPFL-7,17.50,Seven\nPFL-8,18.25,Eight\n".getBytes(StandardCharsets.UTF_8));
			String str = wp.page(strPage);
			// TF_ohdr-2 is the mapping field of the third column, counted from 0.
			assertTrue(str.contains("Price File Mfg") && str.contains("name=\"TF_ohdr-2\""), str);
			// Maps Catalog to Part, List Price to Book and Desc to Description.
			wp.post("UI?PageID=" + strPage, "TF_FrameInstance=1&TF_ohdr-0=Part&TF_ohdr-1=Book&TF_ohdr-2=Description&TF_Save=Load");

			// the loader runs in its own thread
			for (int n = 0; n < 300 && !"2".equals(query(conn, "SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE PartNumber IN ('PFL-7', 'PFL-8')")); n++)
				Thread.sleep(100);
		}
		// If both parts are not loaded within 300 polls of 100 ms, about 30 seconds, the wait ends
		// without failing and this lookup fails instead.
		JObject jo = new JObject(wp.api("PriceLookup", "{\"ManufacturerID\":\"PFLTEST\",\"Catalog\":\"PFL-8\",\"MaxItems\":10}"));
		assertEquals("Eight", jo.getStringAtPath("items.0.Description"), jo.toString());
		// The CSV's 18.25 comes back as $18.25.
		assertEquals("$18.25", jo.getStringAtPath("items.0.BookPrice"));
	}
}
