/*
 * Tests the e-mail attachment API through a signed-in WebProgram and checks both the JSON replies
 * and the database. A quote row is inserted before a message is sent about it, and
 * CHSC_QUOTE_ATTACHMENTS is then polled, because the API answers {} before the row can be read.
 * Uploads for message 1 are polled through GetCreateAttachmentsResult until they settle. Files
 * chosen from select are accepted for a path that UploadAttachments returned and refused for a
 * file written elsewhere.
 */
package ingen.oasis.core.awi.nww.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;
import norian.json.JObject;

/**
 * The attachments of e-mail: a message sent about a quote is kept as the quote's [MSG] attachment;
 * files added to messages that were never prepared give the failed status, and no attachment is
 * found for them.
 */
public class EmailAttachmentsTest
{
	@Test
	public void messageKeptWithItsQuote() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// The quote must exist first: a uri naming a quote with no row, such as 7399 below,
			// gets the "No transaction matched" error.
			TestUser.execute(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID) VALUES ('OASIS', 7303)");
		}
		WebProgram wp = WebProgram.login();
		assertEquals("{}", wp.api("CreateMsgAttachment", "{\"data\":{\"transactionUri\":\"quote:OASIS:7303\",\"message\":{\"subject\":\"Quote 7303 sent\","
				+ "\"body\":\"Prices inside\",\"recipients\":[\"buyer@attach.example\"]}}}"));
		String strXML = null;
		try (Connection conn = WebProgram.connect())
		{
			// Up to 50 tries 100 ms apart, about 5 seconds, stopping as soon as the attachment row
			// has been read into strXML.
			for (int n = 0; n < 50 && strXML == null; n++)
			{
				Thread.sleep(100);
				ResultSet rs = conn.createStatement().executeQuery("SELECT Description, FileName, Attachment FROM CHSC_QUOTE_ATTACHMENTS WHERE DBID = 'OASIS' AND QuoteID = 7303");
				if (rs.next())
				{
					assertEquals("Quote 7303 sent", rs.getString(1));
					assertEquals("[MSG]", rs.getString(2));
					// The Attachment column holds the message as XML bytes, checked below for its
					// subject and recipient.
					strXML = new String(rs.getBytes(3));
				}
			}
		}
		assertTrue(strXML.contains("<Subject>Quote 7303 sent</Subject>") && strXML.contains("buyer@attach.example"), strXML);
		assertEquals("{\"error\":\"No transaction matched the sent uri\"}", wp.api("CreateMsgAttachment", "{\"data\":{\"transactionUri\":\"quote:OASIS:7399\",\"message\":{}}}"));
	}

	@Test
	public void filesForUnpreparedMessages() throws Exception
	{
		WebProgram wp = WebProgram.login();
		assertEquals("{}", wp.upload("CreateEmailAttachments&messageIDs=1", "spec.pdf", "%PDF-1.4".getBytes()));
		String str = "{}";
		// {} means no result yet and status -1 means still working; either keeps the loop going,
		// for at most 50 tries.
		for (int n = 0; n < 50 && (str.equals("{}") || str.contains("\"status\":-1")); n++)
		{
			Thread.sleep(100);
			str = wp.api("GetCreateAttachmentsResult", "{}");
		}
		// Message 1 was never prepared, so the work ends with status 500 and an empty list.
		assertEquals("{\"status\":500,\"attachments\":[]}", str);
		// Clearing resets the result, so the next read gives {} again.
		assertEquals("{}", wp.api("ClearCreateAttachmentsResult", "{}"));
		assertEquals("{}", wp.api("GetCreateAttachmentsResult", "{}"));
		assertEquals("{\"error\":\"No attachment was found\"}", wp.api("GetMessageAttachment&messageid=1&attachmentid=1", "{}"));
		assertEquals("{\"error\":\"No file was sent\"}", wp.api("CreateEmailAttachmentsFromSelect&messageIDs=1", "{\"data\":{\"jaFiles\":[{\"filePath\":\"/no/such/file.pdf\"}]}}"));
	}

	@Test
	public void filesFromSelectOnlyFromUploads() throws Exception
	{
		WebProgram wp = WebProgram.login();
		// SavedFiles.0.filePath is the first saved file's path, which the select call below
		// accepts.
		String strPath = new JObject(wp.upload("UploadAttachments", "spec.pdf", "%PDF-1.4".getBytes())).getStringAtPath("SavedFiles.0.filePath");
		assertEquals("{}", wp.api("CreateEmailAttachmentsFromSelect&messageIDs=1", "{\"data\":{\"jaFiles\":[{\"filePath\":\"" + strPath + "\"}]}}"));
		File file = new File("target/outside.pdf");
		Files.write(file.toPath(), "%PDF-1.4".getBytes());
		// The same bytes at a path that UploadAttachments never gave are refused like a missing
		// file.
		assertEquals("{\"error\":\"No file was sent\"}", wp.api("CreateEmailAttachmentsFromSelect&messageIDs=1", "{\"data\":{\"jaFiles\":[{\"filePath\":\"" + file.getAbsolutePath() + "\"}]}}"));
	}
}
