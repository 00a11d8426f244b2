/*
 * Seeds a manufacturer, two distributors and a representative, then edits the manufacturer's
 * account and representative rows through the editor's APIs, each call naming the manufacturer by
 * the uri suffix in URI. An update sends the full list of rows, so each test reads back after
 * updating to see which rows were kept, changed or removed, and which stored fields survived.
 */
package ingen.oasis.manufacturers.awi.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The manufacturer editor's accounts and representatives: what an update posts is read back, a
 * row left out of the next update is deleted, and a row read back can be posted again as it is.
 */
public class ManufacturerEditorTest
{
	/**
	 * Appended to the API names; the editor page id it carries names the manufacturer METEST.
	 */
	static final String URI = "&uri=ManufacturerEditorGeneral:manufacturer:METEST";

	@BeforeAll
	static void manufacturer() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('METEST', 'MET', 'Editor Test Mfg', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) KEY (DistributorID) VALUES ('METDIST1', 'MD1', 'Editor Supply One', 'Y'), ('METDIST2', 'MD2', 'Editor Supply Two', 'Y')");
			conn.createStatement().executeUpdate("MERGE INTO CHSC_REPRESENTATIVES (RepresentativeID, DisplayID, RepresentativeName) KEY (RepresentativeID) VALUES ('METREP', 'MREP', 'Editor Reps')");
		}
	}

	@Test
	public void accounts() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The first update posts two accounts; only METDIST1 gets a DiscountLevel.
		JObject jo = new JObject(wp.api("ManufacturerAccountsService&action=UpdateAccounts" + URI, "{\"manufacturerAccountsData\":["
				+ "{\"DistributorDisplayID\":{\"value\":\"METDIST1\"},\"AccountNumber\":{\"value\":\"A-1\"},\"DiscountLevel\":{\"value\":\"3\"}},"
				+ "{\"DistributorDisplayID\":{\"value\":\"METDIST2\"},\"AccountNumber\":{\"value\":\"A-2\"}}]}"));
		assertEquals("true", jo.getStringForKey("Updated"), jo.toString());
		// The second update posts METDIST1 alone with a new account number; METDIST2 is left out
		// and is expected to be gone afterward.
		wp.api("UpdateManufacturerAccountsData" + URI, "{\"manufacturerAccountsData\":[{\"DistributorDisplayID\":{\"value\":\"METDIST1\"},\"AccountNumber\":{\"value\":\"A-1b\"}}]}");

		// GetAccounts takes the page address in the body, with its colons URL-encoded as %3A,
		// rather than a uri query parameter.
		jo = new JObject(wp.api("ManufacturerAccountsService&action=GetAccounts", "{\"uri\":\"/OASIS/UI?PageID=ManufacturerEditorGeneral%3Amanufacturer%3AMETEST\"}"));
		assertEquals(1, jo.getArrayAtPath("AccountData.mfgAccountDataRows").getSize(), jo.toString());
		assertEquals("Editor Supply One", jo.getStringAtPath("AccountData.mfgAccountDataRows.0.DistributorName.value"));
		assertEquals("A-1b", jo.getStringAtPath("AccountData.mfgAccountDataRows.0.AccountNumber.value"));
		// The second update sent no DiscountLevel, yet 3 is still read back: a field missing from
		// a posted row keeps its stored value.
		assertEquals("3", jo.getStringAtPath("AccountData.mfgAccountDataRows.0.DiscountLevel.value"));
	}

	@Test
	public void representatives() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.api("UpdateManufacturerRepresentativesData" + URI, "{\"manufacturerRepresentativesData\":[{\"RepresentativeDisplayID\":{\"value\":\"METREP\"},\"AccountNumber\":{\"value\":\"R-1\"},\"DiscountLevel\":{\"value\":\"2\"}}]}");
		JObject jo = new JObject(wp.api("ManufacturerRepresentativesService&action=GetRepresentatives" + URI, "{}"));
		// The first row of the read-back, reused below as the body of the next update.
		JObject joRow = jo.getObjectAtPath("RepresentativesData.mfgRepDataRows.0");
		assertEquals("Editor Reps", joRow.getStringAtPath("Name.value"), jo.toString());
		assertEquals("2", joRow.getStringAtPath("DiscountLevel.value"));

		// the row as it was read, with a new account number, is posted back
		joRow.getObjectForKey("AccountNumber").set("value", "R-2");
		// The row is posted with every field the read returned, Name included, and must be taken
		// as input as it stands.
		wp.api("UpdateManufacturerRepresentativesData" + URI, "{\"manufacturerRepresentativesData\":[" + joRow.getJSON() + "]}");
		jo = new JObject(wp.api("GetManufacturerRepresentativesData" + URI, "{}"));
		// Still one row: the re-posted row replaced the earlier one for METREP rather than adding
		// a second.
		assertEquals(1, jo.getArrayAtPath("RepresentativesData.mfgRepDataRows").getSize(), jo.toString());
		assertEquals("R-2", jo.getStringAtPath("RepresentativesData.mfgRepDataRows.0.AccountNumber.value"));
	}
}
