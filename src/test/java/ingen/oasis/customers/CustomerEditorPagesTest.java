/*
 * Drives the customer creator and the contact editor through logged-in page requests and form
 * posts, then checks the database rows they wrote. Each save answers with a script that redirects
 * the browser, and the tests compare that body exactly.
 */
package ingen.oasis.customers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The customer pages of window files: the creator (CustomerGeneralEditSource) saves a new customer
 * in the workgroup chosen and refuses one without an ID, going on to the customer's own page; the
 * customer's contact editor (CustomerContactEditorSource) saves a contact of the customer as its
 * accounting contact.
 */
public class CustomerEditorPagesTest
{
	@Test
	public void creatorSavesCustomerAndRefusesBlankID() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("CustomerCreator");
		// Both the customer ID field and the workgroup field must be on the form before the test
		// posts to them.
		assertTrue(str.contains("name=\"TF_DistributorID\"") && str.contains("name=\"TF_workgroups\""), str);
		// The post has no TF_DistributorID, so the save must fail with the ID message.
		str = wp.post("UI?PageID=CustomerCreator", "TF_FrameInstance=1&TF_DistributorName=Nameless+Co&TF_Save=Save").body();
		assertTrue(str.contains("Must provide a valid Customer ID"), str);
		str = wp.post("UI?PageID=CustomerCreator", "TF_FrameInstance=1&TF_DistributorID=CREATED1&TF_DistributorName=Creator+Made+Co&TF_SoldCity=Austin&TF_workgroups=MAIN&TF_Save=Save").body();
		assertEquals("<script>location.href='?PageID=customer:CREATED1:0';</script>", str);
		// The left join still returns the customer when no repped-by row exists; in that case the
		// last value would read null instead of MAIN.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT d.DisplayID, d.DistributorName, d.SoldCity, r.TerritoryID FROM CHSC_DISTRIBUTORS d"
				+ " LEFT JOIN CHSC_DISTRIBUTORS_REPPED_BY r ON r.DistributorID = d.DistributorID WHERE d.DistributorID = 'CREATED1'"))
		{
			assertTrue(rs.next());
			assertEquals("CREATED1 Creator Made Co Austin MAIN", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
		// the customer's own page, where the creator goes on to, shows it
		assertTrue(wp.page("customer:CREATED1:0").contains(">Creator Made Co</span>"));
	}

	@Test
	public void contactEditorSavesAccountingContact() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// The customer is put straight into the table so the test depends only on the contact
			// editor.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('CNTEDIT1', 'CNTEDIT1', 'Contact Editor Co', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		assertTrue(wp.page("CustomerEditorContacts:customer:CNTEDIT1:0").contains("name=\"TF_IsAccountingContact\""));
		// TF_IsAccountingContact is sent as N and then Y; the test expects the contact to be saved
		// as the accounting contact, so Y is the value that counts.
		String str = wp.post("UI?PageID=CustomerEditorContacts:customer:CNTEDIT1:0",
				"TF_FrameInstance=1&TF_FirstName=Acca&TF_LastName=Countant&TF_IsAccountingContact=N&TF_IsAccountingContact=Y&TF_IsCSRContact=N&TF_save=Save").body();
		assertEquals("<script>location.href='?PageID=CustomerEditorContacts:customer:CNTEDIT1:0';</script>", str);
		// The join finds a row only if the customer's AccountingContactDBID and
		// AccountingContactID point at the new contact.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT c.LastName, c.DistributorID FROM CHSC_CONTACTS c, CHSC_DISTRIBUTORS d"
				+ " WHERE d.DistributorID = 'CNTEDIT1' AND c.DBID = d.AccountingContactDBID AND c.ContactID = d.AccountingContactID"))
		{
			assertTrue(rs.next());
			assertEquals("Countant CNTEDIT1", rs.getString(1) + " " + rs.getString(2));
		}
	}
}
