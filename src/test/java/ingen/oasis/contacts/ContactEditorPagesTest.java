/*
 * Creates a customer through the customer creator's form post, then a contact for it through the
 * contact creator. The editor page id is taken from the redirect script that the save answers
 * with, and under a new login a changed last name and job position are posted and checked in the
 * stored CHSC_CONTACTS row.
 */
package ingen.oasis.contacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The contact pages of window files (ContactEditorSource): the creator saves a new contact of a
 * customer made on the customer creator, chosen by its name, and goes on to its general editor,
 * which saves a change.
 */
public class ContactEditorPagesTest
{
	@Test
	public void creatorThenGeneralEditor() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.page("CustomerCreator");
		wp.post("UI?PageID=CustomerCreator", "TF_FrameInstance=1&TF_DistributorID=CNTCREA1&TF_DistributorName=Contact+Creator+Co&TF_Save=Save");
		assertTrue(wp.page("ContactCreator").contains("<option>Contact Creator Co"));
		String str = wp.post("UI?PageID=ContactCreator", "TF_FrameInstance=1&TF_FirstName=Cora&TF_LastName=Creatorson&TF_partnerType=Customer&TF_customer=Contact+Creator+Co&TF_Save=Save").body();
		// The anchored pattern keeps only the PageID of the redirect. When the body is anything
		// else it stays whole, and the startsWith check fails while showing it.
		String strPage = str.replaceAll("^<script>location.href='\\?PageID=(.*)';</script>$", "$1");
		assertTrue(strPage.startsWith("ContactEditorGeneral:contact:OASIS:"), str);

		wp = WebProgram.login();
		assertTrue(wp.page(strPage).contains("name=\"TF_LastName\" value=\"Creatorson\""));
		str = wp.post("UI?PageID=" + strPage, "TF_FrameInstance=1&TF_FirstName=Cora&TF_LastName=Editedson&TF_JobPosition=Buyer&TF_partnerType=Customer&TF_customer=Contact+Creator+Co&TF_Save=Save").body();
		// A successful save answers with a redirect back to the same editor page.
		assertEquals("<script>location.href='?PageID=" + strPage + "';</script>", str);
		// Finds the contact by its customer's DistributorID and reads only the first row.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT LastName, JobPosition, CompanyName FROM CHSC_CONTACTS WHERE DistributorID = 'CNTCREA1'"))
		{
			assertTrue(rs.next());
			assertEquals("Editedson Buyer Contact Creator Co", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
	}
}
