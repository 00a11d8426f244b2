package ingen.oasis.pi.awi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The product information page (PIProductInformation) shows a product of the product-information
 * stand-in, found by its manufacturer and catalog number or by the product link that its source
 * builds.
 */
public class PIProductInformationPageTest
{
	@Test
	public void productShown() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// A manufacturer of its own on the same brand, so the page does not lean on the rows
			// of ProductInformationTest.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, IngenID) KEY (ManufacturerID) VALUES ('PIPTEST', 'PIPTEST', 'PI Page Lighting', 'Y', 'B-RV')");
		}
		WebProgram wp = WebProgram.login();
		// The page ID carries its parameters as name:value pairs after the page name.
		String str = wp.page("PIProductInformation:ManufacturerID:PIPTEST:CatalogNumber:abc-1-2-b-em");
		assertTrue(str.contains("ABC-1-2-B-EM") && str.contains("PI Page Lighting") && str.contains("Two-lamp strip light with emergency battery"), str);

		// The product link passes its parameters after &, not in the page ID.
		str = wp.page("PIProductInformation&ProductDBID=7&ProductID=1003");
		assertTrue(str.contains("WP-40-LED"), str);
	}
}
