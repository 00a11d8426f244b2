/*
 * Seeds two manufacturers named Zephyrine in Tulsa, one active and one inactive, and a tag key
 * with the values Gold and Silver, one attached to each. The tests call the listing service and
 * the listing handler's sub-apis with JSON and check the parsed answers. The handler's previous
 * search returns what the same session last searched, so its check depends on the calls before it
 * in the same method. Saved columns are read back by the same login right after saving.
 */
package ingen.oasis.manufacturers.listing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The manufacturer listing APIs: a name search with active only, the search remembered as the
 * previous one, the search tags and an advanced search narrowed by one, the user's columns saved and
 * read back, and the handler's refusal of an unknown api.
 */
public class ManufacturerListingTest
{
	@BeforeAll
	static void manufacturers() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, MailCity) KEY (ManufacturerID) VALUES "
					+ "('MLTEST1', 'MLT1', 'Zephyrine Lamps', 'Y', 'Tulsa'), ('MLTEST2', 'MLT2', 'Zephyrine Old Stock', 'N', 'Tulsa')");
			// No column list, so the values follow the table's column order, KeyName first.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_ATTACHMENT_KEYS KEY (KeyName) VALUES ('MLTestGrade', 'K')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_ATTACHMENT_KEY_VALUES (KeyName, KeyValue) KEY (KeyName, KeyValue) VALUES ('MLTestGrade', 'Gold'), ('MLTestGrade', 'Silver')");
			// Gold on MLTEST1 and Silver on MLTEST2, so a tag search picks out one of them.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURER_ATTACHMENTS (ManufacturerID, AttachmentID, TagKey, TagValue) KEY (ManufacturerID, AttachmentID) VALUES ('MLTEST1', 1, 'MLTestGrade', 'Gold'), ('MLTEST2', 1, 'MLTestGrade', 'Silver')");
		}
	}

	@Test
	public void searchAndPreviousSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strSearch = "{\"searchModel\":{\"companyName\":\"zephyrine\",\"activeOnly\":true,\"filterKey\":\"\"},"
				+ "\"dataFields\":[{\"name\":\"ManufacturerName\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"City\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]}";
		JObject jo = new JObject(wp.api("ManufacturerListingService", strSearch));
		assertEquals(1, jo.getArrayForKey("tableData").getSize(), jo.toString());
		assertEquals("Zephyrine Lamps", jo.getStringAtPath("tableData.0.ManufacturerName.value"));
		assertEquals("Tulsa", jo.getStringAtPath("tableData.0.City.value"));
		// The search string joins the name and Active Only with " & ".
		assertEquals("Search: zephyrine & Active Only", jo.getStringForKey("searchString"));

		// The only "true" in the request is activeOnly, so the replace turns it off and both
		// Zephyrine rows come back.
		jo = new JObject(wp.api("ManufacturerListingService", strSearch.replace("true", "false")));
		assertEquals(2, jo.getArrayForKey("tableData").getSize(), jo.toString());

		// Returns the search made just above as its searchModel.
		jo = new JObject(wp.api("ManufacturerListingHandler&api=ManufacturerListingPreviousSearch", "{}"));
		assertEquals("zephyrine", jo.getStringAtPath("searchModel.companyName"), jo.toString());

		// With no match the search string reports that none were found; an empty dataFields list
		// is accepted.
		jo = new JObject(wp.api("ManufacturerListingService", "{\"searchModel\":{\"companyName\":\"no such maker\",\"activeOnly\":false,\"filterKey\":\"\"},\"dataFields\":[]}"));
		assertEquals("Search: No Manufacturers found", jo.getStringForKey("searchString"));
	}

	@Test
	public void searchTags() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.api("ManufacturerListingHandler&api=ManufacturerListingSearchTags", "{}");
		// Each tag key is offered as a combo box whose value list puts an empty choice before the
		// key's values.
		assertTrue(str.contains("{\"TagKey\":\"MLTestGrade\",\"TagValue\":\"\",\"Type\":\"ComboBox\",\"ValueList\":[\"\",\"Gold\",\"Silver\"]}"), str);

		// advanceSearch with activeOnly false and the tag Silver leaves only the inactive MLTEST2.
		JObject jo = new JObject(wp.api("ManufacturerListingService", "{\"searchModel\":{\"filterKey\":\"advanceSearch\",\"activeOnly\":false,\"companyName\":\"zephyrine\","
				+ "\"SearchTags\":[{\"TagKey\":\"MLTestGrade\",\"TagValue\":\"Silver\"}]},\"dataFields\":[{\"name\":\"ManufacturerName\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}"));
		assertEquals(1, jo.getArrayForKey("tableData").getSize(), jo.toString());
		assertEquals("Zephyrine Old Stock", jo.getStringAtPath("tableData.0.ManufacturerName.value"));
	}

	@Test
	public void usersColumns() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("SaveUsersManufacturerListingColumns", "{\"columns\":[{\"name\":\"State\",\"sort\":\"desc\",\"dataType\":\"TEXT\"},{\"name\":\"ManufacturerName\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]}");
		JObject jo = new JObject(wp.api("UsersManufacturerListingColumns", "{}"));
		// Columns come back in the saved order with their sort, State desc first.
		assertEquals("State", jo.getStringAtPath("columns.0.name"), jo.toString());
		assertEquals("desc", jo.getStringAtPath("columns.0.sort"));
		assertEquals(2, jo.getArrayForKey("columns").getSize());

		String str = wp.api("ManufacturerListingHandler&api=NoSuchListing", "{}");
		// An unknown api name gives an error text that names it.
		assertTrue(str.contains("No api available for NoSuchListing"), str);
	}
}
