/*
 * Conversation header record that takes a new conversation ID from a named sequence and reports
 * each save or delete to the sync trigger.
 */
package ingen.oasis.conversations.data;

import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_HEADER;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.sql.query.Sequence;

public class CONVERSATION_HEADER extends _CONVERSATION_HEADER {

    public static final int PARENT_TYPE = 30;

    
    /**
     * For a new header, the DBID comes from the context and the conversation ID is the next value
     * of the CONVERSATION_HEADER sequence.
     */
    public CONVERSATION_HEADER(UserContext context) throws SQLException {
        super();
        Sequence seq = new Sequence(context.getAnyConnection(),"CONVERSATION_HEADER","CHSC_SQL_SEQUENCE");
        setDBID(context.getDBID());
        setConversationID(seq.getNextValue(true));
    }

    /**
     * Loads a header from the current row of an open result set.
     */
    CONVERSATION_HEADER(ResultSet res) throws SQLException {
        super();
        set(res);
    }

    @Override
    public void save(Connection conn) throws SQLException {
        super.save(conn);
        // Signalled only after the base save returns without throwing; the last argument is 2 here
        // and 3 for delete.
        SyncTrigger.getInstance().didChange(conn,"CONVERSATION_HEADER",getDBID(),getConversationID(),0,2000,2);
    }

    @Override
    public void delete(Connection conn) throws SQLException {
        super.delete(conn);
        SyncTrigger.getInstance().didChange(conn,"CONVERSATION_HEADER",getDBID(),getConversationID(),0,2000,3);
    }

}
