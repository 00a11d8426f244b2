/*
 * Looks up conversation participants by sequence, by conversation or by user. It also answers
 * whether a given contact received a conversation tied to a given transaction within a week of
 * now. Lookups build SQL from quoted strings and integer keys and pass it to loadObject for the
 * first row or to loadObjects for all rows. The shared instance is created lazily on the first
 * getInstance call.
 */
package ingen.oasis.conversations.data;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_PARTICIPANT;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import norian.sql.Quote;
import norian.util.DateUtil;

public class CONVERSATION_PARTICIPANT_Factory
{
  static CONVERSATION_PARTICIPANT_Factory one;
  
  static public CONVERSATION_PARTICIPANT_Factory getInstance()
  {
    if (one == null)
      one = new CONVERSATION_PARTICIPANT_Factory();
    
    return one;
  }

  /**
   * Returns the participant at that sequence in the conversation, or null.
   */
  public CONVERSATION_PARTICIPANT get(UserContext context, String dbid, int conversationId, int sequenceId) 
  throws SQLException 
  {
    Quote q = Quote.getInstance(context.getAnyConnection());
    
    String strQuery =
      "SELECT " +  _CONVERSATION_PARTICIPANT.getSelectListS() + 
        " FROM CONVERSATION_PARTICIPANT  WHERE DBID = " + q.quote(dbid) +
          " AND ConversationID = " + conversationId +
          " AND sequenceid = " + sequenceId;
    return loadObject(context, strQuery); 
  }
  
  
  public ArrayList<CONVERSATION_PARTICIPANT> getAllForConversation(UserContext context, String strDBID,  int nConversationID) 
  throws SQLException 
  {
    Quote q = Quote.getInstance(context.getAnyConnection());

    String strQuery =
      "SELECT " +  _CONVERSATION_PARTICIPANT.getSelectListS() + 
        " FROM CONVERSATION_PARTICIPANT " +
        " WHERE DBID = " + q.quote(strDBID) +
        " AND ConversationID = " + nConversationID;
    return loadObjects(context, strQuery); 
  }
  
  
  /**
   * Returns the first participant row with that user, or null when the user is not in the
   * conversation.
   */
  public CONVERSATION_PARTICIPANT getByUserId(UserContext context, String strDBID,  int nConversationID,  String userId) 
  throws SQLException 
  {
    Quote q = Quote.getInstance(context.getAnyConnection());

    String strQuery =
      "SELECT " +  _CONVERSATION_PARTICIPANT.getSelectListS() + 
        " FROM CONVERSATION_PARTICIPANT  WHERE DBID = " + q.quote(strDBID) +
        " AND ConversationID = " + nConversationID +
        " AND USERID = " + q.quote(userId); 
    return loadObject(context, strQuery); 
  }
  

  
  /**
   * Returns an empty list when nothing matches; resources close through try-with-resources, and
   * SQLExceptions propagate.
   */
  public ArrayList<CONVERSATION_PARTICIPANT> loadObjects(UserContext context, String strQuery)
  throws SQLException
  {
    ArrayList<CONVERSATION_PARTICIPANT> al = new ArrayList<CONVERSATION_PARTICIPANT>();
    
    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      while (rset.next())
      {
        al.add(new CONVERSATION_PARTICIPANT(rset));
      }
    }

    return al;
  }

  
  public CONVERSATION_PARTICIPANT loadObject(UserContext context, String strQuery)
  throws SQLException
  {
    CONVERSATION_PARTICIPANT o = null;

    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      if (rset.next())
        o = new CONVERSATION_PARTICIPANT(rset);
    }
    
    return o;
  }
  

  /**
   * Finds the newest message creation date across conversations that are linked to the transaction
   * and list the contact among their recipients. The current time comes from the database, so both
   * dates in the comparison use the database clock.
   */
  public boolean haveConversationWithTransactionContactThisWeek(UserContext context, int nTransactionType, String strTransactionDBID, int nTransactionID, String strContactDBID, int nContactID)
  throws Exception
  {
    boolean b = false;
    
    Quote q = Quote.getInstance(context.getAnyConnection());
    Date now = context.getDBTime();

    String strQuery = 
        "SELECT MAX(m.CreateDate)\n" +
        "FROM CONVERSATION_HEADER h\n" +
            "JOIN CONVERSATION_MESSAGE m\n" +
            "  ON h.DBID = m.DBID\n" +
              " AND h.ConversationID = m.ConversationID\n" +
            "JOIN CONVERSATION_TRANSACTION t\n" +
            "  ON h.DBID = t.DBID\n" +
              " AND h.ConversationID = t.ConversationID\n" +
            "JOIN CONVERSATION_MESSAGE_RECIPIENT r\n" +
            "  ON h.DBID = r.DBID\n" +
              " AND h.ConversationID = r.ConversationID\n" +
        "WHERE t.ParentType = " + nTransactionType +
         "  AND t.ParentDBID = " + q.quote(strTransactionDBID) +
         "  AND t.ParentID = " + nTransactionID +
         "  AND r.ContactDBID = " + q.quote(strContactDBID) +
         "  AND r.ContactID = " + nContactID;

    
    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      if (rset.next())
      {
        // MAX over no matching rows yields SQL NULL, so a null date leaves the result false.
        Date date = rset.getDate(1);
        if (date != null)
        {
          long nDays = DateUtil.daysBetweenDates(now, date);
          // The gap is accepted up to seven days in either direction, so dates three days apart
          // give true and dates ten days apart give false.
          if (nDays >= -7 && nDays <= 7)
            b = true;
        }
      }
    }
    
    return b;
  }
  
 
}
