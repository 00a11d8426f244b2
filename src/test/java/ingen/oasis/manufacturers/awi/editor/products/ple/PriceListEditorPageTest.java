/*
 * Makes a manufacturer and, through the PriceListCreate API, a list with one line, then posts the
 * list's editor page twice, once with Save and once with Create. After each post the database is
 * queried directly rather than the page being read again.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The price-list editor page (ManufacturerPriceListEditorPrices): its Save writes the list and,
 * asked to, the list's effective end on every line; its Create makes a new list of the
 * manufacturer and opens it.
 */
public class PriceListEditorPageTest
{
	/**
	 * The first column of the first row, or null when the query finds none.
	 */
	static String query(Connection conn, String strSQL) throws Exception
	{
		ResultSet rs = conn.createStatement().executeQuery(strSQL);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	public void saveAndCreate() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('PLEPAGE', 'PLEPAGE', 'Price Page Mfg', 'Y')");
			wp.api("PriceListCreate", "{\"PriceList\":{\"PriceListHeader\":{\"ManufacturerID\":\"PLEPAGE\",\"PriceListName\":\"Editor list\",\"Description\":\"Editor list\"},"
					+ "\"PriceListLine\":[{\"Part\":\"PLE-1\",\"Book\":\"10\"}]}}");
			// The page id is built from the PartsListIDN in the first row this query returns.
			String strPage = "ManufacturerPriceListEditorPrices:pricelist:OASIS:" + query(conn, "SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLEPAGE'");

			String str = wp.page(strPage);
			assertTrue(str.contains("Price Page Mfg") && str.contains("value=\"Editor list\""), str);
			// The apply-to-all field is sent as N and then as Y; the end date checked below on
			// line PLE-1 shows that the Y takes effect.
			wp.post("UI?PageID=" + strPage, "TF_FrameInstance=1&TF_Name=Editor+list+2027&TF_Description=Editor+list&TF_EffectiveStart=2027-01-01&TF_EffectiveEnd=2027-12-31"
					+ "&TF_EffectiveEndApplyToAllRows=N&TF_EffectiveEndApplyToAllRows=Y&TF_AddPriceListName=&TF_Save=Save");
			assertEquals("Editor list 2027", query(conn, "SELECT Name FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLEPAGE'"));
			// CAST to DATE drops any time part, so the end compares as 2027-12-31.
			assertEquals("2027-12-31", query(conn, "SELECT CAST(d.EffectiveEnd AS DATE) FROM CHSC_MANUFACTURERPARTSLISTDATA d JOIN CHSC_MANUFACTURER_PARTS_LIST l ON l.PartsListIDN = d.PartsListIDN WHERE l.ManufacturerID = 'PLEPAGE' AND d.PartNumber = 'PLE-1'"));

			// This post has only N for apply-to-all and uses Create with a new name, so a second
			// list is expected.
			str = wp.post("UI?PageID=" + strPage, "TF_FrameInstance=1&TF_Name=Editor+list+2027&TF_Description=Editor+list&TF_EffectiveStart=2027-01-01&TF_EffectiveEnd=2027-12-31"
					+ "&TF_EffectiveEndApplyToAllRows=N&TF_AddPriceListName=Editor+list+2028&TF_Create=Create").body();
			String strID = query(conn, "SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PLEPAGE' AND Name = 'Editor list 2028'");
			// The answer must lead to the new list's editor page, not to the one that was posted.
			assertTrue(strID != null && str.contains("PageID=ManufacturerPriceListEditorPrices:pricelist:OASIS:" + strID), str);
		}
	}
}
