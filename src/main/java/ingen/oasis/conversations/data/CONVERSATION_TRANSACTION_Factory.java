/*
 * Loads the transaction links of a conversation through one lazily created shared factory,
 * building SQL from the quoted DBID and the conversation number. loadObjects collects every row
 * and returns an empty list when nothing matches. loadObject keeps the first row or returns null.
 */
package ingen.oasis.conversations.data;

import istad.chs.UserContext;
import istad.chs.data._CONVERSATION_TRANSACTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.sql.Quote;

public class CONVERSATION_TRANSACTION_Factory
{
  static CONVERSATION_TRANSACTION_Factory one;
  
  static public CONVERSATION_TRANSACTION_Factory getInstance()
  {
    if (one == null)
      one = new CONVERSATION_TRANSACTION_Factory();
    
    return one;
  }


  
  public ArrayList<CONVERSATION_TRANSACTION> getAllForConversation(UserContext context, String strDBID,  int nConversationID) 
  throws SQLException 
  {
    Quote q = Quote.getInstance(context.getAnyConnection());

    String strQuery =
      "SELECT " +  _CONVERSATION_TRANSACTION.getSelectListS() + 
        " FROM CONVERSATION_TRANSACTION  WHERE DBID = " + q.quote(strDBID) +
        " AND ConversationID = " + nConversationID;
    return loadObjects(context, strQuery); 
  }
  
  

  
  public ArrayList<CONVERSATION_TRANSACTION> loadObjects(UserContext context, String strQuery)
  throws SQLException
  {
    ArrayList<CONVERSATION_TRANSACTION> al = new ArrayList<CONVERSATION_TRANSACTION>();
    
    // Statement and result set close even when reading fails, and SQLExceptions reach the caller.
    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      while (rset.next())
      {
        al.add(new CONVERSATION_TRANSACTION(rset));
      }
    }
    
    return al;
  }

  
  public CONVERSATION_TRANSACTION loadObject(UserContext context, String strQuery)
  throws SQLException
  {
    CONVERSATION_TRANSACTION o = null;

    try (Statement stmt = context.getAnyConnection().createStatement();
        ResultSet rset = stmt.executeQuery(strQuery)) 
    {
      if (rset.next())
        o = new CONVERSATION_TRANSACTION(rset);
    }
    
    return o;
  }
  
  
}
