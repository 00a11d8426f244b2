/*
 * Saves two clips on a quote's notes as the administrator, one with User true and one with User
 * false. A second user then lists the clipboard and sees only the User false clip, after which the
 * first clip is removed. Each save and remove replies with the full list plus a Saved or Deleted
 * flag.
 */
package ingen.oasis.core.awi.clipboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;

/**
 * The note clipboard of a quote's notes: a user's own clip and a clip for everyone are saved, listed
 * (another user sees only the one for everyone) and removed.
 */
public class NoteClipboardTest
{
	@Test
	public void saveListAndRemove() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// The uri used below names this quote, so a matching row must exist.
			TestUser.execute(conn, "INSERT INTO CHSC_QUOTE (DBID, QuoteID) VALUES ('OASIS', 7302)");
		}
		TestUser.create("CLIPUSER", "clipuser@oasis.local", "ClipUser1");
		WebProgram wp = WebProgram.login();
		String strURI = "&uri=" + WebProgram.encode("?PageID=QuoteEditor:quote:OASIS:7302");
		// The name is sent with surrounding spaces and comes back trimmed, as both Name and
		// OriginalName.
		wp.api("SaveNoteClipboardItem" + strURI, "{\"data\":{\"clipboardItem\":{\"Name\":\" Freight \",\"Text\":\"Freight prepaid\",\"User\":true,\"OriginalUser\":true}}}");
		String str = wp.api("SaveNoteClipboardItem" + strURI, "{\"data\":{\"clipboardItem\":{\"Name\":\"Terms\",\"Text\":\"Net 30\",\"User\":false,\"OriginalUser\":false}}}");
		assertEquals("{\"ClipboardItems\":[{\"Name\":\"Freight\",\"OriginalName\":\"Freight\",\"Text\":\"Freight prepaid\",\"User\":true,\"OriginalUser\":true},"
				+ "{\"Name\":\"Terms\",\"OriginalName\":\"Terms\",\"Text\":\"Net 30\",\"User\":false,\"OriginalUser\":false}],\"Saved\":true}", str);

		// This call names the clipboard by its path instead of a page uri.
		str = WebProgram.login("clipuser@oasis.local", "ClipUser1").api("GetNoteClipboardItems&clipboardPath=istad.chs.quotes.QuoteDetailTable.NoteCombo", "{}");
		assertEquals("{\"ClipboardItems\":[{\"Name\":\"Terms\",\"OriginalName\":\"Terms\",\"Text\":\"Net 30\",\"User\":false,\"OriginalUser\":false}]}", str);

		// Removal is matched by OriginalName together with OriginalUser, so the everyone clip
		// named Terms stays.
		str = wp.api("RemoveNoteClipboardItem" + strURI, "{\"data\":{\"clipboardItem\":{\"OriginalName\":\"Freight\",\"OriginalUser\":true}}}");
		assertEquals("{\"ClipboardItems\":[{\"Name\":\"Terms\",\"OriginalName\":\"Terms\",\"Text\":\"Net 30\",\"User\":false,\"OriginalUser\":false}],\"Deleted\":true}", str);
		// With uri Home there is no quote page behind the call, and the save reports Saved false.
		assertEquals("{\"Saved\":false}", wp.api("SaveNoteClipboardItem&uri=Home", "{\"data\":{\"clipboardItem\":{\"Name\":\"X\",\"Text\":\"Y\"}}}"));
	}
}
