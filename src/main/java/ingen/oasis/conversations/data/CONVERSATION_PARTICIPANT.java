/*
 * Represents one participant row of a conversation, identified as a system user, a contact or an
 * anonymous person. The constructors fix the conversation key and the next SequenceID. One of
 * setUser, setContact or setAnonymous then fills the identity and clears the columns of the other
 * two kinds, and the LeftConversation flag tells whether the participant is still in.
 */
package ingen.oasis.conversations.data;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CONVERSATION_PARTICIPANT;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.ResultSet;
import java.sql.SQLException;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.NString;

public class CONVERSATION_PARTICIPANT extends _CONVERSATION_PARTICIPANT
{
  /**
   * Marker values stored in ManufacturerID to flag CC and BCC participants; recipients copy them
   * through setParticipant.
   */
  static final public String PARTICIPANT_CC = "PARTICIPANT_CC";
  static final public String PARTICIPANT_BCC = "PARTICIPANT_BCC";
  
  
  /**
   * The sequence is one past the stored maximum for this conversation; a -1 result becomes 0, so
   * the first participant gets 1.
   */
  public CONVERSATION_PARTICIPANT(UserContext context, String conversationDbId, int conversationId)
  throws SQLException
  {
    setDBID(conversationDbId);
    setConversationID(conversationId);
    
    Quote q = Quote.getInstance(context.getAnyConnection());

    int nMax = SQL.getInt(context.getAnyConnection(), 
        " SELECT MAX(sequenceid) " +
          " FROM CONVERSATION_PARTICIPANT " +
          " WHERE DBID = " + q.quote(conversationDbId) + 
          " AND ConversationID = " + conversationId);
    
    nMax = nMax == -1 ? 0 : nMax;
    setSequenceID(nMax + 1);
  }
    
  
  
  public CONVERSATION_PARTICIPANT(UserContext context, CONVERSATION_HEADER hdr)
  throws SQLException
  {
	// With a null header nothing is set, leaving DBID, conversation and sequence at their
	// defaults.
	if (hdr != null)
    {
      setDBID(hdr.getDBID());
      setConversationID(hdr.getConversationID());
    
      if (hdr.isNew())
        setSequenceID(1);
      else
      {
        Quote q = Quote.getInstance(context.getAnyConnection());
        int nMax = SQL.getInt(context.getAnyConnection(), 
            " SELECT MAX(sequenceid) " +
              " FROM CONVERSATION_PARTICIPANT " +
              " WHERE DBID = " + q.quote(hdr.getDBID()) + 
              " AND ConversationID = " + hdr.getConversationID());
        setSequenceID(nMax + 1);
      }
    }
  }
  
  
  CONVERSATION_PARTICIPANT(ResultSet res)
  throws SQLException
  {
    set(res);
  }


  public void setContact(CHSC_CONTACTS cnt)
  {
    setUserID(null);
    
    setDistributorID(cnt.getDistributorID());
    setManufacturerID(cnt.getManufacturerID());
    setContactDBID(cnt.getDBID());
    setContactID(cnt.getContactID());
    
    setAnonymousFullName(null);
    setAnonymousPhone(null);
    setAnonymousEmail(null);
    setAnonymousNotes(null);
  }
  
  
  public void setUser(CHSC_USERS user)
  {
    setUserID(user.getUserID());
    
    setDistributorID(null);
    setManufacturerID(null);
    setContactDBID(null);
    setContactID(0);
    
    setAnonymousFullName(null);
    setAnonymousPhone(null);
    setAnonymousEmail(null);
    setAnonymousNotes(null);
  }

  
  public void setAnonymous(String strName, String strPhone, String strEmail, String strNote)
  {
    setUserID(null);
    
    setDistributorID(null);
    setManufacturerID(null);
    setContactDBID(null);
    setContactID(0);
    
    setAnonymousFullName(strName);
    setAnonymousPhone(strPhone);
    setAnonymousEmail(strEmail);
    setAnonymousNotes(strNote);
  }


  /**
   * Only the exact value T counts as left; null or any other value means the participant is still
   * in the conversation.
   */
  public boolean hasLeftConversation()
  {
    return NString.equals(getLeftConversation(), "T");
  }

  public boolean isInConversation()
  {
    return !hasLeftConversation();
  }
  
}
