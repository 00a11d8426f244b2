package ingen.oasis.conversations.data;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.model.transaction.ITransaction;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_HEADER;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;

/**
 * Reads CONVERSATION_HEADER rows. Alerts are the EMAIL and DIRECT_MESSAGE conversations; the
 * conversation lists leave out alerts, plain messages and drafts. "Recently sent" lists put the
 * conversation with the newest message first.
 */
public class CONVERSATION_HEADER_Factory {

    static CONVERSATION_HEADER_Factory one;

    private static final String SELECT = "SELECT " + _CONVERSATION_HEADER.getSelectListS() + " FROM CONVERSATION_HEADER ";

    private static final String ALERT_TYPES = " CONVERSATION_HEADER.ConversationType IN ('" + ConversationType.EMAIL.getDBCode() + "', '" + ConversationType.DIRECT_MESSAGE.getDBCode() + "') ";

    private static final String CONVERSATION_TYPES = " CONVERSATION_HEADER.ConversationType NOT IN ('" + ConversationType.DRAFT.getDBCode() + "', '" + ConversationType.CALL_DRAFT.getDBCode() + "', '"
            + ConversationType.EMAIL.getDBCode() + "', '" + ConversationType.DIRECT_MESSAGE.getDBCode() + "', '" + ConversationType.MESSAGE.getDBCode() + "') ";

    private static final String LINKED_TO_TRANSACTION = " AND (SELECT COUNT(*) FROM CONVERSATION_TRANSACTION t" +
            " WHERE t.DBID = CONVERSATION_HEADER.DBID AND t.ConversationID = CONVERSATION_HEADER.ConversationID" +
            " AND t.ParentType = ? AND t.ParentDBID = ? AND t.ParentID = ? AND t.ParentSubID = ?) > 0 ";

    private static final String FOLLOWED_BY_USER = " AND (SELECT COUNT(*) FROM CONVERSATION_PARTICIPANT p" +
            " WHERE p.DBID = CONVERSATION_HEADER.DBID AND p.ConversationID = CONVERSATION_HEADER.ConversationID" +
            " AND p.UserID = ?) > 0 ";

    private static final String SENT_TO_USER = " AND (SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT r" +
            " WHERE r.DBID = CONVERSATION_HEADER.DBID AND r.ConversationID = CONVERSATION_HEADER.ConversationID" +
            " AND r.UserID = ?) > 0 ";

    private static final String UNREAD_BY_USER = " AND (SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT r" +
            " WHERE r.DBID = CONVERSATION_HEADER.DBID AND r.ConversationID = CONVERSATION_HEADER.ConversationID" +
            " AND r.UserID = ? AND (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n')) > 0 ";

    private static final String READ_BY_USER = " AND (SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT r" +
            " WHERE r.DBID = CONVERSATION_HEADER.DBID AND r.ConversationID = CONVERSATION_HEADER.ConversationID" +
            " AND r.UserID = ? AND r.READMESSAGE = 'y') > 0 ";

    private static final String BY_LAST_MESSAGE = " ORDER BY (SELECT MAX(m.CreateDate) FROM CONVERSATION_MESSAGE m" +
            " WHERE m.DBID = CONVERSATION_HEADER.DBID AND m.ConversationID = CONVERSATION_HEADER.ConversationID) DESC, CreateDate DESC";

    private static final String BY_CREATE_DATE = " ORDER BY CreateDate DESC";

    public static CONVERSATION_HEADER_Factory getInstance() {
        if (one==null) {
            one = new CONVERSATION_HEADER_Factory();
        }
        return one;
    }

    /**
     * Returns null when no row has the database id and conversation id.
     */
    public CONVERSATION_HEADER getConversation(UserContext context,String strDBID,int nConversationID) throws SQLException {
        List<CONVERSATION_HEADER> al = loadObjectsUpTo(context, SELECT + " WHERE DBID = ? AND ConversationID = ?", 1, -1, strDBID, nConversationID);
        return al.isEmpty() ? null : al.get(0);
    }

