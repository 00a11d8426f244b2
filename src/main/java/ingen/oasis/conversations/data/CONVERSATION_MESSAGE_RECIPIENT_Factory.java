/*
 * Loads recipient rows for a message, or for a user in a conversation, through one lazily created
 * shared factory. Each public query builds SQL from quoted strings and integer keys and passes it
 * to loadObject, which keeps only the first row, or to loadObjects, which collects every row. Both
 * loaders run the readMessage column check before executing their query.
 */
package ingen.oasis.conversations.data;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_MESSAGE_RECIPIENT;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;

public class CONVERSATION_MESSAGE_RECIPIENT_Factory
{
  /**
   * Shared instance, created on the first getInstance call.
   */
  static CONVERSATION_MESSAGE_RECIPIENT_Factory one;
  

  
  static public CONVERSATION_MESSAGE_RECIPIENT_Factory getInstance()
  {
    if (one == null)
      one = new CONVERSATION_MESSAGE_RECIPIENT_Factory();
    
    return one;
  }

  
  /**
   * Returns the first recipient row for that user on that message, or null when none matches.
   */
  public CONVERSATION_MESSAGE_RECIPIENT getByUserId(
      UserContext context, String messageDbId, int messageId, int conversationId, String userId) throws SQLException 
  {
    Quote q = Quote.getInstance(context.getAnyConnection());

    String strQuery =
      "SELECT " +  _CONVERSATION_MESSAGE_RECIPIENT.getSelectListS() + 
      " FROM CONVERSATION_MESSAGE_RECIPIENT " +
      " WHERE DBID = " + q.quote(messageDbId) +
      " AND ConversationID = " + conversationId +
      " AND MessageID = " + messageId +
      " AND USERID = "  + q.quote(userId); 
    return loadObject(context, strQuery); 
  }


  
  public ArrayList<CONVERSATION_MESSAGE_RECIPIENT> getAllForMessage(
      UserContext context, String strDBID, int nConversationID, int nMessageID)
  throws SQLException 
  {
    // The column check runs here and again inside loadObjects.
    CONVERSATION_MESSAGE_RECIPIENT.addReadMessageField(context);

    Quote q = Quote.getInstance(context.getAnyConnection());

    String strQuery =
      "SELECT " +  _CONVERSATION_MESSAGE_RECIPIENT.getSelectListS() + 
      " FROM CONVERSATION_MESSAGE_RECIPIENT " +
      " WHERE DBID = " + q.quote(strDBID) +
      " AND ConversationID = " + nConversationID +
      " AND MessageID = " + nMessageID; 
      
    return loadObjects(context, strQuery); 
  }
  

  
  /**
   * Returns an empty list when nothing matches; statement and result set close even when reading
   * fails, and SQLExceptions reach the caller.
   */
  public ArrayList<CONVERSATION_MESSAGE_RECIPIENT> loadObjects(UserContext context, String strQuery)
  throws SQLException
  {
    CONVERSATION_MESSAGE_RECIPIENT.addReadMessageField(context);

    ArrayList<CONVERSATION_MESSAGE_RECIPIENT> al = new ArrayList<CONVERSATION_MESSAGE_RECIPIENT>();
    
    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      while (rset.next())
      {
        al.add(new CONVERSATION_MESSAGE_RECIPIENT(rset));
      }
    }

    return al;
  }

  
  /**
   * Returns null when nothing matches, and rows after the first are ignored.
   */
  public CONVERSATION_MESSAGE_RECIPIENT loadObject(UserContext context, String strQuery)
  throws SQLException
  {
    CONVERSATION_MESSAGE_RECIPIENT.addReadMessageField(context);
    
    CONVERSATION_MESSAGE_RECIPIENT o = null;

    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      if (rset.next())
        o = new CONVERSATION_MESSAGE_RECIPIENT(rset);
    }
    
    return o;
  }
  
  
  /**  For notifications that need to be sent again 
   * @param context 
   * @param recipientUserId current
   * @param conversationId
   * @param conversationDbId
   * @return the user's recipient entries of a conversation that are unread and were not notified via email, sms, or internal oasis message
   * @throws SQLException
   */
  public List<CONVERSATION_MESSAGE_RECIPIENT> getUnNotifiedByConversationAndUser(
      UserContext context, String recipientUserId, int conversationId, String conversationDbId)
  throws SQLException
  {

    // The filter spans every message of the conversation, not one message. It keeps rows whose
    // readMessage is null, empty or n and whose notificationtype is blank, the same condition
    // isNotSent tests in memory.
    Quote sqlQuoter = Quote.getInstance(context.getAnyConnection());
    
    String strQuery =
      "SELECT " +  _CONVERSATION_MESSAGE_RECIPIENT.getSelectListS() + 
      " FROM CONVERSATION_MESSAGE_RECIPIENT r" +
      " WHERE DBID = " + sqlQuoter.quote(conversationDbId) +
      " AND ConversationID = " + conversationId +
      " AND USERID = "  + sqlQuoter.quote(recipientUserId) + 
      " and (r.READMESSAGE is null or r.READMESSAGE = '' or r.READMESSAGE = 'n')\n" +
      " and (r.notificationtype is null or r.notificationtype = '')\n";

    
    return loadObjects(context, strQuery);
  }


  
}
