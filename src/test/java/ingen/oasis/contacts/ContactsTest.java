/*
 * Each test logs in afresh and makes its own contacts through the api, with last names no other
 * test uses, so the searches match only its own rows in the shared database. The first test
 * follows one contact through every lookup; another checks a contact with no company, and another
 * filters by an attachment tag. The remaining two check the listing service with saved columns and
 * the previous search, and drive the contacts list page through its find forms and dialogs.
 */
package ingen.oasis.contacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Contacts through the web program: a contact made by quick-create is found by selection,
 * find-by-text, contact-and-user by name and the listings; the listing keeps its columns and
 * previous search.
 */
public class ContactsTest
{
	@Test
	public void quickCreatedContactIsFound() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Makes the customer that the contact's DistributorID names, so the lookups can report its
		// company name.
		wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"CNTCUST\",\"CustomerName\":\"Contact Test Company\"}}}");
		String str = wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Quincy\",\"LastName\":\"Quickmade\",\"DistributorID\":\"CNTCUST\",\"EMail\":\"quincy@contacts.test\",\"Phone\":\"555-0101\"}}");
		assertTrue(str.contains("\"FirstName\":\"Quincy\",\"LastName\":\"Quickmade\"") && str.contains("\"Phone\":\"555-0101\"") && str.endsWith("\"Created\":true}"), str);

		str = wp.api("ContactSelect&searchtext=Quickmade", "{}");
		assertTrue(str.contains("\"ContactName\":\"Quincy Quickmade\"") && str.contains("\"DistributorName\":\"Contact Test Company\""), str);
		str = wp.api("ContactsFindText", "{\"FindText\":\"Quickmade\",\"FindAll\":\"Y\"}");
		assertTrue(str.contains("\"FirstName\":\"Quincy\",\"LastName\":\"Quickmade\",\"CompanyName\":\"Contact Test Company\"") && str.contains("\"Email\":\"quincy@contacts.test\",\"Phone\":\"555-0101\""), str);
		str = wp.api("ContactAndUserByName&name=Quickmade", "{}");
		assertTrue(str.startsWith("{\"foundContacts\":[{\"company\":\"Contact Test Company\",\"email\":\"quincy@contacts.test\",\"name\":\"Quincy Quickmade\",\"customerID\":\"CNTCUST\""), str);
		// The Listing field chooses the columns, and the answer holds them in that order.
		assertEquals("{\"Listing\":[{\"FirstName\":\"Quincy\",\"Company\":\"Contact Test Company\",\"EMail\":\"quincy@contacts.test\"}]}",
				wp.api("ContactsListing", "{\"LastName\":\"Quickmade\",\"Listing\":\"FirstName,Company,EMail\"}"));

		// An empty body creates nothing and answers Created false.
		str = wp.api("ContactQuickCreate", "{}");
		assertEquals("{\"Created\":false}", str);
	}

	@Test
	public void contactWithoutCompanyIsFoundByText() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Solo\",\"LastName\":\"Companyless\"}}");
		String str = wp.api("ContactsFindText", "{\"FindText\":\"Companyless\",\"FindAll\":\"Y\"}");
		assertTrue(str.contains("\"FirstName\":\"Solo\",\"LastName\":\"Companyless\""), str);
	}

	@Test
	public void advancedSearchForANoTag() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// Each contact below gets the first letter of its first name as its tag value, so one
			// is tagged Y and the other N.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_ATTACHMENT_KEYS (KeyName, ValueType) VALUES ('Contact Test Flag', 'D')");
			for (String strFirst : new String[] { "Yves", "Nora" })
			{
				String str = wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"" + strFirst + "\",\"LastName\":\"Tagflagged\"}}");
				// The uri contact:<DBID>:<ID> splits into the DBID and the contact id needed for
				// the attachment row.
				String[] astr = str.replaceAll(".*\"uri\":\"\\?PageID=contact:([^\"]*)\".*", "$1").split(":");
				conn.createStatement().executeUpdate("INSERT INTO CHSC_CONTACT_ATTACHMENTS (DBID, ContactID, AttachmentID, TagKey, TagValue) VALUES ('" + astr[0] + "', " + astr[1]
						+ ", 1, 'Contact Test Flag', '" + strFirst.charAt(0) + "')");
			}
		}
		String str = wp.api("ContactListingService", "{\"lastName\":\"Tagflagged\",\"filterKey\":\"advanceSearch\",\"SearchTags\":[{\"TagKey\":\"Contact Test Flag\",\"TagValue\":\"N\"}],"
				+ "\"dataFields\":[{\"name\":\"FirstName\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}");
		// Filtering on the tag value N keeps only the contact tagged N.
		assertTrue(str.contains("{\"FirstName\":{\"value\":\"Nora\"") && !str.contains("Yves"), str);
	}

	@Test
	public void listingSearchColumnsAndPreviousSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Lister\",\"LastName\":\"Contactlisted\"}}");
		String strFields = "\"dataFields\":[{\"name\":\"FirstName\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"LastName\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";
		// The trailing % is a wildcard on the last name, and the prospects filter names itself in
		// searchString, spaced as returned.
		String str = wp.api("ContactListingHandler&api=ContactListingService", "{\"lastName\":\"Contactlist%\",\"filterKey\":\"prospects\"," + strFields + "}");
		assertTrue(str.contains("{\"FirstName\":{\"value\":\"Lister\"") && str.endsWith("\"searchString\":\"Search:  Prospects\"}"), str);
		// The previous search returns the search model that was last sent.
		assertTrue(wp.api("ContactListingPreviousSearch", "{}").startsWith("{\"searchModel\":{\"lastName\":\"Contactlist%\",\"filterKey\":\"prospects\""));
		// An empty filter with no match gives an empty tableData and the not-found text.
		str = wp.api("ContactListingService", "{\"lastName\":\"Nobody%\",\"filterKey\":\"\"," + strFields + "}");
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Contacts found\"}", str);

		String strColumns = "{\"columns\":[{\"name\":\"EMail\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}";
		// Saving the columns answers with an empty object, and reading them back returns exactly
		// what was saved.
		assertEquals("{}", wp.api("ContactListingHandler&api=SaveUsersContactListingColumns", strColumns));
		assertEquals(strColumns, wp.api("UsersContactListingColumns", "{}"));
		assertTrue(wp.api("ContactListingColumns", "{}").contains("{\"name\":\"Company\",\"sort\":\"none\""));
		assertTrue(wp.api("ContactListingSearchTags", "{}").startsWith("{\"searchtaglist\":["));
	}

	@Test
	public void listPageFindsByNameDialogAndAdvancedSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("CustomerCreate", "{\"Customer\":{\"CustomerHeader\":{\"CustomerID\":\"CNTPAGE\",\"CustomerName\":\"Contact Page Company\"}}}");
		wp.api("ContactQuickCreate", "{\"contactData\":{\"FirstName\":\"Paige\",\"LastName\":\"Pagelisted\",\"DistributorID\":\"CNTPAGE\",\"EMail\":\"paige@contacts.test\"}}");
		assertTrue(wp.page("Home").contains("<a href=\"?PageID=ContactIndex\" class=\"nmenu-item\">CONTACTS</a>"));
		String strRow = "<tr><td>Paige</td><td>Pagelisted</td><td>Contact Page Company</td>";

		String str = wp.page("ContactIndex:Find=Customers");
		assertTrue(str.contains("<title>OASIS - Contacts</title>") && str.contains("&quot;Showing all Customer Contacts&quot;") && str.contains(strRow), str);
		// This post goes to the Contacts page with the find fields. The dialog posts below go to
		// ContactIndex and name the dialog's form in SubAction.
		str = wp.post("UI?PageID=Contacts", "TF_Last=Pagelist&TF_Group=all&TF_go=Find").body();
		assertTrue(str.contains("&quot;Showing results for Pagelist&quot;") && str.contains(strRow), str);
		str = wp.post("UI?PageID=ContactIndex", "SubAction=ContactFindDialog_form&TF_Company=Contact+Page&TF_Ok=Ok").body();
		assertTrue(str.contains(strRow), str);
		str = wp.post("UI?PageID=ContactIndex", "SubAction=ContactAdvanceSearchDialog_form&TF_Customer=CNTPAGE&TF_Ok=Ok").body();
		assertTrue(str.contains(strRow), str);
		// The New Contact button answers with a redirect script to the contact creator.
		assertEquals("<script>location.href='?PageID=ContactCreator';</script>", wp.post("UI?PageID=ContactIndex", "TF_New+Contact=New+Contact").body());
	}
}
