/*
 * Calls several Vue component APIs of a logged-in WebProgram and checks their JSON replies, the
 * rows they write and the text of the PDF files they make. Before the APIs that need it, test data
 * is written over a direct connection with the HomeTilesTest run and list helpers. A PDF reply
 * carries a file path at a fixed offset; the test cuts it out and reads the file with PDFText.
 */
package ingen.oasis.vue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.home.awi.HomeTilesTest;
import norian.pdf.PDFText;

/**
 * The APIs of the Vue components: a reminder made for oneself with its notification, the user's
 * icon colour changed, our addresses, the select fields (a company field without its type is
 * refused), the stock status dialog's columns and an order's merged stock status printed with notes,
 * and a memo and a submittal letter printed for a quote and listed among its attachments.
 */
public class VueApisTest
{
	@Test
	public void remindersColoursAddressesAndFields() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// A reminder sent to Me writes both a reminder row and a notification for the logged-in
		// user ADMIN, as checked below.
		assertEquals("{\"Saved\":true}", wp.api("ReminderService&action=CreateReminder",
				"{\"reminderData\":{\"title\":\"Tiles-home reminder\",\"message\":\"Call back\",\"notifyOn\":\"12/20/2030\",\"sendTo\":\"Me\"}}"));
		try (Connection conn = WebProgram.connect())
		{
			// The date given as 12/20/2030 is stored as the timestamp 2030-12-20 00:00:00.
			assertEquals("ADMIN Call back 2030-12-20 00:00:00", HomeTilesTest.list(conn, "SELECT ForUserID || ' ' || Note || ' ' || RemindAfter FROM CHSC_REMINDER WHERE Description = 'Tiles-home reminder'"));
			assertEquals("ADMIN Call back", HomeTilesTest.list(conn, "SELECT UserSelection || ' ' || MessageText FROM NOTIFICATION WHERE Title = 'Tiles-home reminder'"));
		}

		String str = wp.api("UserIconColorSelectorService&action=GetUserColorPreference", "{}");
		// Cuts the current colour name out of the reply. 13 is the length of the quoted key with
		// its colon and opening quote, so the substring starts at the value.
		String strColor = str.substring(str.indexOf("\"ColorName\":\"") + 13, str.indexOf("\",\"ColorInitials\""));
		// Picks a colour other than the current one so that the set is a real change; afterwards
		// the original colour is put back, leaving the same state for other tests.
		String strOther = strColor.equals("Seaweed") ? "Seashell" : "Seaweed";
		assertEquals("{\"Saved\":true}", wp.api("UserIconColorSelectorService&action=SetUserColorPreference", "{\"userData\":{\"UserID\":\"ADMIN\",\"ColorName\":\"" + strOther + "\"}}"));
		str = wp.api("UserIconColorSelectorService&action=GetUserColorPreference", "{}");
		assertTrue(str.startsWith("{\"UserData\":{\"UserID\":\"ADMIN\",\"Initials\":\"OA\"") && str.contains("\"ColorName\":\"" + strOther + "\""), str);
		wp.api("UserIconColorSelectorService&action=SetUserColorPreference", "{\"userData\":{\"UserID\":\"ADMIN\",\"ColorName\":\"" + strColor + "\"}}");

