/*
 * Tests the samples list page, its listing and search APIs, labels and deletion against four kits
 * of manufacturer SMPLT1, inserted once before all tests. Kit 7001 is an available agency sample,
 * 7002 a checked-out catalog, 7003 a returned project sample and 7004 is there to be deleted. Two
 * quotes and a bin back the project and bin searches. Every test shares these rows, and
 * labelsAttachmentsAndDelete removes kit 7004.
 */
package ingen.oasis.samples.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The samples list page (SamplesIndex) with its searches, find panel and find dialog, the listing
 * APIs behind the list's Vue view, the find listing and the mobile search partial, on three kits
 * of a manufacturer of their own: an available agency sample, a checked-out catalog and a returned
 * project sample.
 */
public class SamplesListTest
{
	/**
	 * Runs once before every test in the class, so the IDs 7001 to 7004 must not already be in
	 * use.
	 */
	@BeforeAll
	public static void addSamples() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName) VALUES (?, ?)", "SMPLT1", "Sampletest Lighting");
			String strSQL = "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, ManufacturerID, SampleType, TAG, Status, Condition, Notes, CreateDate, UpdateDate)"
					+ " VALUES ('OASIS', ?, ?, 'SMPLT1', ?, ?, ?, 6, ?, NOW(), NOW())";
			// The parameters are kit ID, part number, sample type, tag, status and notes, in that
			// order. Status 0 is the available kit and 3 the returned one. Condition is fixed at 6
			// for every kit.
			run(conn, strSQL, 7001, "SMPLT-100", "A", "ST7001", 0, "Lobby fixture");
			run(conn, strSQL, 7002, "SMPLT-200", "C", "ST7002", 1, "Catalog");
			run(conn, strSQL, 7003, "SMPLT-300", "P", "ST7003", 3, "Returned");
			run(conn, strSQL, 7004, "SMPLT-400", "A", "ST7004", 0, "To delete");
			// The open checkout row is what makes kit 7002 checked out.
			run(conn, "INSERT INTO SMPL_ITEM_CHECKOUT (DBID, SampleKitID, CheckoutID, UserID, DateOut) VALUES ('OASIS', 7002, 1, 'ADMIN', NOW())");
			run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, Project, DistributorID, ParentID) VALUES ('OASIS', 7001, 'Sampletest Tower', 'SMPLCUST', 7001)");
			// Quote 7002 has ParentID 0, which mobileSearch relies on to leave it out.
			run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, Project, DistributorID, ParentID) VALUES ('OASIS', 7002, 'Sampletest Annex', 'SMPLCUST', 0)");
			run(conn, "INSERT INTO SMPL_LOCATION_BIN (DBID, BinLocationID, LocationName, LocaitonDescription) VALUES ('OASIS', 7001, 'ST-BIN-7', 'Test shelf')");
		}
	}

	/**
	 * Binds the parameters to the placeholders in the order given. JDBC counts placeholders from
	 * 1, hence n + 1.
	 */
	static void run(Connection conn, String strSQL, Object... aParams) throws Exception
	{
		try (PreparedStatement stmt = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < aParams.length; n++)
				stmt.setObject(n + 1, aParams[n]);
			stmt.executeUpdate();
		}
	}

	@Test
	public void listPageSearches() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertTrue(wp.page("Home").contains("?PageID=SamplesIndex"));

		// Available Items lists kit 7001 but not 7002, which is checked out.
		String str = wp.page("SamplesIndex:Find=Available");
		assertTrue(str.contains("Available Items") && str.contains("<td>SMPLT-100</td><td>Sampletest Lighting</td>"), str);
		assertFalse(str.contains("SMPLT-200"), str);

		// The item search ignores case: "smplt-2" finds SMPLT-200.
		str = wp.post("UI?PageID=SamplesIndex", "TF_FrameInstance=1&TF_Item=smplt-2&TF_go=Go").body();
		assertTrue(str.contains("Showing search results for smplt-2") && str.contains("<td>SMPLT-200</td>") && !str.contains("SMPLT-100"), str);

		// The button's field name contains a space, so it is URL-encoded.
		str = wp.post("UI?PageID=SamplesIndex", "TF_FrameInstance=1&" + WebProgram.encode("TF_Checked Out") + "=x").body();
		assertTrue(str.contains("<td>SMPLT-200</td>") && !str.contains("SMPLT-100"), str);

		// The find panel of the page, then the same search through the find dialog's form.
		str = wp.post("UI?PageID=SamplesIndex", "TF_FrameInstance=1&TF_tagNumber=ST700&TF_checkedOut=Y&TF_Ok=Find").body();
		assertTrue(str.contains("<td>SMPLT-200</td>") && !str.contains("SMPLT-100"), str);
		// The description "lobby" matches only kit 7001, whose notes are "Lobby fixture". The
		// reply also carries the find dialog's form.
		str = wp.post("UI?PageID=SamplesIndex", "SubAction=SampleFindDialog_form&TF_FrameInstance=1&TF_manufacturer=SMPLT1&TF_description=lobby&TF_Ok=Find").body();
		assertTrue(str.contains("id=\"SampleFindDialog_form\"") && str.contains("<td>SMPLT-100</td>") && !str.contains("SMPLT-300"), str);
	}

	@Test
	public void listingAPIs() throws Exception
	{
		WebProgram wp = WebProgram.login();
		String strFields = "\"dataFields\":[{\"name\":\"CatalogNumber\",\"sort\":\"asc\",\"dataType\":\"TEXT\"},{\"name\":\"Status\",\"sort\":\"none\",\"dataType\":\"TEXT\"}]";
		// allCatalogs keeps only the catalog kit, type C.
		String str = wp.api("SamplesListingAPIHandler&api=SamplesListingService", "{\"filterKey\":\"allCatalogs\"," + strFields + "}");
		assertTrue(str.contains("\"SMPLT-200\"") && !str.contains("SMPLT-100") && !str.contains("SMPLT-300"), str);
		// The advanced search combines a manufacturer, the description "return" and an empty
		// return-by date, and only kit 7003 matches.
		str = wp.api("SamplesListingService", "{\"filterKey\":\"advanceSearch\",\"manufacturer\":[{\"id\":\"SMPLT1\"}],\"description\":\"return\",\"returnByDate\":{}," + strFields + "}");
		assertEquals("{\"tableData\":[{\"CatalogNumber\":{\"value\":\"SMPLT-300\",\"tooltip\":\"\",\"style\":\"\"},\"Status\":{\"value\":\"Returned\",\"tooltip\":\"\",\"style\":\"\"},\"rowNumber\":0}],\"searchString\":\"Search: Advanced Search\"}", str);

		// Saved columns are read back per user, exactly as saved.
		wp.api("SamplesSaveUsersListingColumns", "{\"columns\":[{\"name\":\"Tag\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}");
		assertEquals("{\"columns\":[{\"name\":\"Tag\",\"sort\":\"desc\",\"dataType\":\"TEXT\"}]}", wp.api("SamplesListingUsersColumns", "{}"));

		// Listing names the columns to return, and Type returns the raw type code P.
		str = wp.api("SamplesListing", "{\"manufacturer\":\"SMPLT1\",\"tagNumber\":\"ST7003\",\"Listing\":\"CatalogNumber,Type\"}");
		assertEquals("{\"Listing\":[{\"CatalogNumber\":\"SMPLT-300\",\"Type\":\"P\"}]}", str);
		// A listing without any criterion is refused.
		str = wp.api("SamplesListing", "{\"Listing\":\"Tag\"}");
		assertTrue(str.contains("Missing Find object or other search criteria"), str);
	}

	/**
	 * The list page opened for one kit (or bin): its QR label and the bin's as PDF through their
	 * output dialogs, the add-attachment control that uploads to the kit, and the delete dialog.
	 */
	@Test
	public void labelsAttachmentsAndDelete() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The kit's page holds the upload link for attachments to that kit.
		String str = wp.page("SamplesIndex:samples:OASIS:7001");
		assertTrue(str.contains("/API?ajax=AttachmentUpload&factoryURI=samples:OASIS:7001&pageURI=SamplesIndex:samples:OASIS:7001"), str);
		// The label method puts the page count first, so "1 " means a one-page label.
		String strText = label(wp, "SamplesIndex:samples:OASIS:7001", "SamplePrintDialog", "2x4");
		assertTrue(strText.startsWith("1 ") && strText.contains("SMPLT-100 ST7001 Sampletest Lighting"), strText);
		// The bin page is opened before its label is printed, just as the kit page is before its
		// own.
		wp.page("SamplesIndex:bin:OASIS:7001");
		strText = label(wp, "SamplesIndex:bin:OASIS:7001", "WarehousePrintDialog", "3x3");
		assertTrue(strText.contains("ST-BIN-7 Test shelf"), strText);

		wp.page("SamplesIndex:samples:OASIS:7004");
		// Yes in the delete dialog sends the browser back to the list page.
		str = wp.post("UI?PageID=SamplesIndex:samples:OASIS:7004", "SubAction=SampleDeleteDialog_form&TF_FrameInstance=1&TF_Yes=Yes").body();
		assertEquals("<script>location.href='?PageID=SamplesIndex';</script>", str);
		// After the delete, the pattern no longer matches the deleted part.
		assertFalse(wp.api("GetMatchingSample", "{\"Pattern\":\"SMPLT-4\"}").contains("SMPLT-400"));
	}

	/** The pages of the label's PDF and its text, printed through the output dialog of the page. */
	static String label(WebProgram wp, String strPage, String strDialog, String strType) throws Exception
	{
		// One URL serves the start, the polling and the download, and differs only in its extra
		// parameters.
		String strURL = "UI?PageID=" + strPage + "&GetFile=OASISOutputDialog&OutputDialog=" + strDialog + "&Instance=1";
		String str = wp.get(strURL + "&Start=Y&TF_OutputType=" + strType).body();
		// Polls at most 50 times, 100 ms apart, about 5 seconds in all, until the page offers the
		// download. If it never does, the download is tried anyway.
		for (int n = 0; n < 50 && !str.contains("Download=Y"); n++)
		{
			Thread.sleep(100);
			str = wp.get(strURL).body();
		}
		try (PDDocument doc = PDDocument.load(wp.download(strURL + "&Download=Y")))
		{
			// The result has the form "pages text", with line breaks replaced by spaces, for
			// example "1 SMPLT-100 ST7001 ...".
			return doc.getNumberOfPages() + " " + new PDFTextStripper().getText(doc).replace("\n", " ");
		}
	}

	@Test
	public void mobileSearch() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// "sampletest" matches the manufacturer name, and each hit links to its kit's page.
		String str = wp.api("SearchSamplesByPartAndMFG&searchKey=sampletest", "{}");
		assertTrue(str.contains("?PageID=samples:OASIS:7001") && str.contains("SMPLT-300") && str.contains("Sampletest Lighting"), str);
		// The tag search shows the status of kit 7002 as Checked Out.
		str = wp.api("SearchSamplesByPartAndTag&searchKey=ST7002", "{}");
		assertTrue(str.contains("SMPLT-200") && str.contains("Checked Out") && !str.contains("SMPLT-100"), str);
		assertEquals("{\"Matching\":[{\"PartNumber\":\"SMPLT-100 (OASIS:7001)\"},{\"PartNumber\":\"SMPLT-200 (OASIS:7002)\"}],\"Count\":2}",
				wp.api("GetMatchingSample", "{\"Pattern\":\"SMPLT-\",\"MaxReturn\":1}"));
		// A manufacturer with no kits gives an empty list and a count of 0.
		assertEquals("{\"Matching\":[],\"Count\":0}", wp.api("GetMatchingSample", "{\"Pattern\":\"SMPLT-\",\"ManufacturerID\":\"SMPLT2\"}"));
		// ManufacturerID may also be a list, and here it gives the same result as the
		// one-manufacturer search.
		assertEquals("{\"Matching\":[{\"PartNumber\":\"SMPLT-100 (OASIS:7001)\"},{\"PartNumber\":\"SMPLT-200 (OASIS:7002)\"}],\"Count\":2}",
				wp.api("GetMatchingSample", "{\"Pattern\":\"SMPLT-\",\"MaxReturn\":1,\"ManufacturerID\":[\"SMPLT2\",\"SMPLT1\"]}"));
		// The bin pattern matches regardless of case.
		assertEquals("{\"Matching\":[{\"BinName\":\"ST-BIN-7\",\"BinDescription\":\"Test shelf\"}],\"Count\":1}", wp.api("GetMatchingBinName", "{\"Pattern\":\"st-bin\",\"DBID\":\"OASIS\"}"));
		// Quote 7002 belongs to no project (ParentID 0) and is left out.
		assertEquals("{\"Matching\":[{\"ProjectName\":\"Sampletest Tower\",\"ProjectID\":7001}],\"Count\":1}",
				wp.api("GetMatchingCustomerProjects", "{\"Pattern\":\"sampletest\",\"DistributorID\":\"SMPLCUST\"}"));

		// A photo taken on the phone becomes the kit's next gallery picture.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A 4 × 3 black image encoded as JPEG in memory serves as the photo.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", baos);
		assertEquals("{\"status\":200}", wp.upload("SamplesImageUploaderService&id=OASIS:7003", "photo.jpg", baos.toByteArray()));
		String strRows = wp.api("GetAttachmentsByTransaction&uri=samples:OASIS:7003&atturi=X", "{}");
		// The stored description is built from the part number and the gallery number and ends in
		// .png, even though a JPEG was sent.
		assertTrue(strRows.contains("\"Description\":\"SMPLT-300 Photo Gallery 1.png\""), strRows);
	}
}
