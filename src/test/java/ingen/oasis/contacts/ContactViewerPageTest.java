/*
 * Adds a customer row with SQL, quick-creates a contact for it through the api, takes the page id
 * from the answer's uri, and checks that the contact page shows the name, position, company and
 * phone.
 */
package ingen.oasis.contacts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The contact's own page (contact:<DBID>:<ID>), the window of ContactViewerSource, opened by the
 * link that the quick creator answers with.
 */
public class ContactViewerPageTest
{
	@Test
	public void quickCreatedContactOpensOnItsPage() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('CNTVIEW', 'CNTVIEW', 'Contact View Company', 'Y')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Vera\",\"LastName\":\"Viewed\",\"Position\":\"Buyer\",\"DistributorID\":\"CNTVIEW\",\"Phone\":\"555-0177\"}}");
		// Takes the value after ?PageID= in the uri field. Without one the whole answer stays, and
		// the contact: check fails while showing it.
		String strURI = str.replaceAll(".*\"uri\":\"\\?PageID=([^\"]*)\".*", "$1");
		assertTrue(strURI.startsWith("contact:"), str);
		str = wp.page(strURI);
		assertTrue(str.contains("<title>OASIS - Contact</title>") && str.contains(">Vera Viewed</span>") && str.contains(">Buyer</span>")
				&& str.contains(">Company: Customer</span>") && str.contains(">Contact View Company</span>") && str.contains(">555-0177; </span>"), str);
	}
}
