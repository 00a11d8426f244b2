package ingen.oasis.manufacturers.awi.editor.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A manufacturer made on the creator page (ManufacturerCreator) and changed on the general editor
 * page that its Save goes to; one without an ID, and a second one with the same ID, are refused with
 * the banner's message.
 */
public class ManufacturerEditorPagesTest
{
	/**
	 * Gives "DisplayID/Name/Active" for the manufacturer, or null when there is no such row.
	 */
	static String row(String strID) throws Exception
	{
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT DisplayID || '/' || ManufacturerName || '/' || Active FROM CHSC_MANUFACTURERS WHERE ManufacturerID = '" + strID + "'"))
		{
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void createThenEdit() throws Exception
	{
		WebProgram wp = WebProgram.login();
		wp.page("ManufacturerCreator");
		String str = wp.post("UI?PageID=ManufacturerCreator", "TF_FrameInstance=1&TF_ManufacturerID=&TF_DisplayID=&TF_ManufacturerName=Blank+ID+Mfg&TF_Active=Active&TF_Save=Save").body();
		assertTrue(str.contains("ManufacturerID cannot be blank"), str);
		// The refused save must not leave a row with an empty ID behind.
		assertEquals(null, row(""));
		str = wp.post("UI?PageID=ManufacturerCreator", "TF_FrameInstance=1&TF_ManufacturerID=MEPTEST&TF_DisplayID=&TF_ManufacturerName=Pages+Test+Mfg&TF_Active=Active&TF_Save=Save").body();
		// A successful Save answers with the general editor page of the new manufacturer.
		assertTrue(str.contains("PageID=ManufacturerEditorGeneral:manufacturer:MEPTEST"), str);
		// a blank display ID is the manufacturer's ID
		assertEquals("MEPTEST/Pages Test Mfg/Y", row("MEPTEST"));

		str = wp.page("ManufacturerEditorGeneral:manufacturer:MEPTEST");
		assertTrue(str.contains("value=\"Pages Test Mfg\""), str);
		// The Active choice "Inactive" is stored as N.
		wp.post("UI?PageID=ManufacturerEditorGeneral:manufacturer:MEPTEST", "TF_FrameInstance=1&TF_DisplayID=MEP&TF_ManufacturerName=Pages+Test+Mfg+Two&TF_Active=Inactive&TF_Save=Save");
		assertEquals("MEP/Pages Test Mfg Two/N", row("MEPTEST"));

		wp.page("ManufacturerCreator");
		str = wp.post("UI?PageID=ManufacturerCreator", "TF_FrameInstance=1&TF_ManufacturerID=MEPTEST&TF_DisplayID=X&TF_ManufacturerName=Other&TF_Active=Active&TF_Save=Save").body();
		// The duplicate is refused before anything is written: the existing row stays as it was
		// edited.
		assertTrue(str.contains("Duplicate ManufacturerID. Manufacturer with ManufacturerID already exists."), str);
		assertEquals("MEP/Pages Test Mfg Two/N", row("MEPTEST"));
	}
}
