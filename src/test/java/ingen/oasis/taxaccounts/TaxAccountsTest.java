/*
 * Drives the tax-account APIs of a logged-in WebProgram session and compares their JSON replies as
 * exact strings, prefixes or substrings, so a change in key order, number format or listing text
 * breaks these tests. The first test runs its calls in order on the one account ID TXTEST: the ID
 * check before the create, the create, the reads, the update, and then the listings, which depend
 * on the updated percent. The second test checks the menu link, the page title, the defaults and
 * the column lists, then saves a user column set and reads it back.
 */
package ingen.oasis.taxaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Tax accounts through the web program: one created with its limits (upper-cased, without blanks
 * or repeats) is validated and shown, an update replaces its limits, the listing finds it, and the
 * list page is on the Home menu.
 */
public class TaxAccountsTest
{
	/**
	 * Column set sent with every listing call; the reply has one cell per named column, which is
	 * why the expected rows hold only Name and Percent cells.
	 */
	static final String FIELDS = "\"dataFields\":[{\"name\":\"Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Percent\",\"sort\":\"none\",\"dataType\":\"PERCENT\"}]";

	/**
	 * Builds the GeneralData part of a create or update body for account TXTEST in state CO; only
	 * the description and the standard percent vary, and the percent is sent as a string.
	 */
	static String general(String strDescription, String strPercent)
	{
		return "\"GeneralData\":{\"TaxAccountID\":\"TXTEST\",\"State\":\"CO\",\"Description\":\"" + strDescription + "\",\"CrossoverAccount\":\"\",\"Active\":\"Y\",\"PercentStandard\":\""
				+ strPercent + "\",\"Priority\":1,\"TaxFreight\":\"N\",\"TaxSubtotal\":\"N\"}";
	}

	@Test
	public void createUpdateListAndValidate() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Before the create the ID must be free; the same check made later through the
		// EditTaxAccountAPIHandler route must report it as taken.
		assertEquals("{\"HasAccountID\":false}", wp.api("TaxAccountsValidateAccountID&accountID=TXTEST", "{}"));
		// Product types are sent as lamps, LAMPS and an empty entry, and the read below expects
		// only LAMPS: the stored limits are upper-cased, with blanks and repeats dropped, and
		// Denver comes back as DENVER.
		String str = wp.api("CreateTaxAccount", "{\"createData\":{" + general("Colorado tax", "2.9")
				+ ",\"LimitsData\":{\"ProductTypes\":[{\"Product\":\"lamps\"},{\"Product\":\"LAMPS\"},{\"Product\":\"\"}],\"Cities\":[{\"City\":\"Denver\"}],\"ZipCodes\":[{\"Zip\":\"80202\"}]}}}");
		assertEquals("{\"Created\":true}", str);
		assertEquals("{\"HasAccountID\":true}", wp.api("EditTaxAccountAPIHandler&api=ValidateAccountID&accountID=TXTEST", "{}"));
		str = wp.api("TaxAccountInformation&uri=taxaccount:TXTEST", "{}");
		// The percent sent as the string 2.9 comes back as a number with six decimals, 2.900000.
		assertTrue(str.startsWith("{\"GeneralData\":{\"TaxAccountID\":\"TXTEST\",\"State\":\"CO\",\"Description\":\"Colorado tax\",\"CrossoverAccount\":\"\",\"Active\":\"Y\",\"PercentStandard\":2.900000,"), str);
		assertTrue(str.contains("\"ProductTypes\":[{\"Product\":\"LAMPS\"}],") && str.contains("\"Cities\":[{\"City\":\"DENVER\"}],\"ZipCodes\":[{\"Zip\":\"80202\"}]"), str);

		// The update sends empty product and zip lists and two cities; the read after it shows the
		// limits replaced rather than merged, with the cities upper-cased and in the order AURORA,
		// BOULDER.
		str = wp.api("EditTaxAccountAPIHandler&api=UpdateTaxAccount&uri=taxaccount:TXTEST",
				"{\"updateData\":{" + general("Colorado state tax", "3.1") + ",\"LimitsData\":{\"ProductTypes\":[],\"Cities\":[{\"City\":\"Boulder\"},{\"City\":\"Aurora\"}],\"ZipCodes\":[]}}}");
		assertEquals("{\"Updated\":true}", str);
		str = wp.api("EditTaxAccountAPIHandler&api=TaxAccountInformation&uri=taxaccount:TXTEST", "{}");
		assertTrue(str.contains("\"Description\":\"Colorado state tax\"") && str.contains("\"ProductTypes\":[],") && str.contains("\"Cities\":[{\"City\":\"AURORA\"},{\"City\":\"BOULDER\"}],\"ZipCodes\":[]"), str);
		// An UpdateTaxAccount call whose body has no updateData gets the error reply instead of an
		// exception.
		assertEquals("{\"error\":\"Error updating tax account........\"}", wp.api("UpdateTaxAccount&uri=taxaccount:TXTEST", "{}"));

		// The name filter TXT with active only finds just TXTEST. The percent, now 3.1, shows as
		// 3.10%, and searchString echoes the filter.
		assertEquals("{\"tableData\":[{\"Name\":{\"value\":\"TXTEST\",\"tooltip\":\"\",\"style\":\"\"},\"Percent\":{\"value\":\"3.10%\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],"
				+ "\"searchString\":\"Search: TXT & Active Only\"}", wp.api("TaxAccountListingService", "{\"name\":\"TXT\",\"filterKey\":\"\",\"activeOnly\":true," + FIELDS + "}"));
		// With filterKey showall only the search text is checked, since the full list depends on
		// what other tests have created.
		assertTrue(wp.api("TaxAccountListingHandler&api=TaxAccountListingService", "{\"name\":\"\",\"filterKey\":\"showall\",\"activeOnly\":false," + FIELDS + "}")
				.endsWith("\"searchString\":\"Search: Show All\"}"));
		// A name that matches nothing gives an empty table and the not-found message.
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Sales Accounts found\"}",
				wp.api("TaxAccountListingService", "{\"name\":\"TXNONE\",\"filterKey\":\"\",\"activeOnly\":false," + FIELDS + "}"));
	}

	@Test
	public void listPageDefaultsAndColumns() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertTrue(wp.page("Home").contains("<a href=\"?PageID=TaxAccountListPanel\" class=\"nmenu-item\">TAX ACCOUNTS</a>"));
		assertTrue(wp.page("TaxAccountListPanel").contains("<title>OASIS - Tax Accounts</title>"));
		// A new account defaults to active.
		assertTrue(wp.api("DefaultTaxAccountInformation", "{}").startsWith("{\"GeneralData\":{\"TaxAccountID\":\"\",\"State\":\"\",\"Description\":\"\",\"CrossoverAccount\":\"\",\"Active\":\"Y\","));
		assertTrue(wp.api("TaxAccountListingColumns", "{}").contains("{\"name\":\"Priority\",\"sort\":\"none\",\"dataType\":\"INTEGER\""));
		assertTrue(wp.api("TaxAccountListingUserColumns", "{}").startsWith("{\"columns\":[{\"name\":\"Name\",\"sort\":\"asc\""));
		// Saving this one-column set replaces the user's columns, and the read after it must
		// return the same text, so the save has to come first.
		String strColumns = "{\"columns\":[{\"name\":\"State\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}";
		assertEquals("{}", wp.api("TaxAccountsSaveUserListingColumns", strColumns));
		assertEquals(strColumns, wp.api("TaxAccountListingHandler&api=TaxAccountListingUserColumns", "{}"));
	}
}
