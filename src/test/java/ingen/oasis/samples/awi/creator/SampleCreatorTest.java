/*
 * Saves a sample through the creator page, finds its new ID from the SMPL_ITEM row, then follows
 * the redirect to the image page. There it uploads a picture, which becomes both the kit's picture
 * and an attachment, and continues to the kit's own page.
 */
package ingen.oasis.samples.awi.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * A sample made on the creator page (SampleCreator): its SMPL_ITEM row, then its photo uploaded on
 * the image page (SampleCreatorImage) that the save goes on to, and the image page's continue.
 */
public class SampleCreatorTest
{
	@Test
	public void sampleCreatedWithPhoto() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String str = wp.page("SampleCreator");
		assertTrue(str.contains("<option>6 - Good</option>"), str);
		// The form sends the type as "Catalog" and the condition as "6 - Good". The row stores C
		// and 6.
		str = wp.post("UI?PageID=SampleCreator", "TF_FrameInstance=1&TF_partNumberField=CRT-100&TF_manufacturerField=CRTMFG&TF_tagField=CRT7&TF_sampleTypeField=Catalog"
			+ "&TF_conditionField=6+-+Good&TF_binField=None&TF_notesField=From+the+show&TF_saveSample=Save").body();
		int nID;
		// The kit ID is only known from the database, and the redirect check below needs it.
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT SampleKitID, ManufacturerID, SampleType, TAG, Condition, Notes FROM SMPL_ITEM WHERE PartNumber = 'CRT-100'"))
		{
			assertTrue(rs.next());
			nID = rs.getInt(1);
			assertEquals("CRTMFG C CRT7 6 From the show", rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getInt(5) + " " + rs.getString(6));
		}
		String strImage = "SampleCreatorImage:samples:OASIS:" + nID;
		// Saving redirects to the image page of the new kit.
		assertEquals("<script>location.href='?PageID=" + strImage + "';</script>", str);
		str = wp.page(strImage);
		assertTrue(str.contains("uri=" + strImage), str);
		// Uploads four bytes, so the picture's stored length should be 4.
		wp.upload("FileUploadService&model=ingen.oasis.samples.awi.creator.SampleCreatorImageUpload&uri=" + strImage, "kit.png", new byte[] { 1, 2, 3, 4 });
		try (Connection conn = WebProgram.connect();
			ResultSet rs = conn.createStatement().executeQuery("SELECT LENGTH(i.Picture), a.FileName FROM SMPL_ITEM i JOIN SMPL_ITEM_ATTACHMENTS a ON a.DBID = i.DBID AND a.SampleKitID = i.SampleKitID WHERE i.SampleKitID = " + nID))
		{
			assertTrue(rs.next());
			// The attachment is named after the part number and the gallery number.
			assertEquals("4 CRT-100 Photo Gallery 1.png", rs.getInt(1) + " " + rs.getString(2));
		}
		// Continue leads on to the kit's own page.
		str = wp.post("UI?PageID=" + strImage, "TF_FrameInstance=1&TF_continue=Continue").body();
		assertEquals("<script>location.href='?PageID=samples:OASIS:" + nID + "';</script>", str);
	}
}
