/*
 * Inserts a manufacturer, opens its products page, and posts the page's Create with a new price
 * list name. It then checks that the list row is written, that the answer leads to that list's
 * editor page, and that the products page shows the list afterward.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A manufacturer's products page (Product:manufacturer:<ID>:0&PriceList): its Create makes a
 * price list of the name typed and goes on to that list's price editor page, and the list is shown.
 */
public class ProductPageTest
{
	@Test
	public void createPriceList() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('PRD9521', 'PRD', 'Products Page Lighting', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String strPage = "Product:manufacturer:PRD9521:0&PriceList";
		String str = wp.page(strPage);
		assertTrue(str.contains("Products Page Lighting"), str);
		// (?s) lets . cross newlines, so the whole page is replaced by the digits of the
		// TF_FrameInstance field, which is sent back with the post; without that field the page
		// would come back unchanged.
		String strFrame = str.replaceAll("(?s).*name=\"TF_FrameInstance\" value=\"(\\d+)\".*", "$1");
		str = wp.post("UI?PageID=" + strPage, "TF_FrameInstance=" + strFrame + "&TF_AddPriceListName=Products+Page+2027&TF_Create=Create").body();
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT PartsListIDN FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = 'PRD9521' AND Name = 'Products Page 2027'"))
		{
			assertTrue(rs.next());
			// The answer carries the new list's PartsListIDN in the editor page id, e.g.
			// pricelist:OASIS:42 for list 42.
			assertTrue(str.contains("PageID=ManufacturerPriceListEditorPrices:pricelist:OASIS:" + rs.getInt(1)), str);
		}
		assertTrue(wp.page(strPage).contains("Products Page 2027"));
	}
}
