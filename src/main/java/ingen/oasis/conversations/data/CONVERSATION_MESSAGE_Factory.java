/*
 * Builds SQL text for CONVERSATION_MESSAGE lookups and turns the result rows into
 * CONVERSATION_MESSAGE objects. String values are quoted through the connection's Quote, and
 * numeric IDs are concatenated as they are. Most finders hand their query to loadObjects,
 * loadObject or loadObjectsUpTo. The first two run the plain-text column check first, while the
 * paged one skips and caps rows in Java rather than in SQL. A single lazily created instance is
 * shared through getInstance.
 */
package ingen.oasis.conversations.data;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_MESSAGE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;

public class CONVERSATION_MESSAGE_Factory {

    static CONVERSATION_MESSAGE_Factory one;
    
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static CONVERSATION_MESSAGE_Factory getInstance() {
        if (one==null) {
            one = new CONVERSATION_MESSAGE_Factory();
        }
        return one;
    }
    
    /**
     * Newest first, by MessageID descending; returns an empty list when the conversation has no
     * messages.
     */
    public ArrayList<CONVERSATION_MESSAGE> getAllForConversation(UserContext context,String strDBID,int nConversationID) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
                " FROM CONVERSATION_MESSAGE " +
                " WHERE DBID = " + q.quote(strDBID) +
                " AND ConversationID = " + nConversationID + 
                " ORDER BY MessageID DESC";
        return loadObjects(context,strQuery);
    }
    
    /**
     * Runs its own count query instead of loadObjects; COUNT(*) always yields one row, so the
     * result of next() is not checked.
     */
    public int getAllForConversationCount(UserContext context,String strDBID,int nConversationID) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT count(*) FROM CONVERSATION_MESSAGE " +
                " WHERE DBID = " + q.quote(strDBID) +
                " AND ConversationID = " + nConversationID;
        int count = 0;
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            try (ResultSet rset = stmt.executeQuery(strQuery)) {
                rset.next();
                count = rset.getInt(1);
            }
        }
        return count;
    }
    
    /**
     * Returns null when no message matches the DBID, conversation and message ID.
     */
    public CONVERSATION_MESSAGE getMessage(UserContext context,String strDBID,int nConversationID,int nMessageID) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
                " FROM CONVERSATION_MESSAGE " +
                " WHERE DBID = " + q.quote(strDBID) +
                " AND ConversationID = " + nConversationID + 
                " AND MessageID = " + nMessageID;
        return loadObject(context,strQuery);
    }
    
    /**
     * Keeps messages that have at least one recipient row for the context's user with READMESSAGE
     * null, empty or n; the DBID and conversation filters sit inside the subquery but restrict the
     * outer row.
     */
    public List<CONVERSATION_MESSAGE> getUnReadByUserId(UserContext context, String dbId, int conversationId, String userId) throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
                " FROM CONVERSATION_MESSAGE " +
                " WHERE (SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT r " +
                " WHERE CONVERSATION_MESSAGE.DBID = " + q.quote(dbId) +
                " AND CONVERSATION_MESSAGE.ConversationID = " + conversationId +
                "  AND CONVERSATION_MESSAGE.MessageID = r.MessageID\n" + 
                "  AND r.conversationid = " + conversationId + 
                " AND r.UserID = " + q.quote(context.getUserID()) +
                " AND (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n') " +
                " ) > 0 "; 
        return loadObjects(context, strQuery);
    }
    
    /**
     * Messages of the given type with at least one recipient row whose NotificationType is null or
     * blank after trimming; recipients are matched on DBID, ConversationID and MessageID.
     */
    public ArrayList<CONVERSATION_MESSAGE> getReadyToSendByType(UserContext context,String strConversationType) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() +
                " FROM CONVERSATION_MESSAGE\n" + 
                " WHERE ConversationType = " + q.quote(strConversationType) + 
                " AND (SELECT COUNT(*)\n" + 
                "  FROM CONVERSATION_MESSAGE_RECIPIENT\n" + 
                "  WHERE CONVERSATION_MESSAGE.DBID = CONVERSATION_MESSAGE_RECIPIENT.DBID\n" + 
                "  AND CONVERSATION_MESSAGE.ConversationID = CONVERSATION_MESSAGE_RECIPIENT.ConversationID\n" + 
                "  AND CONVERSATION_MESSAGE.MessageID = CONVERSATION_MESSAGE_RECIPIENT.MessageID\n" + 
                "  AND (CONVERSATION_MESSAGE_RECIPIENT.NotificationType IS NULL\n" + 
                "    OR TRIM(CONVERSATION_MESSAGE_RECIPIENT.NotificationType) = '')) > 0 "; 
        return loadObjects(context,strQuery);
    }
    
    /**
     * Calls are newest first by createdate, and paging is left to loadObjectsUpTo; for example,
     * limit 10 with offset 20 returns rows 21 to 30.
     */
    public List<CONVERSATION_MESSAGE> getRecentPhoneCalls(UserContext context,int limit, int offset) throws SQLException {
    	Quote q = Quote.getInstance(context.getAnyConnection());
    	String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
    			" FROM CONVERSATION_MESSAGE " +
    			" WHERE conversationtype" +
    			" = " + q.quote(ConversationType.CALL.getDBCode()) +
    			" ORDER BY createdate DESC";
    	return loadObjectsUpTo(context,strQuery, limit, offset);
    }
    
    public List<CONVERSATION_MESSAGE> getPhoneCallDrafts(UserContext context) throws SQLException {
    	Quote q = Quote.getInstance(context.getAnyConnection());
    	String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
    			" FROM CONVERSATION_MESSAGE " +
    			" WHERE conversationtype" +
    			" = " + q.quote(ConversationType.CALL_DRAFT.getDBCode()) +
    			" ORDER BY createdate DESC";
        // Returns at most 30 drafts; offset -1 means no rows are skipped.
        return loadObjectsUpTo(context,strQuery,30,-1);
    }
    
    public List<CONVERSATION_MESSAGE> getPhoneCallDraftsByUserId(UserContext context, String userId) throws SQLException {
    	Quote q = Quote.getInstance(context.getAnyConnection());
    	String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
    			" FROM CONVERSATION_MESSAGE " +
    			" WHERE conversationtype" +
    			" = " + q.quote(ConversationType.CALL_DRAFT.getDBCode()) +
    			" and userid = " + q.quote(userId) +
    			" ORDER BY createdate DESC";
        return loadObjectsUpTo(context,strQuery,30,-1);
    }
    
    /**
     * The correlated subquery matches the outer message to itself on DBID, conversation and
     * message ID. It keeps the message only if it is a CALL_DRAFT by the user and its conversation
     * is linked in CONVERSATION_TRANSACTION to the transaction's type, DB ID, ID and sub ID.
     */
    public List<CONVERSATION_MESSAGE> getCallDraftsByUserAndTransaction(UserContext context,String userID, ITransaction transaction) throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() +
                " FROM CONVERSATION_MESSAGE m" +
                " where ( select count(*) " +
                "from CONVERSATION_MESSAGE m2 " +
                "JOIN CONVERSATION_TRANSACTION t on t.dbid = m2.dbid and t.conversationid = m2.conversationid and t.parenttype = " + transaction.getOasisType() + " and t.parentdbid = " +
                q.quote(transaction.getOasisDbId()) + " and t.parentid = " + transaction.getOasisId() + " and t.parentsubid = " + transaction.getOasisSubId() + 
                " WHERE m2.conversationtype" +
    			" = " + q.quote(ConversationType.CALL_DRAFT.getDBCode()) +
    			" and m2.userid = " + q.quote(userID) + 
    			" and m2.conversationid = m.conversationid and m2.dbid = m.dbid and m2.messageid = m.messageid " +
    			") > 0 ORDER BY createdate DESC";
        return loadObjectsUpTo(context,strQuery,30,-1);
    }
    
    /**
     * Reads every row into a new message; the statement and result set are closed by
     * try-with-resources, even on error.
     */
    public ArrayList<CONVERSATION_MESSAGE> loadObjects(UserContext context,String strQuery) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        ArrayList<CONVERSATION_MESSAGE> al = new ArrayList<CONVERSATION_MESSAGE>();
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            try (ResultSet rset = stmt.executeQuery(strQuery)) {
                while (rset.next()) {
                    al.add(new CONVERSATION_MESSAGE(rset));
                }
            }
        }
        return al;
    }
    
    /**
     * Reads only the first row and returns null for an empty result.
     */
    public CONVERSATION_MESSAGE loadObject(UserContext context,String strQuery) throws SQLException {
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        CONVERSATION_MESSAGE o = null;
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            try (ResultSet rset = stmt.executeQuery(strQuery)) {
                if (rset.next()) {
                    o = new CONVERSATION_MESSAGE(rset);
                }
            }
        }
        return o;
    }
    /*
     * Skips the first offset rows of the result and reads
     * at most limit messages from the rest
     */
    private ArrayList<CONVERSATION_MESSAGE> loadObjectsUpTo(UserContext context, String strQuery, int limit, int offset) throws SQLException {
        ArrayList<CONVERSATION_MESSAGE> messages = new ArrayList<CONVERSATION_MESSAGE>();
        // A scroll-insensitive result set is required because the row count is taken with last()
        // and the cursor is then reset with beforeFirst().
        try (Statement stmt = context.getAnyConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
	        try (ResultSet res = stmt.executeQuery(strQuery)) {
	        	// A limit below 1 is replaced by the result set's fetch size.
	        	if (limit < 1)
	        		limit = res.getFetchSize();
	        	int idx = 0;
	        	// Counts rows by moving to the last one, giving -1 for an empty result; with 5
	        	// rows and offset 5 the empty list is returned, and with offset -1 an empty result
	        	// also returns early.
	        	int rcount = res.last() ? res.getRow() : -1;
				res.beforeFirst();
				if (rcount <= offset)
					return messages;
				// Offset rows are skipped by advancing the cursor; with offset 3, rows 1 to 3 are
				// passed over.
				if (offset > 0) {
		    		while ((idx < offset) && res.next()) 
						idx++; 
				}
				idx=0;
        	 	// next() is called before idx is compared with limit; with 50 rows, limit 30 and
        	 	// offset -1, rows 1 to 30 are read.
        	 	while (res.next() && (idx<limit)) {
					idx++;
	             	messages.add(new CONVERSATION_MESSAGE(res));
        	 	}
	        }
	        return messages;
        }
    }
    
    /**
     * Unlike the other finders, the conversation ID comes before the DBID; only the highest
     * MessageID is read, returned as a list of at most one.
     */
    public List<CONVERSATION_MESSAGE> getLastForConversation(UserContext context, int conversationId, String conversationDbId) throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
                " FROM CONVERSATION_MESSAGE " +
                " WHERE DBID = " + q.quote(conversationDbId) +
                " AND ConversationID = " + conversationId + " ORDER BY messageid DESC";
        return loadObjectsUpTo(context, strQuery,1,-1);
    }
    
    public List<CONVERSATION_MESSAGE> getPhoneCallsBySubject(UserContext context, String subject) throws SQLException {
    	Connection conn = context.getAnyConnection();
    	Quote q = Quote.getInstance(conn);
    	// Linguistic comparison is switched on for the LIKE and switched off in the finally block,
    	// also when loading fails.
    	q.startLiguisticCompare(conn);
        // For each CALL conversation, the subquery finds the highest MessageID among messages
        // whose Subject contains the text, for example invoice as %invoice%. The outer join
        // returns those messages, at most 20, ordered by Subject.
        String strQuery = "SELECT " + _CONVERSATION_MESSAGE.getSelectListS() + 
                " FROM CONVERSATION_MESSAGE m , " +
                "(select max(messageid) as id, conversationid as conv_id, dbid as conv_dbid from conversation_message WHERE conversationtype" +
                " = " + q.quote(ConversationType.CALL.getDBCode()) +
                " and Subject " + q.getLIKE() + q.quote("%" + subject + "%")
                + " group by conversationid, dbid) messages_matching_subject " +
                " where messages_matching_subject.conv_id = m.conversationid  and m.messageid = " +
                "messages_matching_subject.id and messages_matching_subject.conv_dbid = m.dbid" +
                " ORDER BY Subject";
        try {
            return loadObjectsUpTo(context, strQuery,20,-1);
        } finally {
        	q.endLiguisticCompare(conn);
        }
    }

    
    
}