    public List<CONVERSATION_HEADER> getByTransaction(UserContext context, ITransaction transaction) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE 1 = 1 " + LINKED_TO_TRANSACTION + BY_CREATE_DATE, -1, -1,
                transaction.getOasisType(), transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());
    }

    public List<CONVERSATION_HEADER> getByUserAndTransaction(UserContext context, String strUserID, ITransaction transaction) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + LINKED_TO_TRANSACTION + FOLLOWED_BY_USER + BY_LAST_MESSAGE, -1, -1,
                transaction.getOasisType(), transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId(), strUserID);
    }

    /**
     * The follow-up threads of one transaction, oldest first, so the first one is reused.
     */
    public List<CONVERSATION_HEADER> getFollowUpsByTransaction(UserContext context, int nType, String strDBID, int nID, int nSubID) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE ConversationType = ? " + LINKED_TO_TRANSACTION + " ORDER BY CreateDate", -1, -1,
                ConversationType.FOLLOW_UP.getDBCode(), nType, strDBID, nID, nSubID);
    }

    public List<CONVERSATION_HEADER> getDraftedByUserId(UserContext context, String strUserID) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE ConversationType = ? AND CreateUserID = ?" + BY_CREATE_DATE, -1, -1,
                ConversationType.DRAFT.getDBCode(), strUserID);
    }

    public List<CONVERSATION_HEADER> getDraftedByUserAndTransaction(UserContext context, String strUserID, ITransaction transaction) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE ConversationType = ? AND CreateUserID = ?" + LINKED_TO_TRANSACTION + BY_CREATE_DATE, -1, -1,
                ConversationType.DRAFT.getDBCode(), strUserID,
                transaction.getOasisType(), transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());
    }

    public List<CONVERSATION_HEADER> getRecentlySent(UserContext context, int nLimit, int nOffset) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + BY_LAST_MESSAGE, nLimit, nOffset);
    }

    public List<CONVERSATION_HEADER> getRecentlySentAlerts(UserContext context, int nLimit, int nOffset) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + ALERT_TYPES + BY_LAST_MESSAGE, nLimit, nOffset);
    }

    /**
     * The alerts sent to the context's user, newest first.
     */
    public List<CONVERSATION_HEADER> getAlertsByUser(UserContext context, int nLimit, int nOffset) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + ALERT_TYPES + SENT_TO_USER + BY_CREATE_DATE, nLimit, nOffset, context.getUserID());
    }

    public List<CONVERSATION_HEADER> getRecentlySentTransactionAlerts(UserContext context, int nLimit, int nOffset, ITransaction transaction) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + ALERT_TYPES + LINKED_TO_TRANSACTION + BY_LAST_MESSAGE, nLimit, nOffset,
                transaction.getOasisType(), transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());
    }

    /**
     * Conversations whose messages to the user are all read.
     */
    public List<CONVERSATION_HEADER> getReadByUserId(UserContext context, String strUserID) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + READ_BY_USER + " AND NOT (1 = 1 " + UNREAD_BY_USER + ")" + BY_LAST_MESSAGE, -1, -1,
                strUserID, strUserID);
    }

    public List<CONVERSATION_HEADER> getUnReadByUserId(UserContext context, String strUserID, int nLimit, int nOffset) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + UNREAD_BY_USER + BY_LAST_MESSAGE, nLimit, nOffset, strUserID);
    }

    public List<CONVERSATION_HEADER> getUnReadByUserAndTransaction(UserContext context, String strUserID, int nLimit, int nOffset, ITransaction transaction) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + UNREAD_BY_USER + LINKED_TO_TRANSACTION + BY_LAST_MESSAGE, nLimit, nOffset,
                strUserID, transaction.getOasisType(), transaction.getOasisDbId(), transaction.getOasisId(), transaction.getOasisSubId());
    }

    /**
     * New for a user: a conversation with a message the user has not read yet.
     */
    public List<CONVERSATION_HEADER> getNewForUser(UserContext context, String strUserID) throws SQLException {
        return loadObjectsUpTo(context, SELECT + " WHERE " + CONVERSATION_TYPES + UNREAD_BY_USER + BY_LAST_MESSAGE, -1, -1, strUserID);
    }

    public int getNewCountForUser(UserContext context) throws SQLException {
        String strQuery = "SELECT COUNT(*) FROM CONVERSATION_HEADER WHERE " + CONVERSATION_TYPES + UNREAD_BY_USER;
        try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(strQuery)) {
            stmt.setString(1, context.getUserID());
            try (ResultSet rset = stmt.executeQuery()) {
                return rset.next() ? rset.getInt(1) : 0;
            }
        }
    }

    public List<CONVERSATION_HEADER> getBySubject(UserContext context, String strSubject) throws SQLException {
        return getLikeSubject(context, CONVERSATION_TYPES, strSubject);
    }

    public List<CONVERSATION_HEADER> getAlertsBySubject(UserContext context, String strSubject) throws SQLException {
        return getLikeSubject(context, ALERT_TYPES, strSubject);
    }

    private List<CONVERSATION_HEADER> getLikeSubject(UserContext context, String strTypes, String strSubject) throws SQLException {
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        q.startLiguisticCompare(conn);
        try {
            return loadObjectsUpTo(context, SELECT + " WHERE " + strTypes + " AND Subject " + q.getLIKE() + " ? ORDER BY Subject", 20, -1, "%" + strSubject + "%");
        } finally {
            q.endLiguisticCompare(conn);
        }
    }

    /**
     * Runs the caller's query as given; its select list must be _CONVERSATION_HEADER's.
     */
    public ArrayList<CONVERSATION_HEADER> loadObjects(UserContext context,String strQuery) throws SQLException {
        ArrayList<CONVERSATION_HEADER> al = new ArrayList<CONVERSATION_HEADER>();
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            try (ResultSet rset = stmt.executeQuery(strQuery)) {
                while (rset.next()) {
                    al.add(new CONVERSATION_HEADER(rset));
                }
            }
        }
        return al;
    }

    /*
     * Skips the first offset rows of the result and reads at most limit
     * headers from the rest; a limit below 1 reads them all.
     */
    private ArrayList<CONVERSATION_HEADER> loadObjectsUpTo(UserContext context, String strQuery, int limit, int offset, Object... aoValues) throws SQLException {
        ArrayList<CONVERSATION_HEADER> headers = new ArrayList<CONVERSATION_HEADER>();
        try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(strQuery)) {
            for (int nIndex = 0; nIndex < aoValues.length; nIndex++) {
                stmt.setObject(nIndex + 1, aoValues[nIndex]);
            }
            try (ResultSet res = stmt.executeQuery()) {
                int idx = 0;
                while ((idx < offset) && res.next()) {
                    idx++;
                }
                idx = 0;
                while (((limit < 1) || (idx < limit)) && res.next()) {
                    idx++;
                    headers.add(new CONVERSATION_HEADER(res));
                }
            }
        }
        return headers;
    }

}
