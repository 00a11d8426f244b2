package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.awi.enums.ConversationType;

import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;

/**
 * Lists a user's conversations from the header, message and recipient tables, either all of them
 * or only the unread ones, paged in memory by limit and offset.
 */
public class UserConversations
{

    public UserConversations()
    {
    }

    /**
     * Builds one conversation per row through the factory, so the result keeps the query order:
     * the newest unread conversation first, then the newest read one.
     */
    public List<IConversation> getAllUsersConversations( UserContext context, int limit, int offset,
			                      String userId )
				   throws SQLException
    {
	List<IConversation> conversations = new ArrayList<>();
	List<UserConversation> usersConversations = getConversations( context, limit, offset, userId );

	for( UserConversation userConversation: usersConversations )
	{
	    IConversation conversation = ConversationFactory.getInstance().
		    get( context
		       , userConversation.getDbId()
		       , userConversation.getConversationId() );
	    // The read state comes from the query row rather than from the loaded conversation.
	    conversation.setIsUnRead(userConversation.isUnRead);
	    conversations.add(conversation);
	}

	return conversations;
    }

    private List<UserConversation> getConversations( UserContext context, int limit, int offset,
			                      String userId )
				   throws SQLException
    {
	Quote q = Quote.getInstance( context.getAnyConnection() );
	String query = getQuery( q, userId );

	return loadObjects( context, query, limit, offset );
    }

    private String getQuery( Quote q, String userId )
    {
	// Each derived table groups by DBID and ConversationID, so it yields at most one row per
	// conversation. The outer where keeps only conversations where the user is a recipient with at
	// least one read or one unread message.
	String query = 
	      "select h.conversationid, h.dbid, unread.isRead\n"+
		      " from conversation_header h \n"+
		      "  left join (SELECT DISTINCT h.DBID, h.ConversationID as id, max(m.createdate) as sentDate, 'N' as isRead\n"+
		      "      FROM CONVERSATION_HEADER h\n"+
		      "      JOIN CONVERSATION_MESSAGE m\n"+
		      "      ON h.DBID = m.DBID\n"+
		      "        and h.ConversationID = m.ConversationID\n"+
		      "      JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"+
		      "        ON m.DBID = r.DBID\n"+
		      "       and m.conversationid = r.conversationid \n"+
		      "        and m.MessageID = r.MessageID\n"+
		      "      WHERE  (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n')\n"+
		      "       AND r.UserID = " + q.quote( userId ) +
		      "      AND h.conversationtype <> " + q.quote( ConversationType.DRAFT.getDBCode() ) +
		      "      AND h.conversationtype <> " + q.quote( ConversationType.CALL_DRAFT.getDBCode() ) +
		      "      AND h.conversationtype <> " + q.quote( ConversationType.DIRECT_MESSAGE.getDBCode() ) + 
		      "      and h.conversationtype <> " + q.quote( ConversationType.EMAIL.getDBCode() ) + 
		      "      and h.conversationtype <> " + q.quote( ConversationType.MESSAGE.getDBCode() ) + 
		      "      group by h.DBID, h.ConversationID)  unread\n"+
		      "      on h.dbid = unread.dbid\n"+
		      "      and h.conversationid = unread.id\n"+ 
		      "      left join (SELECT DISTINCT h.DBID, h.ConversationID as id,  max(m.createdate) as sentDate, 'Y' as isRead\n"+ 
		      "      FROM CONVERSATION_HEADER h\n"+
		      "      JOIN CONVERSATION_MESSAGE m\n"+
		      "      ON h.DBID = m.DBID\n"+
		      "        and h.ConversationID = m.ConversationID\n"+
		      "      JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"+
		      "        ON m.DBID = r.DBID\n"+
		      "       and m.conversationid = r.conversationid \n"+
		      "        and m.MessageID = r.MessageID\n"+
		      "      WHERE  (r.READMESSAGE = 'y')\n"+
		      "       AND r.UserID =  " + q.quote( userId ) +
		      "      AND h.conversationtype <> " + q.quote( ConversationType.DRAFT.getDBCode() ) +
		      "      AND h.conversationtype <> " + q.quote( ConversationType.CALL_DRAFT.getDBCode() ) +
			  "      and h.conversationtype <> " + q.quote( ConversationType.EMAIL.getDBCode() ) + 
			  "      and h.conversationtype <> " + q.quote( ConversationType.MESSAGE.getDBCode() ) + 
		      "      group by h.DBID, h.ConversationID)  wasRead\n"+
		      "      on h.dbid = wasRead.dbid\n"+
		      "  and h.ConversationID = wasRead.id\n"+
		      "  where wasRead.isRead is not null or unread.isRead is not null\n"+
		      "  order by unread.sentdate desc, wasread.sentdate desc";

	return query;
    }


