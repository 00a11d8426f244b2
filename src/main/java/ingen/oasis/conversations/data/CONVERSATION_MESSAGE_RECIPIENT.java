/*
 * Represents one recipient row of a conversation message and records how that recipient was
 * notified. The two public constructors fix the message key (DBID, conversation, message) and take
 * the next free SequenceID from the stored maximum. Both first run addReadMessageField, which adds
 * the readMessage column when a probe query fails. One of setContact, setAnonymous or
 * setParticipant then fills the identity columns, and the first two clear the columns of the other
 * identity kinds. The setWas methods later stamp a notification type, which the was checks and
 * isNotSent read back.
 */
package ingen.oasis.conversations.data;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CONVERSATION_MESSAGE_RECIPIENT;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import norian.cd.ICDContext;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class CONVERSATION_MESSAGE_RECIPIENT extends _CONVERSATION_MESSAGE_RECIPIENT
{
  /**
   * NotificationType: FAILED_EMAIL
   */
  static public final String FAILED_EMAIL_NOTIFICATION_TYPE = "F";
  
  /**
   * NotificationType: FAILED_SMS 
   */
  static public final String FAILED_SMS_NOTIFICATION_TYPE = "F";
  
  /**
   * NotificationType: FAILED_INTERNAL_NOTIFICATION_TYPE
   */
  static public final String FAILED_INTERNAL_NOTIFICATION_TYPE = "F";

  
  /**
   * NotificationType: Email
   */
  static public final String EMAIL_NOTIFICATION_TYPE = "E";
  
  
  /**
   * NotificationType: SMS  
   */
  static final public String SMS_NOTIFICATION_TYPE = "S";
  
  
  /**
   * NotificationType: OASIS Message
   */
  static final public String INTERNAL_OASIS_NOTIFICATION_TYPE = "O";
  
  
  /**
   * Builds a recipient for a message given by its key parts; the SequenceID is one past the
   * largest stored for that DBID, message and conversation, so stored sequences 1 to 3 give 4.
   */
  public CONVERSATION_MESSAGE_RECIPIENT(UserContext context, int conversationId, String messageDbId, int messageId)
  throws SQLException
  {
    addReadMessageField(context);

    setDBID(messageDbId);
    setConversationID(conversationId);
    setMessageID(messageId);

    Quote q = Quote.getInstance(context.getAnyConnection());

    int nMax = SQL.getInt(context.getAnyConnection(), 
    " SELECT MAX(sequenceid) " +
    " FROM CONVERSATION_MESSAGE_RECIPIENT " +
    " WHERE DBID = " + q.quote(messageDbId) + 
    " AND messageId = " + messageId +
    " AND ConversationID = " + conversationId);
    
    // A result of -1 becomes 0 here, so a message with no stored recipients starts at sequence 1.
    nMax = nMax == -1 ? 0 : nMax;

    setSequenceID(nMax + 1);
  }

  
  /**
   * Builds a recipient from a message object; for a message that reports itself new, sequence 1 is
   * taken without a query, otherwise the stored maximum plus one is used.
   */
  public CONVERSATION_MESSAGE_RECIPIENT(UserContext context, CONVERSATION_MESSAGE msg)
  throws SQLException
  {
    addReadMessageField(context);

    setDBID(msg.getDBID());
    setConversationID(msg.getConversationID());
    setMessageID(msg.getMessageID());

    if (msg.isNew())
      setSequenceID(1);
    else
    {
      Quote q = Quote.getInstance(context.getAnyConnection());
      int nMax = SQL.getInt(context.getAnyConnection(), 
      " SELECT MAX(sequenceid) " +
      " FROM CONVERSATION_MESSAGE_RECIPIENT " +
      " WHERE DBID = " + q.quote(msg.getDBID()) + 
      " AND messageId = " + msg.getMessageID() +
      " AND ConversationID = " + msg.getConversationID());

      setSequenceID(nMax + 1);
    }
  }
  
  
  
  
  /**
   * Package-private, so only code in this package, such as the factory, builds recipients from the
   * current result set row.
   */
  CONVERSATION_MESSAGE_RECIPIENT(ResultSet res)
  throws SQLException
  {
    set(res);
  }


  /**
   * UserID and the anonymous fields are cleared so only the contact identity remains on the row.
   */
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
  }

  /**
   * The company argument is kept in DistributorID, while the manufacturer and contact columns are
   * cleared and ContactID is set to 0.
   */
  public void setAnonymous(String strName, String strPhone, String strEmail, String company)
  {
    setUserID(null);

    setDistributorID(company);
    setManufacturerID(null);
    setContactDBID(null);
    setContactID(0);

    setAnonymousFullName(strName);
    setAnonymousPhone(strPhone);
    setAnonymousEmail(strEmail);
  }

  
  /**
   * Copies every identity column from a participant, including ManufacturerID, which carries the
   * CC and BCC markers that isCC and isBCC test.
   */
  public void setParticipant(CONVERSATION_PARTICIPANT p)
  {
    setUserID(p.getUserID());
    setDistributorID(p.getDistributorID());
    setManufacturerID(p.getManufacturerID());
    setContactDBID(p.getContactDBID());
    setContactID(p.getContactID());
    setAnonymousFullName(p.getAnonymousFullName());
    setAnonymousPhone(p.getAnonymousPhone());
    setAnonymousEmail(p.getAnonymousEmail());
  }
  
  
  /**
   * A blank type means no outcome has been stamped yet; a failure stamp of F also makes this
   * return false.
   */
  public boolean isNotSent()
  {
    return NString.isBlank(getNotificationType());
  }
  
  /**
   * Each success setter stamps its channel code and writes a success text with the database time
   * into the SendError column.
   */
  public void setWasSMS(ICDContext cdc)
  {
    setNotificationType(SMS_NOTIFICATION_TYPE);
    setSendError("Success at " + cdc.getDBTime());
  }
  
  public boolean wasSMS()
  {
    return NString.equals(getNotificationType(), SMS_NOTIFICATION_TYPE);
  }
  
  public void setWasEMail(ICDContext cdc)
  {
    setNotificationType(EMAIL_NOTIFICATION_TYPE);
    setSendError("Success at " + cdc.getDBTime());
  }
  
  public boolean wasEMail()
  {
    return NString.equals(getNotificationType(), EMAIL_NOTIFICATION_TYPE);
  }
  
  
  public void setWasInternalOASIS(ICDContext cdc)
  {
    setNotificationType(INTERNAL_OASIS_NOTIFICATION_TYPE);
    setSendError("Success at " + cdc.getDBTime());
  }
  
  public boolean wasInternalOASIS()
  {
    return NString.equals(getNotificationType(), INTERNAL_OASIS_NOTIFICATION_TYPE);
  }
  
  public boolean hasReadMessage()
  {
    return NString.convertStringToBoolean(getreadMessage());
  }
  
  
  
  
  // Adds the readMessage column to the table if it does not exist yet
  static void addReadMessageField(UserContext context)
  {
    // The probe and the ALTER run in their own transaction opened from the context, and commit
    // happens only after the column was added.
    try (UserContext uContext = context.startTransaction())
    {
      boolean noField = false;
      // Any failure of this probe, not only a missing column, is taken to mean the column is
      // absent.
      String checkQuery = "SELECT readMessage FROM CONVERSATION_MESSAGE_RECIPIENT where messageid = 1";
      try (Statement stmt = uContext.getAnyConnection().createStatement()) 
      {
        ResultSet rset = stmt.executeQuery(checkQuery);
        if (rset != null)
          rset.close();
      }
      catch (Exception ex) {
        noField = true; //there is no such field
      }
      
      if (noField)
      {
    	try (Statement stmt = uContext.getAnyConnection().createStatement()) 
    	{
	        // The added column is nullable CHAR(1), so existing rows keep null, which
	        // getUnNotifiedByConversationAndUser counts as unread.
	        stmt.execute
    	    (
    	      "ALTER TABLE CONVERSATION_MESSAGE_RECIPIENT\n" +
	          "ADD  readMessage                           CHAR(1) NULL\n");
          uContext.commit();
        }
      }
    }
    catch (Exception ex) {
      // Errors are logged and swallowed, so constructors and factory loads carry on even when the
      // column could not be added.
      Debug.getInstance().log(ex);
    }
    
  }
  
  /**
   * CC and BCC recipients are recognised by a marker string stored in ManufacturerID, not by a
   * separate column.
   */
  public boolean isCC()
  {
    return NString.equals(getManufacturerID(), CONVERSATION_PARTICIPANT.PARTICIPANT_CC);
  }
  
  public boolean isBCC()
  {
    return NString.equals(getManufacturerID(), CONVERSATION_PARTICIPANT.PARTICIPANT_BCC);
  }
  
  
  
  
  /**
   * Failure setters change only the notification type and leave SendError as it was.
   */
  public void setWasFailedEmail()
  {
    setNotificationType(FAILED_EMAIL_NOTIFICATION_TYPE);
  }

  
  public boolean wasFailedEmail()
  {
    return NString.equals(getNotificationType(), FAILED_EMAIL_NOTIFICATION_TYPE);
  }
  
  
  
  public void setWasFailedSms()
  {
    setNotificationType(FAILED_SMS_NOTIFICATION_TYPE);
  }
  
  
  public boolean wasFailedSms()
  {
    return NString.equals(getNotificationType(), FAILED_SMS_NOTIFICATION_TYPE);
  }
  
  
  public void setWasFailedInternalMsg()
  {
    setNotificationType(FAILED_INTERNAL_NOTIFICATION_TYPE);
  }

  
  public boolean wasFailedInternalMsg()
  {
    return NString.equals(getNotificationType(), FAILED_INTERNAL_NOTIFICATION_TYPE);
  }
}
