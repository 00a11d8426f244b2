/*
 * Seeds two conversation threads directly into the database, then renders the usage detail page
 * for ADMIN's Engagement in the chosen month and checks its text. Both threads are created by
 * ADMIN, but only one has a message written by ADMIN.
 */
package ingen.oasis.conversations.awi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The conversations usage detail page (ConversationsUsageDetail): the threads a user wrote in
 * during the month chosen ("Engagement"), not those of another user.
 */
public class ConversationsUsageTest
{
	@Test
	public void threadsEngagedOn() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			// Both headers name ADMIN as creator, so only the authors of the messages inserted
			// next can tell the two threads apart.
			conn.createStatement().executeUpdate("INSERT INTO CONVERSATION_HEADER (DBID, ConversationID, ConversationType, Subject, CreateDate, CreateUserID) VALUES"
				+ " ('OASIS', 9541, 'EOD_MESSAGE', 'Usage dock lighting', '2012-05-05 08:00:00', 'ADMIN'), ('OASIS', 9542, 'EOD_MESSAGE', 'Usage other writer', '2012-05-06 08:00:00', 'ADMIN')");
			conn.createStatement().executeUpdate("INSERT INTO CONVERSATION_MESSAGE (DBID, ConversationID, MessageID, ConversationType, Subject, MessageText, UserID, CreateDate) VALUES"
				+ " ('OASIS', 9541, 1, 'EOD_MESSAGE', 'Usage dock lighting', 'First cut', 'ADMIN', '2012-05-05 08:00:00'), ('OASIS', 9542, 1, 'EOD_MESSAGE', 'Usage other writer', 'Hello', 'NOBODY', '2012-05-06 08:00:00')");
		}
		// Replacing tags with spaces and collapsing whitespace turns the table row into one plain
		// phrase that contains can match.
		String str = WebProgram.login().page("ConversationsUsageDetail&Timeframe=2012-05&User=ADMIN&dataType=Engagement").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(str.contains(" 05/05/2012 OASIS Administrator Conversation Usage dock lighting ") && !str.contains("Usage other writer"), str);
	}
}