    public List<IConversation> getAllUnreadUsersConversations( UserContext context, int limit, int offset,
					    String userId )
				 throws SQLException
    {
	List<IConversation> conversations = new ArrayList<>();
	List<UserConversation> usersConversations = getUnreadConversations( context, limit, offset, userId );

	for( UserConversation userConversation: usersConversations )
	{
	    IConversation conversation = ConversationFactory.getInstance().
		    get( context
		       , userConversation.getDbId()
		       , userConversation.getConversationId() );
	    conversation.setIsUnRead(userConversation.isUnRead);
	    conversations.add(conversation);
	}

	return conversations;
    }

    private List<UserConversation> getUnreadConversations( UserContext context, int limit, int offset,
					    String userId )
				 throws SQLException
    {
	Quote q = Quote.getInstance( context.getAnyConnection() );
	String query = getUnreadQuery( q, userId );

	return loadObjects( context, query, limit, offset );
    }

    private String getUnreadQuery( Quote q, String userId )
    {
	// Same as the unread branch of getQuery, but the where on unread.isRead drops conversations
	// whose messages the user has all read.
	String query = "select h.conversationid, h.dbid, unread.isRead\n"+ 
		" from conversation_header h \n"+
		"  left join (SELECT DISTINCT h.DBID, h.ConversationID as id, max(m.createdate) as sentDate, 'N' as isRead\n"+
		"      FROM CONVERSATION_HEADER h\n"+
		"      JOIN CONVERSATION_MESSAGE m\n"+
		"      ON h.DBID = m.DBID\n"+
		"        and h.ConversationID = m.ConversationID\n"+
		"      JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"+
		"        ON m.DBID = r.DBID\n"+
		"       and m.conversationid = r.conversationid \n"+
		"        and m.MessageID = r.MessageID\n"+
		"      WHERE  (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n')\n"+
		"       AND r.UserID = " + q.quote( userId ) +
		"      AND h.conversationtype <> " + q.quote( ConversationType.DRAFT.getDBCode() ) +
		"      AND h.conversationtype <> " + q.quote( ConversationType.CALL_DRAFT.getDBCode() ) +
		"      AND h.conversationtype <> " + q.quote( ConversationType.DIRECT_MESSAGE.getDBCode() ) + 
		"      and h.conversationtype <> " + q.quote( ConversationType.EMAIL.getDBCode() ) + 
		"      and h.conversationtype <> " + q.quote( ConversationType.MESSAGE.getDBCode() ) + 
		"      group by h.DBID, h.ConversationID)  unread\n"+
		"      on h.dbid = unread.dbid\n"+
		"      and h.conversationid = unread.id\n"+
		"  where unread.isRead is not null\n"+
		"  order by unread.sentdate desc";

	return query;
    }

    private List<UserConversation> loadObjects( UserContext context, String query, int limit, int offset )
				   throws SQLException
    {
		try( Statement stmt = context.getAnyConnection()
			  .createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE,
					    ResultSet.CONCUR_READ_ONLY );
		     ResultSet res = stmt.executeQuery( query ); )
		{
			List<UserConversation> conversations = new ArrayList<>();

			// A scrollable result set is needed to jump to the last row for the count. An empty
			// result gives -1, so any offset of zero or more returns an empty list.
			int resultSize = res.last() ? res.getRow() :  -1;

			// A limit below 1 means no limit: every row from offset to the end is taken.
			if (limit < 1)
				limit = resultSize;

			// Rewinds after the count, so the skip loop and the read loop both start from the
			// first row.
			res.beforeFirst();

			if (resultSize <= offset)
				return conversations;

			// skip the first 'offset' rows
			if (offset > 0) {
				// Advances the cursor offset times. For example, with offset 20 and limit 10, rows
				// 21 to 30 are read next.
				for(int rowIdx = 0; (rowIdx < offset && res.next()); rowIdx++);
			}
			int retrievedCount = 0;

			// res.next() is evaluated before the count check, so the cursor moves one row past the
			// last one read. Nothing reads it afterwards.
			while (res.next() && retrievedCount < limit) {
				UserConversation conversation = new UserConversation();
				conversation.set(res);
				conversations.add(conversation);
				retrievedCount++;
			}

			return conversations;
		}
		catch (SQLException ex) {
			// Logs the full query text before rethrowing, so the failing SQL can be seen.
			Debug.log("Error Query: " + query);
			throw ex;
		}
    }


    class UserConversation
    {
	private int conversationId;
	private String dbId;
	private boolean isUnRead;

	public void set( ResultSet resultSet) throws SQLException
	{
	    conversationId = resultSet.getInt(1);
	    dbId = resultSet.getString(2);

	    // the third column is only filled when the conversation has unread messages
	    String isUnread = resultSet.getString(3);
	    // Only the unread derived table puts a value ('N') in column 3, so any non-blank value
	    // marks the conversation as unread.
	    isUnRead = !NString.isBlank( isUnread );

	}

	public int getConversationId()
	{
	    return conversationId;
	}

	public String getDbId()
	{
	    return dbId;
	}

	public boolean isUnRead()
	{
	    return isUnRead;
	}
    }
}
