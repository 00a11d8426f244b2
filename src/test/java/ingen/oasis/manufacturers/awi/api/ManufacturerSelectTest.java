/*
 * Puts in two active Quillon manufacturers in Reno, both repped at territory MAIN, where MSTEST1
 * may buy and sell and MSTEST2 may not. MSTEST1 also gets a WWW phone row and one contact. The
 * tests call the manufacturer APIs through a logged-in WebProgram and read their JSON replies.
 * MERGE with KEY lets the setup run again without making duplicate rows.
 */
package ingen.oasis.manufacturers.awi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * Picking a manufacturer: the paged text search, the selection within the user's workgroup with
 * the resell filter, the manufacturer's contacts, and the transaction-service fields by display ID.
 */
public class ManufacturerSelectTest
{
	@BeforeAll
	static void manufacturers() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, BuySellOk, MailCity) KEY (ManufacturerID) VALUES "
					+ "('MSTEST1', 'MST1', 'Quillon Fixtures', 'Y', 'Y', 'Reno'), ('MSTEST2', 'MST2', 'Quillon Controls', 'Y', 'N', 'Reno')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURER_REPED_AT KEY (ManufacturerID, TerritoryID) VALUES ('MSTEST1', 'MAIN'), ('MSTEST2', 'MAIN')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURER_PHONE KEY (ManufacturerID, Sequence) VALUES ('MSTEST1', 1, 'WWW', 'quillon.example', NULL)");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, ManufacturerID, EMail) KEY (DBID, ContactID) VALUES ('OASIS', 90501, 'Iris', 'Quillon', 'MSTEST1', 'iris@quillon.example')");
		}
	}

	@Test
	public void findSelectAndContacts() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// With PacketSize 1 each call returns one row. ContinueFrom gives where the next page
		// starts, here 1, and is -1 once no rows remain. Quillon Controls comes first of the two.
		JObject jo = new JObject(wp.api("ManufacturersFindText", "{\"FindText\":\"quillon\",\"ActiveOnly\":\"Y\",\"PacketSize\":1}"));
		assertEquals(1, jo.getArrayForKey("Listing").getSize(), jo.toString());
		assertEquals("Quillon Controls", jo.getStringAtPath("Listing.0.Name"));
		assertEquals(1, jo.getIntegerForKey("ContinueFrom"));
		jo = new JObject(wp.api("ManufacturersFindText", "{\"FindText\":\"quillon\",\"ContinueFrom\":1}"));
		// The second page is Quillon Fixtures, whose Website comes from its WWW phone row.
		assertEquals("quillon.example", jo.getStringAtPath("Listing.0.Website"), jo.toString());
		assertEquals(-1, jo.getIntegerForKey("ContinueFrom"));
		// a star stands for any text, as a space does
		jo = new JObject(wp.api("ManufacturersFindText", "{\"FindText\":\"quil*fix\"}"));
		assertEquals(1, jo.getArrayForKey("Listing").getSize(), jo.toString());
		assertEquals("Quillon Fixtures", jo.getStringAtPath("Listing.0.Name"));

		// The resell type leaves out MSTEST2, whose BuySellOk is N, so one company remains.
		jo = new JObject(wp.api("ManufacturerSelect&api=ManufacturerSelection&searchtext=Quillon&type=resell", "{}"));
		assertEquals(1, jo.getIntegerForKey("rowcount"), jo.toString());
		assertEquals("MSTEST1", jo.getStringAtPath("CompanyList.0.ManufacturerID"));

		jo = new JObject(wp.api("ManufacturerSelect&api=ManufacturerContactSelection&companyID=MSTEST1", "{}"));
		assertEquals("iris@quillon.example", jo.getStringAtPath("ContactList.0.Email"), jo.toString());
	}

	@Test
	public void transactionServiceFields() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The transaction service is called with the display ID MST2 rather than the
		// ManufacturerID, and this manufacturer has no goals, so the goals array is empty.
		JObject jo = new JObject(wp.api("ManufacturerTS&ManufacturerID=MST2", "{}"));
		assertEquals("Quillon Controls", jo.getStringForKey("ManufacturerName"), jo.toString());
		assertEquals(0, jo.getArrayForKey("goals").getSize());

		// An unknown display ID comes back as an error field in the reply rather than a failed
		// call.
		jo = new JObject(wp.api("ManufacturerTS&ManufacturerID=NOSUCH", "{}"));
		assertEquals("Could not find manufacturer", jo.getStringForKey("error"), jo.toString());
	}
}