		str = wp.api("AddressAPIHandler&api=OurAddressData", "{}");
		assertTrue(str.startsWith("{\"OurAddresses\":[{\"AddressName\":\"WG: Main office\",\"Name\":\"OASIS Sales Agency\""), str);
		assertTrue(wp.api("CustomerSelectionOptions", "{}").startsWith("{\"SelectOptions\":[\"Recent\",\"Customers\",\"Contacts\""));
		assertTrue(wp.api("PoFieldAPI&poType=Order&action=PoSearch", "{}").contains("\"SearchType\":\"Find\""));
		str = wp.api("CompanyFieldAPI&action=CompanySearch", "{}");
		// Without its api parameter, the company field API reports the exception inside the reply
		// and does not fail the call.
		assertTrue(str.contains("\"Exception\":\"java.lang.Exception: Must provide api parameter\""), str);
		str = wp.api("StockStatusHandler&api=GetInitStockStatusDialog", "{\"isOneItem\":true,\"mfgId\":\"\",\"uri\":\"\"}");
		assertTrue(str.startsWith("{\"initStockStatusDialog\":{\"stockStatusDataColumns\":[{\"name\":\"Quantity\""), str);
	}

	@Test
	public void printStockStatus() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// MERGE with KEY stops this statement from failing when the manufacturer row already
			// exists.
			HomeTilesTest.run(conn, "MERGE INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) KEY (ManufacturerID) VALUES ('SSMFG', 'SSMFG', 'Stock Mfg', 'Y')");
			HomeTilesTest.run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, EntryDate) VALUES ('OASIS', 7931, 'SS-7931', 'SSMFG', CURRENT_TIMESTAMP)");
			// Two lines of the same part, with quantities 2 and 3. With merging on they print as
			// one line of 5.0, and no line of 2.0 appears.
			HomeTilesTest.run(conn, "INSERT INTO CHSC_POLINE (DBID, POID, LineUID, ManufacturerID, PartNumber, Quantity) VALUES ('OASIS', 7931, 1, 'SSMFG', 'SS-1', 2), ('OASIS', 7931, 2, 'SSMFG', 'SS-1', 3)");
		}
		// identical parts merged as shown, and notes of two lines
		String str = wp.api("PrintStockStatus", "{\"isOneItem\":false,\"isMergeIdenticalChecked\":true,\"uri\":\"OrderEditorGeneral:po:OASIS:7931\",\"selectedOutputType\":\"PDF File\",\"strNotesField\":\"Ship together\\nCall first\"}");
		assertTrue(str.startsWith("{\"printData\":{\"FilePath\":\""), str);
		// 26 is the length of the reply's prefix up to and including the opening quote of the
		// path, so the path runs from there to the next quote.
		String strText = PDFText.getText(new File(str.substring(26, str.indexOf('"', 26))));
		assertTrue(strText.contains("5.0 SSMFG SS-1") && !strText.contains("2.0 SSMFG") && strText.contains("Ship together") && strText.contains("Call first"), strText);
	}

	@Test
	public void printMemoAndSubmittalLetter() throws Exception
	{
		WebProgram wp = WebProgram.login();
		try (Connection conn = WebProgram.connect())
		{
			// Quote 8181 is inserted with a parameterised statement; both prints use its URI.
			HomeTilesTest.run(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project) VALUES (?, ?, ?, ?)", "OASIS", 8181, "Q8181", "Tiles Plaza");
		}
		// The memo and the submittal letter take the same request body and are checked the same
		// way.
		for (String strAPI : new String[] { "PrintMemo", "PrintSubmittalLetter" })
		{
			String str = wp.api(strAPI + "&uri=quote:OASIS:8181", "{\"data\":{\"Concerning\":\"Fixtures for the lobby\",\"remarks\":\"Two weeks\",\"notes\":\"n\","
					+ "\"customer\":{\"CustomerID\":\"NONE\"},\"address\":{\"name\":\"Lobby Works\",\"line1\":\"1 Main St\"},\"rows\":{},\"OutputTo\":\"PDF\"}}");
			assertTrue(str.startsWith("{\"FilePath\":\""), str);
			// 13 is the length of the prefix up to and including the opening quote of the path.
			String strText = PDFText.getText(new File(str.substring(13, str.indexOf('"', 13))));
			assertTrue(strText.contains("Fixtures for the lobby") && strText.contains("Lobby Works") && strText.contains("1 Main St") && strText.contains("Two weeks"), strText);
		}
		// Each print is kept as an attachment of the quote, which the attachment selection lists
		String str = wp.api("AttachmentSelectHandler&api=GetTransactionAttachments&uri=quote:OASIS:8181", "{}");
		// The memo is listed by its Concerning text and the submittal letter by its file name.
		assertTrue(str.contains("\"value\":\"Memo: Fixtures for the lobby\"") && str.contains("\"value\":\"SubmittalLetter.pdf\""), str);
	}
}
