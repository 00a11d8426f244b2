/*
 * Drives the location API through a logged-in web session in one fixed order: create LCTEST, check
 * that its ID is now known, update it to inactive with a new description, read it back, then list
 * it twice. Each step relies on the one before it, since the listings find the row only because
 * its description was changed to start with the searched text.
 */
package ingen.oasis.location;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Locations through the web program: one created and updated is read back and found by the
 * listing, which keeps to the active ones when asked.
 */
public class LocationTest
{
	@Test
	public void createUpdateAndList() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertEquals("{\"Created\":true}", wp.api("CreateLocation", "{\"createData\":{\"LocationID\":\"LCTEST\",\"Description\":\"Location of the test\",\"Active\":\"Y\"}}"));
		assertEquals("{\"HasLocationID\":true}", wp.api("ValidateLocationID&locationID=LCTEST", "{}"));
		// Active goes from Y to N here, which is what makes the second listing come back empty.
		assertEquals("{\"Updated\":true}", wp.api("UpdateLocation&uri=location:LCTEST", "{\"updateData\":{\"LocationID\":\"LCTEST\",\"Description\":\"Renamed location\",\"Active\":\"N\"}}"));
		assertEquals("{\"LocationID\":\"LCTEST\",\"Description\":\"Renamed location\",\"Active\":\"N\",\"HasData\":true}", wp.api("LocationInformation&uri=location:LCTEST", "{}"));

		// Shared tail for both listing requests; it closes the JSON object opened in each request
		// string.
		String strFields = ",\"dataFields\":[{\"name\":\"Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Description\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]}";
		String str = wp.api("LocationListingService", "{\"filterKey\":\"\",\"description\":\"Renamed loc\",\"activeOnly\":false" + strFields);
		assertEquals("{\"tableData\":[{\"Name\":{\"value\":\"LCTEST\",\"tooltip\":\"\",\"style\":\"\"},\"Description\":{\"value\":\"Renamed location\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],\"searchString\":\"Search: Renamed loc\"}", str);
		// Same search with activeOnly true: the only match is inactive, so the table is empty and
		// the search string reports that none were found.
		str = wp.api("LocationListingService", "{\"filterKey\":\"\",\"description\":\"Renamed loc\",\"activeOnly\":true" + strFields);
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Locations found\"}", str);
	}
}
