/*
 * Seeds one customer row and one phone row straight into the database, then drives the customer
 * page through a logged-in WebProgram and checks both the rendered HTML and the stored auto e-mail
 * tag. The page asserts must run in order: first the plain view, then disableAE, then enableAE,
 * because each step's expected button label and tag value follow from the step before.
 * autoEmailDisabled reads the tag back after each switch.
 */
package ingen.oasis.customers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The customer's own page (customer:<ID>:0), the window of CustomerViewerSource: it shows the
 * customer with its phones, and its URI's disableAE / enableAE turn the customer's auto e-mail off
 * and on again.
 */
public class CustomerViewerPageTest
{
	@Test
	public void showsCustomerAndSwitchesAutoEmail() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active, TaxStatus, SoldCity) VALUES ('CVIEW1', 'CV1', 'Viewed Co', 'Y', 'E', 'Austin')");
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTOR_PHONE (DistributorID, Sequence, Kind, PhoneNumber, Extension) VALUES ('CVIEW1', 1, 'Office', '512-555-0100', '12')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("customer:CVIEW1:0");
		// TaxStatus 'E' on the seeded row must render as Exempt, and the phone shows as number,
		// space, extension and a trailing semicolon.
		assertTrue(str.contains("<title>OASIS - Customer</title>") && str.contains(">Viewed Co</span>") && str.contains(">Austin</span>")
				&& str.contains(">512-555-0100 12; </span>") && str.contains(">Exempt</span>") && str.contains(">Disable Auto Email</span>"), str);

		assertTrue(wp.page("customer:CVIEW1:0:disableAE").contains(">Enable Auto Email</span>"));
		assertEquals("Y", autoEmailDisabled());
		assertTrue(wp.page("customer:CVIEW1:0:enableAE").contains(">Disable Auto Email</span>"));
		assertEquals("N", autoEmailDisabled());
	}

	/**
	 * Returns the single tag value and fails unless exactly one tag row exists, so a switch that
	 * added a second row instead of changing the first is caught.
	 */
	static String autoEmailDisabled() throws Exception
	{
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT TagValue FROM CHSC_DISTRIBUTOR_ATTACHMENTS WHERE DistributorID = 'CVIEW1' AND TagKey = 'AUTOEMAIL_DISABLE_CUSTOMER'"))
		{
			assertTrue(rs.next());
			String str = rs.getString(1);
			assertFalse(rs.next(), "one tag row");
			return str;
		}
	}
}
