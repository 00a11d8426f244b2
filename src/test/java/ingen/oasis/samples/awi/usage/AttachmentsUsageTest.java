package ingen.oasis.samples.awi.usage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The attachments usage detail page (AttachmentsUsageDetail): the files a user attached to an
 * order and to a sample in the month chosen, with their sizes; one of another month is left out.
 */
public class AttachmentsUsageTest
{
	@Test
	public void attachmentsOfUserInMonth() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// One order attachment falls in May 2012 and one in April; only May is asked for, so
			// the April file must not show.
			conn.createStatement().executeUpdate("INSERT INTO CHSC_PO_ATTACHMENTS (DBID, POID, AttachmentID, FileName, Description, Attachment, CreateDate, CreateUserID) VALUES"
				+ " ('OASIS', 9531, 1, 'usage-layout.pdf', 'Layout', X'255044462d31', '2012-05-10 09:00:00', 'ADMIN'), ('OASIS', 9531, 2, 'usage-older.pdf', 'Older', X'25', '2012-04-10 09:00:00', 'ADMIN')");
			// The listed sizes are byte counts: twelve hex digits give the 6 above and sixteen
			// give the 8 here.
			conn.createStatement().executeUpdate("INSERT INTO SMPL_ITEM_ATTACHMENTS (DBID, SampleKitID, AttachmentID, FileName, Description, Attachment, CreateDate, CreateUserID) VALUES"
				+ " ('OASIS', 9531, 1, 'usage-sample.jpg', 'Photo', X'4142434445464748', '2012-05-12 09:00:00', 'ADMIN')");
		}
		// The month is given as yyyy-MM, while the page shows dates as MM/dd/yyyy.
		String str = WebProgram.login().page("AttachmentsUsageDetail&Timeframe=2012-05&User=ADMIN").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(str.contains(" 05/10/2012 OASIS Administrator Order usage-layout.pdf 6 ") && str.contains(" 05/12/2012 OASIS Administrator Sample usage-sample.jpg 8 ")
			&& !str.contains("usage-older.pdf"), str);
	}
}
