/*
 * Seeds two manufacturers once before all tests, one mapped to Folio brand B-RV through IngenID
 * and one with no mapping, then calls the Folio APIs through a logged-in WebProgram. Most APIs are
 * reached both by their own name and as FolioSelectHandler&api=<name>, and the tests switch
 * between the two forms. Favourites and the product view are written and read back within one
 * test, so those asserts depend on the order of the calls. Products imported into a quote are
 * checked by reading CHSC_QUOTELINE joined to the manufacturers.
 */
package ingen.oasis.folio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The Folio APIs through the product-information stand-in (stubs/standin/products.json): a
 * manufacturer mapped to a brand finds its brand, products and categories; favourites and the
 * product view are kept per user; products found are imported as lines of a quote; the Folio menu
 * lists the brands and hands out the terms PDF.
 */
public class FolioSelectTest
{
	@BeforeAll
	static void manufacturer() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// MERGE with KEY (ManufacturerID) updates the row when it exists and inserts it
			// otherwise, so running again on the same database does not fail on a duplicate key.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, IngenID) KEY (ManufacturerID) VALUES ('FOLTEST', 'FOLTEST', 'Folio Test Lighting', 'Y', 'B-RV')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('FOLNOMAP', 'FOLNOMAP', 'Folio Unmapped', 'Y')");
		}
	}

	@Test
	public void brandsProductsAndCategories() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The regex keeps only the URL value from the reply, so the expected logo and marketing
		// links are built on whatever base the server reports.
		String strBase = wp.api("FolioSelectHandler&api=GetFolioBaseURL", "{}").replaceAll(".*\"URL\":\"([^\"]*)\".*", "$1");
		assertEquals("{\"Manufacturer\":{\"FolioBrand\":\"Riverview Lighting\",\"FolioBrandID\":\"B-RV\",\"ManufacturerID\":\"FOLTEST\",\"ManufacturerName\":\"Folio Test Lighting\","
				+ "\"ManufacturerLogoURL\":\"" + strBase + "/images/brands/riverview.png\",\"ManufacturerMarketingURL\":\"" + strBase + "/brands/riverview\"},\"Found\":true}",
				wp.api("FolioGetManufacturerInformation&manufacturerID=FOLTEST", "{}"));
		// FOLNOMAP has no IngenID, so there is no brand to look up.
		assertEquals("{\"Message\":\"Manufacturer Not Mapped\",\"Found\":false}", wp.api("FolioSelectHandler&api=GetManufacturerInformation&manufacturerID=FOLNOMAP", "{}"));
		assertTrue(wp.api("FolioGetManufacturerInformation&folioBrandID=B-NL", "{}").startsWith("{\"Manufacturer\":{\"FolioBrand\":\"Northline Controls\",\"FolioBrandID\":\"B-NL\","));
		assertEquals("{\"Message\":\"Brand Not Found\",\"Found\":false}", wp.api("FolioGetManufacturerInformation&folioBrandID=B-NONE", "{}"));

		JObject jo = new JObject(wp.api("FolioGetMatchingProducts&manufacturerID=FOLTEST&catalogNumber=ABC", "{}"));
		// The search for ABC returns two products, ABC-1-2-B-EM before ABC-1-1, each tagged with
		// the mapped brand B-RV.
		assertEquals("ABC-1-2-B-EM ABC-1-1 2 B-RV", jo.getStringAtPath("Products.0.ProductName") + " " + jo.getStringAtPath("Products.1.ProductName") + " "
				+ jo.getArrayForKey("Products").getSize() + " " + jo.getStringAtPath("Products.0.FolioBrandID"));
		// The lowercase catalog text os still matches OS-200, and its photo URL is built on the
		// same base URL.
		jo = new JObject(wp.api("FolioSelectHandler&api=GetMatchingProducts&folioBrandID=B-NL&catalogNumber=os", "{}"));
		assertEquals("OS-200 " + strBase + "/images/products/2001.png", jo.getStringAtPath("Products.0.ProductName") + " " + jo.getStringAtPath("Products.0.PrimaryProductPhotoURL"));

		// The lowercase catalog number wp-40-led must find WP-40-LED.
		jo = new JObject(wp.api("FolioGetProductInformation&manufacturerID=FOLTEST&catalogNumber=wp-40-led", "{}"));
		assertEquals("true Ok WP-40-LED", jo.getStringForKey("Found") + " " + jo.getStringForKey("Message") + " " + jo.getStringAtPath("Product.ProductName"));
		// A product can also be named by productDBID and productID; a manufacturer without a
		// catalog number is refused.
		jo = new JObject(wp.api("FolioSelectHandler&api=GetProductInformation&productDBID=9&productID=2001", "{}"));
		assertEquals("true OS-200", jo.getStringForKey("Found") + " " + jo.getStringAtPath("Product.ProductName"));
		assertEquals("{\"Message\":\"Must provide a Manufacturer ID and Catalog Number\",\"Found\":false}", wp.api("FolioGetProductInformation&manufacturerID=FOLTEST", "{}"));

		// One search can return products, manufacturers and attributes together, chosen by the
		// three boolean flags.
		jo = new JObject(wp.api("GetMatchingBrandsAndCategories&strSearch=ABC&bReturnProducts=true&bReturnMfgs=true&bReturnAttributes=true", "{}"));
		assertEquals("true 2 Riverview Lighting Indoor", jo.getStringForKey("Found") + " " + jo.getArrayForKey("Products").getSize() + " " + jo.getStringAtPath("Manufacturers.0.ManufacturerName") + " "
				+ jo.getStringAtPath("Attributes.0.Name"));

		assertTrue(wp.api("FolioMenuService&method=GetFolioBrands", "{}").contains("{\"ManufacturerName\":\"Northline Controls\",\"ManufacturerID\":\"B-NL\",\"Location\":\"Denver CO 80202\","));
		assertEquals("{\"FolioBrands\":[]}", wp.api("FolioMenuService&method=GetFolioFullInfoBrands", "{\"searchString\":\"B-NONE\"}"));
		// The terms PDF is written to a file whose path and type come back in PrintedFile; the
		// test reads that file and looks for a page object.
		jo = new JObject(wp.api("FolioMenuService&method=GetFolioTCPDF", "{}"));
		assertEquals("application/pdf", jo.getStringAtPath("PrintedFile.type"));
		assertTrue(Files.readString(new File(jo.getStringAtPath("PrintedFile.filePath")).toPath()).contains("/Type /Page "));
		// Without an api parameter the handler replies with an error.
		assertEquals("{\"Error\":\"Must provide valid api attribute\"}", wp.api("FolioSelectHandler", "{}"));
	}

	@Test
	public void favoritesAndProductViewArePerUser() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The second favourite has ProductID -1 and an empty ProductDBID; read back, it keeps only
		// Folio, CatalogNumber and ManufacturerID, while the first keeps just its two IDs.
		assertEquals("{\"Saved\":true}", wp.api("SetFavoritedProducts",
				"{\"favoritedProducts\":[{\"ProductDBID\":\"7\",\"ProductID\":1003},{\"ProductDBID\":\"\",\"ProductID\":-1,\"CatalogNumber\":\"X-1\",\"ManufacturerID\":\"FOLTEST\",\"Folio\":{\"Brand\":\"B-RV\"}}]}"));
		assertEquals("{\"Products\":[{\"ProductDBID\":\"7\",\"ProductID\":1003},{\"Folio\":{\"Brand\":\"B-RV\"},\"CatalogNumber\":\"X-1\",\"ManufacturerID\":\"FOLTEST\"}]}",
				wp.api("FolioSelectHandler&api=GetFavoritedProducts", "{}"));
		assertTrue(wp.api("FolioGetProductInformation&productDBID=7&productID=1003", "{}").contains("\"Favorited\":true"));
		// Saving an empty list clears the favourites.
		assertEquals("{\"Saved\":true}", wp.api("FolioSelectHandler&api=SetFavoritedProducts", "{\"favoritedProducts\":[]}"));
		assertEquals("{\"Products\":[]}", wp.api("GetFavoritedProducts", "{}"));

		assertEquals("{\"Saved\":true}", wp.api("SetProductView", "{\"productView\":\"Grid\"}"));
		assertEquals("{\"ProductView\":\"Grid\"}", wp.api("FolioSelectHandler&api=GetProductView", "{}"));
		// A payload without productView is not saved, and Grid stays stored; an empty productView
		// is saved and then read back as List.
		assertEquals("{\"Saved\":false}", wp.api("FolioSelectHandler&api=SetProductView", "{}"));
		assertEquals("{\"Saved\":true}", wp.api("SetProductView", "{\"productView\":\"\"}"));
		assertEquals("{\"ProductView\":\"List\"}", wp.api("GetProductView", "{}"));
	}

	@Test
	public void importedProductsBecomeQuoteLines() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber) VALUES ('OASIS', 7411, 'FOL-7411')");
		}
		String str = wp.api("FolioSelectHandler&api=ImportProducts",
				"{\"uri\":\"quote:OASIS:7411\",\"lineUID\":\"-1\",\"products\":[{\"FolioBrandID\":\"B-RV\",\"CatalogNumber\":\"ABC-1-1\"},{\"FolioBrandID\":\"B-NL\",\"ProductName\":\"OS-200\"}]}");
		assertTrue(str.endsWith("\"Saved\":true}"), str);
		try (Connection conn = WebProgram.connect())
		{
			ResultSet rs = conn.createStatement().executeQuery("SELECT m.IngenID, l.PartNumber FROM CHSC_QUOTELINE l LEFT JOIN CHSC_MANUFACTURERS m ON m.ManufacturerID = l.ManufacturerID WHERE l.DBID = 'OASIS' AND l.QuoteID = 7411 ORDER BY l.LineUID");
			StringBuilder sb = new StringBuilder();
			while (rs.next())
				sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(';');
			// Lines come back in LineUID order: the ABC-1-1 line joins to the manufacturer whose
			// IngenID is B-RV, while IngenID reads as null for the OS-200 line.
			assertEquals("B-RV ABC-1-1;null OS-200;", sb.toString());
		}
		// A customer URI in place of a quote URI is not saved.
		assertEquals("{\"Saved\":false}", wp.api("ImportProducts", "{\"uri\":\"customer:NOSUCH\",\"lineUID\":\"-1\",\"products\":[{\"CatalogNumber\":\"ABC-1-1\"}]}"));
	}
}
