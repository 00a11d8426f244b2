/*
 * Conversation message record with three constructors for new messages, each giving the message
 * the next free MessageID within its conversation. A one-time schema check adds the
 * MessagePlainText column when a probe query fails. Saving a message reports a change for its
 * conversation header to the sync trigger; deleting does not. ContactDBID also stores a user ID
 * when it is prefixed with @, read and written through the email-account accessors.
 */
package ingen.oasis.conversations.data;

import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_MESSAGE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class CONVERSATION_MESSAGE extends _CONVERSATION_MESSAGE {


    public static final int PARENT_TYPE = 31;
    

    /**
     * New message of the given type in an existing conversation, stamped with the database time.
     */
    public CONVERSATION_MESSAGE(UserContext context,String conversationDbId, int conversationId, String messageType) throws SQLException {
        super();
        setDBID(conversationDbId);
        setConversationID(conversationId);
        setConversationType(messageType);
        setCreateDate(context.getDBTime());

        Quote q = Quote.getInstance(context.getAnyConnection());
        
        int nMax = SQL.getInt(context.getAnyConnection()," SELECT MAX(MessageID) " +
                " FROM CONVERSATION_MESSAGE " +
                " WHERE DBID = " + q.quote(conversationDbId) + " AND ConversationID = " + conversationId);
        
        // A result of -1 is mapped to 0, so the first message of a conversation gets ID 1; with
        // messages 1 to 3 present, MAX is 3 and the new ID is 4.
        nMax = nMax==-1 ? 0 : nMax;
        
        setMessageID(nMax + 1);
    }
    
    /**
     * Same as the constructor above, but the conversation type is left unset.
     */
    public CONVERSATION_MESSAGE(UserContext context,String conversationDbId, int conversationId) throws SQLException {
        super();
        setDBID(conversationDbId);
        setConversationID(conversationId);
        setCreateDate(context.getDBTime());

        Quote q = Quote.getInstance(context.getAnyConnection());
        
        int nMax = SQL.getInt(context.getAnyConnection(),
            " SELECT MAX(MessageID) " +
            " FROM CONVERSATION_MESSAGE " +
            " WHERE DBID = " + q.quote(conversationDbId) + " AND ConversationID = " + conversationId);

        nMax = nMax==-1 ? 0 : nMax;
        
        setMessageID(nMax + 1);
    }
    
    public CONVERSATION_MESSAGE(UserContext context,CONVERSATION_HEADER hdr) throws SQLException {
        super();
        // Only this constructor makes sure the MessagePlainText column exists before the message
        // is filled in.
        CONVERSATION_MESSAGE.addMessagePlainTextField(context);
        setDBID(hdr.getDBID());
        setConversationID(hdr.getConversationID());
        setConversationType(hdr.getConversationType());
        setCreateDate(context.getDBTime());
        // For a header that reports itself as new, ID 1 is used without querying the table.
        if (hdr.isNew()) {
            setMessageID(1);
        } else {
            Quote q = Quote.getInstance(context.getAnyConnection());
            int nMax = SQL.getInt(context.getAnyConnection()," SELECT MAX(MessageID) " +
                    " FROM CONVERSATION_MESSAGE " +
                    " WHERE DBID = " + q.quote(hdr.getDBID()) + " AND ConversationID = " + hdr.getConversationID());
            nMax = nMax==-1 ? 0 : nMax;
            setMessageID(nMax + 1);
        }
    }
    
    /**
     * Loads a message from the current row of an open result set.
     */
    CONVERSATION_MESSAGE(ResultSet res) throws SQLException {
        super();
        set(res);
    }
    
    @Override
    public void save(Connection conn) throws SQLException {
        super.save(conn);
        // The change is recorded under the CONVERSATION_HEADER table with this message's
        // conversation, so saving a message marks its conversation as changed.
        SyncTrigger.getInstance().didChange(conn,"CONVERSATION_HEADER",getDBID(),getConversationID(),0,2000,2);
    }

    @Override
    public void delete(Connection conn) throws SQLException {
        super.delete(conn);
    }
    
    /**
     * Static, so the column check is done once per loaded class rather than once per database.
     */
    static boolean bInit = false;
    
    static void addMessagePlainTextField(UserContext context) {
        if (!bInit) {
            try (UserContext uContext = context.startTransaction()) {
                boolean noField = false;
                // The probe only has to run: any exception it throws sets noField, which leads to
                // the ALTER TABLE below.
                String checkQuery = "SELECT MessagePlainText FROM CONVERSATION_MESSAGE where messageid = 1";
                try (Statement stmt = uContext.getAnyConnection().createStatement()) {
                    ResultSet rset = stmt.executeQuery(checkQuery);
                    if (rset != null) {
                        rset.close();
                    }
                } catch (Exception ex) {
                    noField = true;
                }

                if (noField) {
                    try (Statement stmt = uContext.getAnyConnection().createStatement()) {
                        stmt.execute("ALTER TABLE CONVERSATION_MESSAGE\n" +
                                "ADD  MessagePlainText                               TEXT NULL\n"); 
                        // The column change is committed explicitly because it runs inside the
                        // transaction opened above.
                        uContext.commit();
                    }
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }

            // Set even when the check or the ALTER failed and was logged, so later calls skip the
            // check.
            bInit = true;
        }

    }
    
    public void setUseEmailAccountForUserID(String str) {
        if (NString.isBlank(str)) {
            setContactDBID("");
        } else {
            setContactDBID("@" + str);
        }
    }
    
    /**
     * Returns the text after the @ prefix, or null when ContactDBID is null or has no prefix.
     */
    public String getUseEmailAccountForUserID() {
        String strUserID = null;
        String strContactDBID = getContactDBID();
        if (strContactDBID!=null && strContactDBID.startsWith("@")) {
            strUserID = strContactDBID.substring(1);
        }
        return strUserID;
    }
    
    public boolean hasAttachment() {
        // True whenever a message file is present, whether or not a file name is set.
        return getMessageFile()!=null;
    }
    
}
