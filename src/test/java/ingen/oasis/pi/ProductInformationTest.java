/*
 * Maps a manufacturer to brand B-RV through its IngenID, then asks the product-information APIs
 * for products and the brand, either as PI calls with a JSON body or as ProductInformationHandler
 * with an api query parameter. MERGE keyed on ManufacturerID lets the rows be written again on
 * every run without a duplicate. Each test logs in anew and reads the JSON answers through JObject
 * paths.
 */
package ingen.oasis.pi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * Product information through the product-information stand-in: a manufacturer mapped to a brand
 * of stubs/standin/products.json finds its products by catalog number and by product ID, and its
 * brand.
 */
public class ProductInformationTest
{
	@BeforeAll
	static void manufacturer() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, IngenID) KEY (ManufacturerID) VALUES ('PITEST', 'PITEST', 'PI Test Lighting', 'Y', 'B-RV')");
		}
	}

	@Test
	public void productByCatalogNumber() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The catalog number goes in lower case and comes back as ABC-1-2-B-EM, so the lookup does
		// not depend on case.
		JObject jo = new JObject(wp.api("PIGetProductInformation", "{\"ManufacturerID\":\"PITEST\",\"CatalogNumber\":\"abc-1-2-b-em\"}"));
		assertEquals("ABC-1-2-B-EM", jo.getStringAtPath("Product.ProductName"), jo.toString());
		assertEquals("PI Test Lighting", jo.getStringAtPath("Product.ManufacturerName"));
		// FolioBrandID echoes the IngenID B-RV set on the manufacturer row.
		assertEquals("B-RV", jo.getStringAtPath("Product.FolioBrandID"));
		// Compared as a string: the second value of the first option of the first series is not
		// selected.
		assertEquals("false", jo.getStringAtPath("Product.Series.0.Options.0.Values.1.Selected"), jo.toString());

		jo = new JObject(wp.api("PIGetProductInformation", "{\"ManufacturerID\":\"PITEST\"}"));
		// Neither CatalogNumber nor ProductID given: the answer carries a Message instead of a
		// Product.
		assertEquals("CatalogNumber or ProductID required", jo.getStringForKey("Message"));
		jo = new JObject(wp.api("PIGetProductInformation", "{\"ManufacturerID\":\"PITEST\",\"CatalogNumber\":\"NO-SUCH-PART\"}"));
		assertEquals("CatalogNumber not found", jo.getStringForKey("Message"));
	}

	@Test
	public void handlerMatchingBrandAndProductByID() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The handler takes its arguments from the query string and gets an empty JSON body; ABC
		// matches two products.
		JObject jo = new JObject(wp.api("ProductInformationHandler&api=GetMatchingProducts&manufacturerID=PITEST&catalogNumber=ABC", "{}"));
		assertTrue(jo.getBooleanForKey("Found"), jo.toString());
		assertEquals(2, jo.getArrayForKey("Products").getSize());
		// Only the tail of the logo address is compared, as the part before /OASIS is not checked.
		assertTrue(jo.getStringAtPath("Products.0.ManufacturerLogoURL").endsWith("/OASIS/images/brands/riverview.png"), jo.toString());

		// led matches WP-40-LED, where LED ends the number, so matching is not only at the start
		// and not by case.
		jo = new JObject(wp.api("PIGetMatchingProducts", "{\"ManufacturerID\":\"PITEST\",\"CatalogNumber\":\"led\"}"));
		assertEquals("WP-40-LED", jo.getStringAtPath("Products.0.ProductName"), jo.toString());
		assertEquals(1, jo.getArrayForKey("Products").getSize());

		jo = new JObject(wp.api("ProductInformationHandler&api=GetManufacturerInformation&manufacturerID=PITEST", "{}"));
		assertEquals("Riverview Lighting", jo.getStringAtPath("Manufacturer.FolioBrand"), jo.toString());
		assertEquals("B-RV", jo.getStringAtPath("Manufacturer.FolioBrandID"));

		// A product can also be named by its database ID and product ID, here 7 and 1003.
		jo = new JObject(wp.api("ProductInformationHandler&api=GetProductInformation&productDBID=7&productID=1003", "{}"));
		assertEquals("WP-40-LED", jo.getStringAtPath("Product.CatalogNumber"), jo.toString());
		assertEquals("true", jo.getStringAtPath("Product.HasData"));
	}

	@Test
	public void manufacturerInformationOfAMissingBrandIsNotFound() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// B-NONE is an IngenID that the brand lookups do not find.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, IngenID) KEY (ManufacturerID) VALUES ('PINOBRAND', 'PINOBRAND', 'PI No Brand', 'Y', 'B-NONE')");
		}
		WebProgram wp = WebProgram.login();
		// The whole answer is compared as text, so its keys and their order count: asked by
		// manufacturer, the result is Manufacturer Not Mapped; asked by the brand ID itself, Brand
		// Not Found.
		assertEquals("{\"Message\":\"Manufacturer Not Mapped\",\"Found\":false}", wp.api("ProductInformationHandler&api=GetManufacturerInformation&manufacturerID=PINOBRAND", "{}"));
		assertEquals("{\"Message\":\"Brand Not Found\",\"Found\":false}", wp.api("ProductInformationHandler&api=GetManufacturerInformation&folioBrandID=B-NONE", "{}"));
	}
}
