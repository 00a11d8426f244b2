/*
 * Exercises the attachment endpoints of the running web program against sample kits 7101 to 7106
 * and rule 9701, which addSample inserts once before any test runs. Each test logs in through
 * WebProgram, calls a page or API by its query string, and checks the JSON or bytes that come
 * back. A row attachment URI is the kit's URI followed by :att:OASIS:<kit>:<sequence>, so a kit's
 * first attachment ends in :1 and its second in :2. Each kit is used by one test only, so the
 * sequence numbers a test expects depend on that test's own calls. treeOfASubmittalOfASubmittal
 * and attachmentSources insert their own extra rows.
 */
package ingen.oasis.attachments.awi.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.attachments.awi.tree.Node;
import ingen.oasis.attachments.awi.tree.Tree_model;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.interapp.attachments.Saver;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import norian.json.JArray;
import norian.json.JObject;

/**
 * Attachments of a sample kit of its own: a file uploaded through AttachmentUpload is listed on
 * the sample and comes back byte for byte; a chunked upload gets the one rule of its source that
 * matches; notes, updates, copies, rules applied by hand, deletes, permissions and column settings;
 * and the attachment sources that the boot registers, as the rules editor offers them and as a
 * reminder applies a rule of its source.
 */
public class AttachmentsTest
{
	/**
	 * URI of the first kit, from which uploadListAndDownload builds its factory URI, page URI and
	 * row attachment URI.
	 */
	static final String SAMPLE = "samples:OASIS:7101";

