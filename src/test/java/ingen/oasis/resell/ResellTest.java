/*
 * Creates a resell company by editing the editor's default JSON, then checks the company in order
 * by its ID, its information, an update, the listing services and user columns, and the list page.
 * Later calls depend on the RSTEST row that the create step writes.
 */
package ingen.oasis.resell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A resell (buy/sell) company created from the editor's defaults, checked by its ID, read, updated,
 * listed by the listing APIs and shown on the resell list page.
 */
public class ResellTest
{
	@Test
	public void createUpdateAndList() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The defaults come back with empty strings and an empty phone list. The replacements
		// below depend on this exact text.
		String str = wp.api("EditResellAPIHandler&api=DefaultResell", "{}");
		assertTrue(str.startsWith("{\"GeneralData\":{\"BSID\":\"\"") && str.contains("\"PhoneTypes\":[]"), str);
		// Fills the form with plain string replacements, so any change in the order or spacing of
		// the default keys would leave a field unfilled without an error.
		String strData = str.replace("\"BSID\":\"\",\"Name\":\"\"", "\"BSID\":\"RSTEST\",\"Name\":\"Resell Test Co\"").replace("\"POPrefix\":\"\"", "\"POPrefix\":\"RT\"")
				.replace("\"PhoneTypes\":[]", "\"PhoneTypes\":[{\"ID\":\"Phone\",\"Phone\":\"555-0170\",\"Ext\":\"\"}]")
				.replace("\"FreightAmount\":\"\"", "\"FreightAmount\":12.5").replace("\"DaysToPay\":\"\"", "\"DaysToPay\":30");
		// Before the create the ID is unused. Afterwards the same check, reached through the
		// handler's api parameter, reports that it exists.
		assertEquals("{\"HasResellID\":false}", wp.api("ValidateResellID&resellID=RSTEST", "{}"));
		// The company's data is sent under the createData key.
		assertEquals("{\"Created\":true}", wp.api("CreateResell", "{\"createData\":" + strData + "}"));
		assertEquals("{\"HasResellID\":true}", wp.api("EditResellAPIHandler&api=ValidateResellID&resellID=RSTEST", "{}"));

		str = wp.api("ResellInformation&uri=resell:RSTEST", "{}");
		assertTrue(str.contains("\"Name\":\"Resell Test Co\"") && str.contains("\"Phone\":\"555-0170\"") && str.contains("\"DaysToPay\":30"), str);
		// Sends back the information just read, with the name changed, as updateData.
		assertEquals("{\"Updated\":true}", wp.api("EditResellAPIHandler&api=UpdateResell&uri=resell:RSTEST", "{\"updateData\":" + str.replace("Resell Test Co", "Resell Test Corp") + "}"));

		String strFields = "\"dataFields\":[{\"name\":\"BSID\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"CompanyName\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";
		// Searching by name "resell test" finds "Resell Test Corp". The reply echoes the search
		// text in searchString.
		str = wp.api("ResellListingHandler&api=ResellListingService", "{\"filterKey\":\"byName\",\"description\":\"resell test\"," + strFields + "}");
		assertEquals("{\"tableData\":[{\"BSID\":{\"value\":\"RSTEST\",\"tooltip\":\"\",\"style\":\"\"},\"CompanyName\":{\"value\":\"Resell Test Corp\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],\"searchString\":\"Search: resell test\"}", str);
		assertTrue(wp.api("ResellListingService", "{\"filterKey\":\"showall\"," + strFields + "}").contains("\"Search: Show All\""));
		assertTrue(wp.api("ResellListingColumns", "{}").contains("{\"name\":\"CompanyName\",\"sort\":\"none\""));
		// Saves this user's listing columns, and the next call must return exactly the same
		// columns.
		wp.api("ResellSaveUserListingColumns", "{\"columns\":[{\"name\":\"BSID\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}");
		assertEquals("{\"columns\":[{\"name\":\"BSID\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}", wp.api("ResellListingHandler&api=ResellListingUserColumns", "{}"));

		// The Home page links to the resell list, which then shows the updated name.
		assertTrue(wp.page("Home").contains("?PageID=ResellListPanel"));
		str = wp.page("ResellListPanel");
		assertTrue(str.contains("<td>RSTEST</td><td>Resell Test Corp</td>"), str);
	}
}
