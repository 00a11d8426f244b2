package ingen.oasis.conversations.unreadmessages;

import ingen.oasis.conversations.awi.enums.ConversationType;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

/**
 * Finds, for every user, the conversations with messages to that user that are unread and not
 * yet notified by email, SMS or an OASIS message. Drafts, alerts and plain messages are left
 * out, as in the user's conversation list.
 */
public class UnReadConversationFactory
{
	private static final String QUERY =
		"SELECT r.UserID, h.DBID, h.ConversationID, h.Subject, MAX(m.CreateDate)\n" +
		" FROM CONVERSATION_HEADER h\n" +
		" JOIN CONVERSATION_MESSAGE m ON h.DBID = m.DBID AND h.ConversationID = m.ConversationID\n" +
		" JOIN CONVERSATION_MESSAGE_RECIPIENT r ON m.DBID = r.DBID AND m.ConversationID = r.ConversationID AND m.MessageID = r.MessageID\n" +
		" WHERE r.UserID IS NOT NULL AND r.UserID <> ''\n" +
		" AND (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n')\n" +
		" AND (r.NotificationType is null or r.NotificationType = '')\n" +
		" AND h.ConversationType NOT IN (?, ?, ?, ?, ?)\n" +
		" GROUP BY r.UserID, h.DBID, h.ConversationID, h.Subject\n" +
		" ORDER BY r.UserID, MAX(m.CreateDate)";

	public static List<UnReadConversation> findAll(UserContext context) throws SQLException
	{
		List<UnReadConversation> al = new ArrayList<>();
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(QUERY))
		{
			stmt.setString(1, ConversationType.DRAFT.getDBCode());
			stmt.setString(2, ConversationType.CALL_DRAFT.getDBCode());
			stmt.setString(3, ConversationType.DIRECT_MESSAGE.getDBCode());
			stmt.setString(4, ConversationType.EMAIL.getDBCode());
			stmt.setString(5, ConversationType.MESSAGE.getDBCode());
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new UnReadConversation(NString.trim(rset.getString(1)), NString.trim(rset.getString(2)), rset.getInt(3),
							rset.getString(4), rset.getTimestamp(5)));
				}
			}
		}
		return al;
	}
}