	@BeforeAll
	public static void addSample() throws Exception
	{
		// The connection comes from WebProgram.connect and is closed by try-with-resources once
		// the inserts are done.
		try (Connection conn = WebProgram.connect())
		{
			// Six items share DBID OASIS and Status 0 and differ only in kit id and part number.
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7101, "ATT-1");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7102, "ATT-2");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7103, "ATT-3");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7104, "ATT-4");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7105, "ATT-5");
			run(conn, "INSERT INTO SMPL_ITEM (DBID, SampleKitID, PartNumber, Status, CreateDate, UpdateDate) VALUES ('OASIS', ?, ?, 0, NOW(), NOW())", 7106, "ATT-6");
			// The rule tests the file name against *.smpl and changes the description with the
			// pattern Kit file *. rulesNotesAndChanges expects notes.smpl to come out as Kit file
			// notes.smpl, the * standing for the old value.
			run(conn, "INSERT INTO CHSC_ATTACHMENT_RULE (RuleID, Description, Source, RuleXML) VALUES (?, ?, ?, ?)", 9701, "Kit files", "AttachFile",
					"<RuleSet><Test name=\"FileNameLike\"><Configuration><Pattern>*.smpl</Pattern></Configuration></Test>"
							+ "<Action name=\"ChangeDescription\"><Configuration><Pattern>Kit file *</Pattern></Configuration></Action></RuleSet>");
		}
	}

	/**
	 * Executes one parameterised update. Each value binds in order to a 1-based placeholder, so
	 * aParams[0] fills the first ?. Any SQL error propagates and fails the calling test.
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
	public void uploadListAndDownload() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// 5000 bytes from a Random seeded with the kit id are the same on every run, and the File
		// Size check below expects that length.
		byte[] ab = new byte[5000];
		new Random(7101).nextBytes(ab);
		// The page's add-attachment control posts here; the answer is the new row of the page's list.
		String str = wp.upload("AttachmentUpload&factoryURI=" + SAMPLE + "&pageURI=SamplesIndex:" + SAMPLE, "kit7101.bin", ab);
		// The answer is script text with escaped quotes, hence the \" in the match. The redirect
		// ends in :1 because this is the kit's first attachment.
		assertTrue(str.contains("value=\\\"kit7101.bin\\\"") && str.contains("location.href='?PageID=SamplesIndex:" + SAMPLE + ":att:OASIS:7101:1'"), str);

		// The sub-API is picked by the api parameter of AttachmentsAPIHandler; atturi names the
		// page the list is built for.
		str = wp.api("AttachmentsAPIHandler&api=GetAttachmentsByTransaction&uri=" + SAMPLE + "&atturi=SamplesIndex", "{}");
		assertTrue(str.contains("\"Description\":\"kit7101.bin\"") && str.contains("\"File Size\":5000") && str.contains("\"RowAttId\":\"" + SAMPLE + ":att:OASIS:7101:1\""), str);
		// The same bytes come back by two routes keyed by the same row URI: the page's GetFile
		// handler and the PDFLoader API on the next line.
		assertArrayEquals(ab, wp.download("UI?PageID=SamplesIndex&GetFile=AttachmentsGF&Transaction=" + SAMPLE + ":att:OASIS:7101:1"));
		assertArrayEquals(ab, wp.download("API?ajax=PDFLoader&atturi=" + SAMPLE + ":att:OASIS:7101:1"));
	}

	@Test
	public void rulesNotesAndChanges() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// The chunk payload is a data URL whose body is the Base64 of the file's bytes.
		String strData = Base64.getEncoder().encodeToString("one two".getBytes());
		// MaxChunks=1 with ChunkID=0 makes a single-chunk upload that completes in this one call.
		// Because notes.smpl matches rule 9701, Altered is true and the name becomes Kit file
		// notes.smpl.
		String str = wp.api("UploadAttachmentByTransaction&factoryURI=samples:OASIS:7102&MaxChunks=1&ChunkID=0&FileID=7102&fileName=notes.smpl",
				"{\"Chunk\":{\"data\":\"data:application/octet-stream;base64," + strData + "\"}}");
		assertTrue(str.contains("\"Altered\":true") && str.contains("\"AttachmentName\":\"Kit file notes.smpl\"") && str.contains("\"status\":\"Complete\""), str);

		// The atturi value is the page address UI?PageID=SamplesIndex:samples:OASIS:7102,
		// URL-encoded. The note becomes the kit's second attachment, sequence 2.
		str = wp.api("UploadNoteAttachment&atturi=UI%3FPageID%3DSamplesIndex%3Asamples%3AOASIS%3A7102", "{\"attData\":{\"attDescription\":\"Visit\",\"attNotes\":\"Showed the kit\"}}");
		assertTrue(str.contains("\"Description\":\"Visit\"") && str.contains("\"Saved\":true"), str);
		// Updates description, notes and show-on-web of the note at sequence 2; the whole reply
		// must be exactly {"Saved":true}.
		str = wp.api("UpdateAttachmentValues&atturi=samples:OASIS:7102:att:OASIS:7102:2", "{\"attData\":{\"attDescription\":\"Visit 2\",\"attNotes\":\"Left the kit\",\"colorID\":-1,\"categoryID\":-1,\"showonweb\":\"Y\"}}");
		assertEquals("{\"Saved\":true}", str);
		// Adding the note at sequence 2 again to the same kit as an internal attachment is refused
		// with Complete false.
		str = wp.api("UploadInternalAttachment&uri=samples:OASIS:7102&internalAttachmentID=samples:OASIS:7102:att:OASIS:7102:2", "{}");
		assertEquals("{\"ErrorMessage\":\"Cannot upload duplicate attachment.\",\"Complete\":false}", str);
		// After the rule is applied by hand, the description reads Kit file Visit 2, and the notes
		// and show-on-web values from the update stay as they were.
		str = wp.api("ApplyAttachmentRule&atturi=samples:OASIS:7102:att:OASIS:7102:2&ruleid=9701", "{}");
		assertTrue(str.contains("\"Description\":\"Kit file Visit 2\"") && str.contains("\"Notes\":\"Left the kit\"") && str.contains("\"Show On Web\":\"Y\""), str);

		// Deletes sequence 1, the uploaded notes.smpl, through the handler's
		// DeleteSelectedAttachment sub-API.
		assertEquals("{\"Deleted\":true}", wp.api("AttachmentsAPIHandler&api=DeleteSelectedAttachment&atturi=samples:OASIS:7102:att:OASIS:7102:1", "{}"));
		// Called here without the AttachmentsAPIHandler prefix. The list must have lost the
		// deleted file but still hold the note.
		str = wp.api("GetAttachmentsByTransaction&uri=samples:OASIS:7102&atturi=X", "{}");
		assertTrue(!str.contains("notes.smpl") && str.contains("Kit file Visit 2"), str);
		// Only the leading keys are checked; the permissions go on after Create.
		assertTrue(wp.api("GetAttachmentPermissions", "{}").startsWith("{\"ViewAll\":true,\"Read\":true,\"Create\":true,"));
		// An unknown sub-API is refused.
		assertTrue(wp.api("AttachmentsAPIHandler&api=Nothing", "{}").contains("Unsupported api parameter"));

		// Column settings are saved for the signed-in user and read back as the very same JSON,
		// keys in the same order.
		wp.api("SaveUserAttachmentColumns", "{\"columns\":[{\"name\":\"Notes\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}");
		assertEquals("{\"columns\":[{\"name\":\"Notes\",\"sort\":\"asc\",\"dataType\":\"TEXT\"}]}", wp.api("GetUserAttachmentColumns", "{}"));
	}

	/**
	 * A file downloaded and uploaded again under its name in two chunks is saved as sent, not
	 * after the downloaded copy's bytes.
	 */
	@Test
	public void chunkedUploadOfADownloadedName() throws Exception
	{
		// Both uploads use the same file name and FileID, so the second must not pick up the first
		// file's content.
		WebProgram wp = WebProgram.login();
		String strURI = "UploadAttachmentByTransaction&factoryURI=samples:OASIS:7104&fileName=plan.txt&FileID=7104";
		// A single-chunk upload completes at once and becomes sequence 1.
		String str = wp.api(strURI + "&MaxChunks=1&ChunkID=0", chunk("first plan"));
		assertTrue(str.contains("\"status\":\"Complete\""), str);
		assertArrayEquals("first plan".getBytes(), wp.download("UI?PageID=SamplesIndex&GetFile=AttachmentsGF&Transaction=samples:OASIS:7104:att:OASIS:7104:1"));

		// The first of two chunks answers Continue, not Complete.
		assertTrue(wp.api(strURI + "&MaxChunks=2&ChunkID=0", chunk("second ")).contains("\"status\":\"Continue\""));
		str = wp.api(strURI + "&MaxChunks=2&ChunkID=1", chunk("plan"));
		assertTrue(str.contains("\"status\":\"Complete\""), str);
		// Sequence 2 holds the two chunks joined in order, "second " then "plan", not the earlier
		// file of the same name.
		assertArrayEquals("second plan".getBytes(), wp.download("UI?PageID=SamplesIndex&GetFile=AttachmentsGF&Transaction=samples:OASIS:7104:att:OASIS:7104:2"));
	}

	/**
	 * Two kits' files of one name are each viewed with their own content.
	 */
	@Test
	public void viewFilesOfOneNameOnTwoKits() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// Kits 7105 and 7106 each get a file named layout.pdf whose content names its own kit.
		for (int nKit = 7105; nKit <= 7106; nKit++)
		{
			wp.upload("AttachmentUpload&factoryURI=samples:OASIS:" + nKit + "&pageURI=SamplesIndex:samples:OASIS:" + nKit, "layout.pdf", ("kit " + nKit).getBytes());
			// Each kit's file is read straight after its upload, so kit 7106 must return "kit
			// 7106" and not kit 7105's file of the same name.
			assertArrayEquals(("kit " + nKit).getBytes(), wp.download("API?ajax=PDFLoader&atturi=samples:OASIS:" + nKit + ":att:OASIS:" + nKit + ":1"));
		}
	}

	/**
	 * The attachment tree opened for a submittal made from another submittal lists it under that one.
	 */
	@Test
	public void treeOfASubmittalOfASubmittal() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// 7107 has ParentType 0 and no parent columns.
			run(conn, "INSERT INTO CHSC_SUBMITTAL (DBID, SubmittalID, Project, ParentType) VALUES ('OASIS', ?, ?, 0)", 7107, "Lobby");
			// 7108 names 7107 as its parent through ParentDBID and ParentID, with ParentType 3.
			run(conn, "INSERT INTO CHSC_SUBMITTAL (DBID, SubmittalID, Project, ParentType, ParentDBID, ParentID) VALUES ('OASIS', ?, ?, 3, 'OASIS', ?)", 7108, "Lobby again", 7107);
		}
		// Works with the model classes directly instead of over HTTP; the context and its
		// connection are closed by try-with-resources.
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			StringBuilder sb = new StringBuilder();
			// The tree is opened for the child submittal 7108; each node of the top-ordered list
			// is written as depth, space, URI and ';'.
			for (Node node : new Tree_model(context, CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, "OASIS", 7108)).getTopOrderedList())
				sb.append(node.getDepth()).append(' ').append(node.getURI()).append(';');
			// The parent 7107 comes first at depth 0, then the child 7108 at depth 1.
			assertEquals("0 submittal:OASIS:7107;1 submittal:OASIS:7108;", sb.toString());
		}
	}

	/**
	 * Builds the JSON body of one upload chunk, the string's bytes as a Base64 data URL. getBytes
	 * uses the platform charset, but every test string is ASCII, so the bytes are the same either
	 * way.
	 */
	static String chunk(String str)
	{
		return "{\"Chunk\":{\"data\":\"data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(str.getBytes()) + "\"}}";
	}

	/**
	 * The sources that the boot registers are the ones the rules editor offers; a rule of the
	 * NewReminder source changes the attachment that a reminder on the kit makes through the saver.
	 */
	@Test
	public void attachmentSources() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// SourceOptions is an array of {"text":...,"value":...} objects taken from the
		// SoftwareIndexAPI answer.
		JArray ja = new JObject(wp.api("SoftwareIndexAPI", "{}")).getArrayAtPath("AttachmentsData.SourceOptions");
		assertEquals(46, ja.getSize());
		// The regex reduces each option object to its value and the comma replace adds the space
		// List.toString uses. For example [{"text":"A","value":"a"},{"text":"B","value":"b"}]
		// becomes [a, b]. Equality therefore means the same values in the same order as the
		// saver's list.
		assertEquals(Saver.getInstance().getAttachmentSourceList().toString(), ja.getJSON().replaceAll("\\{\"text\":\"[^\"]*\",\"value\":\"([^\"]*)\"\\}", "$1").replace(",", ", "));
		assertTrue(Saver.getInstance().getAttachmentSourceList().containsAll(List.of("AttachFile", "NewReminder", "SendMessage", "Quote-Print", "Order-Pick", "Invoice-Dispute", "O2O-SpecificationRegistration")));

		try (Connection conn = WebProgram.connect())
		{
			// The category must exist under the name that the rule's SetCategory action names.
			run(conn, "INSERT INTO CHSC_ATTACHMENT_CATEGORY (CategoryID, CategoryName) VALUES (?, ?)", 9702, "Kit reminders");
			// The rule's test is MatchAny and its action sets the category Kit reminders. It is
			// tied to the NewReminder source.
			run(conn, "INSERT INTO CHSC_ATTACHMENT_RULE (RuleID, Description, Source, RuleXML) VALUES (?, ?, ?, ?)", 9702, "Kit reminders", "NewReminder",
					"<RuleSet><Test name=\"MatchAny\"/><Action name=\"SetCategory\"><Configuration><Category>Kit reminders</Category></Configuration></Action></RuleSet>");
			// The finally block removes rule 9702 even when the reminder call fails, so it cannot
			// change attachments made later. The category row stays.
			try
			{
				// Creating a reminder on kit 7103 is what produces the attachment that the
				// NewReminder rule then changes.
				assertEquals("{\"Saved\":true}", wp.api("ReminderService&action=CreateReminder",
						"{\"reminderData\":{\"transactionURI\":\"samples:OASIS:7103\",\"title\":\"Collect the kit\",\"message\":\"From the lobby\",\"notifyOn\":\"12/20/2030\",\"sendTo\":\"Me\"}}"));
			}
			finally
			{
				run(conn, "DELETE FROM CHSC_ATTACHMENT_RULE WHERE RuleID = ?", 9702);
			}
		}
		// The kit's only row carries the rule's category, with the reminder title as its
		// description.
		String str = wp.api("GetAttachmentsByTransaction&uri=samples:OASIS:7103&atturi=X", "{}");
		assertTrue(str.startsWith("{\"Columns\":") && str.contains("\"Rows\":[{\"Category\":\"Kit reminders\",") && str.contains("\"Description\":\"Collect the kit\""), str);
	}
}
