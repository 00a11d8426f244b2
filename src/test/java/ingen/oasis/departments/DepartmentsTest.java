/*
 * Creates department DPTEST through the API, updates it, reads it back, lists it with and without
 * the active-only filter, views it on the list page, and finally tries to create it again. The
 * steps depend on each other: the update sets Active to N, so the active-only listing must be
 * empty, and the last create must fail because DPTEST already exists.
 */
package ingen.oasis.departments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * Departments through the web program: one created and updated is read back, found by the listing
 * and shown on the list page; an ID already taken is refused.
 */
public class DepartmentsTest
{
	@Test
	public void createUpdateAndList() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertEquals("{\"Created\":true}", wp.api("CreateDepartment", "{\"createData\":{\"DepartmentID\":\"DPTEST\",\"Description\":\"Department of the test\",\"Active\":\"Y\"}}"));
		assertEquals("{\"Updated\":true}", wp.api("UpdateDepartment&uri=department:DPTEST", "{\"updateData\":{\"DepartmentID\":\"DPTEST\",\"Description\":\"Renamed department\",\"Active\":\"N\"}}"));
		assertEquals("{\"DepartmentID\":\"DPTEST\",\"Description\":\"Renamed department\",\"Active\":\"N\",\"HasData\":true}", wp.api("DepartmentInformation&uri=department:DPTEST", "{}"));

		// Two columns, Name sorted ascending; the closing brace ends the payload that each listing
		// call begins.
		String strFields = ",\"dataFields\":[{\"name\":\"Name\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Active\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]}";
		String str = wp.api("DepartmentsListingService", "{\"filterKey\":\"\",\"name\":\"DPTE\",\"activeOnly\":false" + strFields);
		// With activeOnly false the inactive DPTEST is found by the partial name DPTE, and the
		// searchString echoes that text.
		assertEquals("{\"tableData\":[{\"Name\":{\"value\":\"DPTEST\",\"tooltip\":\"\",\"style\":\"\"},\"Active\":{\"value\":\"N\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],\"searchString\":\"Search: DPTE\"}", str);
		str = wp.api("DepartmentsListingService", "{\"filterKey\":\"\",\"name\":\"DPTE\",\"activeOnly\":true" + strFields);
		// With no rows the searchString reads 'No Departments found' instead of echoing the
		// search.
		assertEquals("{\"tableData\":[],\"searchString\":\"Search: No Departments found\"}", str);

		str = wp.page("DepartmentListPanel");
		assertTrue(str.contains("<title>OASIS - Departments</title>") && str.contains("<td>DPTEST</td><td>Renamed department</td><td>N</td>"), str);

		// A second create with the same ID is refused with an error in the reply.
		str = wp.api("CreateDepartment", "{\"createData\":{\"DepartmentID\":\"DPTEST\",\"Description\":\"Again\",\"Active\":\"Y\"}}");
		assertTrue(str.contains("\"error\":\"Error creating department........\""), str);
	}
}
