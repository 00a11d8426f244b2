/*
 * Makes a kit through the creator page so that it exists, looks up its ID, then opens the kit's
 * page and changes the tag, type, notes and return-by date. After that it reads the row back from
 * SMPL_ITEM.
 */
package ingen.oasis.samples.awi.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A sample kit's own page (samples:<DBID>:<ID>), the window of SamplesEditorSource, where the
 * creator's image page goes on to: a kit made on the creator page, changed and saved there.
 */
public class SamplesEditorPageTest
{
	@Test
	public void sampleChangedOnItsPage() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The creator page is opened before the post that fills in its form.
		wp.page("SampleCreator");
		wp.post("UI?PageID=SampleCreator", "TF_FrameInstance=1&TF_partNumberField=EDT-200&TF_manufacturerField=EDTMFG&TF_tagField=EDT1&TF_sampleTypeField=Agency"
			+ "&TF_conditionField=6+-+Good&TF_binField=None&TF_notesField=New&TF_saveSample=Save");
		int nID;
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT SampleKitID FROM SMPL_ITEM WHERE PartNumber = 'EDT-200'"))
		{
			assertTrue(rs.next());
			nID = rs.getInt(1);
		}
		String strURI = "samples:OASIS:" + nID;
		String str = wp.page(strURI);
		assertTrue(str.contains("<title>OASIS - Sample</title>") && str.contains("value=\"EDT-200\"") && str.contains("value=\"EDT1\""), str);
		// The page takes the return-by date as month/day/year.
		str = wp.post("UI?PageID=" + strURI, "TF_FrameInstance=1&TF_PartNumber=EDT-200&TF_ManufacturerID=EDTMFG&TF_TAG=EDT2&TF_SampleType=Project"
			+ "&TF_conditionField=6+-+Good&TF_BinLocationWithDescription=None&TF_ReturnByDate=12/20/2030&TF_Notes=Back+from+the+show&TF_Save=Save").body();
		assertEquals("<script>location.href='?PageID=" + strURI + "';</script>", str);
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT TAG, SampleType, Notes, ReturnByDate FROM SMPL_ITEM WHERE SampleKitID = " + nID))
		{
			assertTrue(rs.next());
			// "Project" is stored as P. getDate prints the date as year-month-day.
			assertEquals("EDT2 P Back from the show 2030-12-20", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getDate(4));
		}
	}
}
