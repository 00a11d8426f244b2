/*
 * Represents a link between a conversation and a parent transaction, stored as a type, a DBID, an
 * ID and a sub-ID.
 */
package ingen.oasis.conversations.data;

import istad.chs.data._CONVERSATION_TRANSACTION;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CONVERSATION_TRANSACTION extends _CONVERSATION_TRANSACTION
{
  public CONVERSATION_TRANSACTION(String conversationDbId, int conversationId, int nTransactionType, String strTransactionDBID,  int nTransactionID, int nTransactionSubID)
  throws SQLException
  {
    setDBID(conversationDbId);
    setConversationID(conversationId);
    setParentType(nTransactionType);
    setParentDBID(strTransactionDBID);
    setParentID(nTransactionID);
    setParentSubID(nTransactionSubID);
  }
  
  
  public CONVERSATION_TRANSACTION(CONVERSATION_HEADER hdr, int nTransactionType, String strTransactionDBID,  int nTransactionID, int nTransactionSubID)
  throws SQLException
  {
    // A null header leaves DBID and conversation unset, while the parent fields are still filled.
    if (hdr != null)
    {
      setDBID(hdr.getDBID());
      setConversationID(hdr.getConversationID());
    }
    
    setParentType(nTransactionType);
    setParentDBID(strTransactionDBID);
    setParentID(nTransactionID);
    setParentSubID(nTransactionSubID);
  }

  
  CONVERSATION_TRANSACTION(ResultSet res)
  throws SQLException
  {
    set(res);
  }
}
