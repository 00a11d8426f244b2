/*
 * Inserts one manufacturer with a phone row and a territory row straight into the database, then
 * opens its page in a logged-in web session and checks the rendered values.
 */
package ingen.oasis.manufacturers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The manufacturer's own page (manufacturer:<ID>), the window of ManufacturerViewerSource.
 */
public class ManufacturerViewerPageTest
{
	@Test
	public void showsManufacturer() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// INSERT, not MERGE, so no row MFGVIEW may exist yet; the Active code P and
			// AccountRequired code X are expected back on the page as the labels Parent and Allow
			// Order.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, AccountRequired, MailCity) VALUES ('MFGVIEW', 'MV', 'Viewed Mfg', 'P', 'X', 'Dallas')");
			// The page shows this phone as "214-555-0100; ", without the '-' extension.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURER_PHONE (ManufacturerID, Sequence, Kind, PhoneNumber, Extension) VALUES ('MFGVIEW', 1, 'Office', '214-555-0100', '-')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_MANUFACTURER_REPED_AT (ManufacturerID, TerritoryID) VALUES ('MFGVIEW', 'MAIN')");
		}
		String str = WebProgram.login().page("manufacturer:MFGVIEW");
		assertTrue(str.contains("<title>OASIS - Manufacturer</title>") && str.contains(">Viewed Mfg</span>") && str.contains(">Dallas</span>")
				&& str.contains(">Parent</span>") && str.contains(">Allow Order</span>") && str.contains(">214-555-0100; </span>") && str.contains(">MAIN</span>"), str);
	}
}
