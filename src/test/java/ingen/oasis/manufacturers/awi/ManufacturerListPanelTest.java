/*
 * Seeds two manufacturers named Borealis, one active in Fargo and one inactive in Minot with a
 * phone, then drives the manufacturers index page by form posts and the listing APIs by JSON. Each
 * search is chosen so that the two seeded rows split: the active-only, city and phone criteria
 * each keep just one of them. Page checks look only at the table body, through rows, so that
 * search text echoed above the table is not taken as a hit.
 */
package ingen.oasis.manufacturers.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The manufacturer list page from the Home menu: the task bar's name search and My Manufacturers,
 * the find dialog and the advanced search dialog, the listing API on the find panel, and the
 * manufacturer tiles page.
 */
public class ManufacturerListPanelTest
{
	/**
	 * Every form post in taskBarAndDialogs goes to this page URL; the dialog posts add a SubAction
	 * field naming their form.
	 */
	static final String PAGE = "UI?PageID=ManufacturersIndex";

	@BeforeAll
	static void manufacturers() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// MERGE with KEY updates a row whose ManufacturerID already exists instead of failing,
			// so this setup does not fail when the rows are already present.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, MailCity, MailState) KEY (ManufacturerID) VALUES "
					+ "('MLPTEST1', 'MLP1', 'Borealis Luminaires', 'Y', 'Fargo', 'ND'), ('MLPTEST2', 'MLP2', 'Borealis Retired', 'N', 'Minot', 'ND')");
			// Only MLPTEST2 gets a phone, so the phone searches can tell the two apart; with no
			// column list the values follow the table's column order.
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURER_PHONE KEY (ManufacturerID, Sequence) VALUES ('MLPTEST2', 1, 'Phone', '701-555-0199', NULL)");
		}
	}

	static String rows(String strPage)
	{
		// The text from the tbody on; when there is no tbody, indexOf gives -1 and the whole page
		// is kept, since -1 + 1 is 0.
		return strPage.substring(strPage.indexOf("<tbody>") + 1);
	}

	@Test
	public void taskBarAndDialogs() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("Home");
		assertTrue(str.contains("<a href=\"?PageID=ManufacturersIndex\" class=\"nmenu-item\">MANUFACTURERS</a>"), str);
		str = wp.page("ManufacturersIndex");
		assertTrue(str.contains("<title>OASIS - Manufacturers</title>") && str.contains("name=\"TF_Name\""), str);

		// Name borealis with active only: Luminaires is listed and Retired, whose Active is N,
		// appears nowhere on the page.
		str = wp.post(PAGE, "TF_Name=borealis&TF_Workgroup=all&TF_ActiveOnly=Y&TF_go=Find").body();
		assertTrue(rows(str).contains("<td>Borealis Luminaires</td>") && !str.contains("Borealis Retired"), str);
		assertTrue(str.contains("Showing search results for borealis"), str);

		// My Manufacturers with ActiveOnly N lists both rows, the inactive one included.
		str = wp.post(PAGE, "TF_Workgroup=all&TF_ActiveOnly=N&TF_My+Manufacturers=My+Manufacturers").body();
		assertTrue(rows(str).contains("<td>Borealis Luminaires</td>") && rows(str).contains("<td>Borealis Retired</td>"), str);

		// City Min matches Minot and not Fargo, so only Retired is left even though inactive rows
		// are allowed.
		str = wp.post(PAGE, "SubAction=ManufacturerFindDialog_form&TF_Name=borealis&TF_City=Min&TF_ActiveOnly=N&TF_Ok=Find").body();
		assertTrue(rows(str).contains("<td>Borealis Retired</td>") && !rows(str).contains("Borealis Luminaires"), str);

		// The fragment 555-0199 matches only MLPTEST2's phone.
		str = wp.post(PAGE, "SubAction=AdvanceSearchDialog_form&TF_Phone=555-0199&TF_activeOnly=N&TF_Ok=Find").body();
		assertTrue(rows(str).contains("<td>Borealis Retired</td>") && !rows(str).contains("Borealis Luminaires"), str);
	}

	@Test
	public void listingOnFindPanelAndAdvancedSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		JObject jo = new JObject(wp.api("ManufacturersListing", "{\"Name\":\"borealis\",\"ActiveOnly\":\"Y\",\"Listing\":\"ManufacturerName,City\"}"));
		assertEquals("[{\"ManufacturerName\":\"Borealis Luminaires\",\"City\":\"Fargo\"}]", jo.getArrayForKey("Listing").getJSON());

		// Name and state match both rows; the phone fragment 0199 narrows them to Retired.
		jo = new JObject(wp.api("ManufacturerListingService", "{\"searchModel\":{\"filterKey\":\"advanceSearch\",\"activeOnly\":false,\"companyName\":\"borealis\",\"State\":\"ND\",\"Phone\":\"0199\"},"
				+ "\"dataFields\":[{\"name\":\"ManufacturerName\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}"));
		assertEquals(1, jo.getArrayForKey("tableData").getSize(), jo.toString());
		assertEquals("Borealis Retired", jo.getStringAtPath("tableData.0.ManufacturerName.value"));

		// Asking for every column with no search criteria gives an error text instead of a
		// listing.
		String str = wp.api("ManufacturersListing", "{\"Listing\":\"*\"}");
		assertTrue(str.contains("Missing Find object or other search criteria"), str);
	}

	@Test
	public void tilesPage() throws Exception
	{
		String str = WebProgram.login().page("ManufacturerTilesPanel");
		assertTrue(str.contains("<title>OASIS - Manufacturer Tiles</title>") && str.contains("name=\"TF_filter\""), str);
		assertFalse(str.contains("No Access"), str);
	}
}
