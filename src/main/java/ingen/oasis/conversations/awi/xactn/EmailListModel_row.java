/*
 * One row of the sent-email list, read by position from result columns 1 through 9. The factory's
 * SELECT must keep its columns in the same order. getStatus turns the notification type code into
 * text and appends any send error.
 */
package ingen.oasis.conversations.awi.xactn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

/***************************************************************************
 *  A row in the EmailListModel
 */
public class EmailListModel_row
{  String strConversationDBID; // FK to CONVERSATION_HEADER
   int nConversationID; // FK to CONVERSATION_HEADER
   int nMessageID;      // FK to CONVERSATION_MESSAGE
   Date dateCreate;
   String strSubject;
   String strFirstName;
   String strLastName;
   String strNotificationType;
   String strSendError;

   //========================================================================
   //  Constructor
   public EmailListModel_row(ResultSet rset) throws SQLException
   {  
      // Columns are read by position, starting at 1, the first JDBC column index.
      int nCol = 1;
      
      strConversationDBID   = rset.getString(nCol++);
      nConversationID       = rset.getInt(nCol++);
      nMessageID            = rset.getInt(nCol++);
      // getDate returns a java.sql.Date, a date-only value.
      dateCreate            = rset.getDate(nCol++);
      strSubject            = rset.getString(nCol++);
      strFirstName          = rset.getString(nCol++);
      strLastName           = rset.getString(nCol++);
      strNotificationType   = rset.getString(nCol++);
      strSendError          = rset.getString(nCol++);
   }

   //================================================================
   public String getConversationDBID()
   {
      return strConversationDBID;
   }

   //================================================================
   public int getConversationID()
   {
      return nConversationID;
   }

   //================================================================
   public int getMessageID()
   {
      return nMessageID;
   }

   //================================================================
   public Date getCreateDate()
   {
      return dateCreate;
   }

   //================================================================
   public String getSubject()
   {
      return strSubject;
   }

   //================================================================
   public String getFirstName()
   {
      return strFirstName;
   }

   //================================================================
   public String getLastName()
   {
      return strLastName;
   }

   //================================================================
   public String getNotificationType()
   {
      return strNotificationType;
   }

   //================================================================
   public String getSendError()
   {
      return strSendError;
   }

   //================================================================
   public String getStatus()
   {  String status=null;
   
      // A null type is changed to "", because switching on a null String throws
      // NullPointerException. The field itself is updated.
      if (strNotificationType==null)
         strNotificationType="";
      // Each known code maps to a label. A code not listed here leaves status null.
      switch (strNotificationType)
      {  case "":  status = "Not sent"; break;
         case "X": status = "Ignored"; break;
         case "E": status = "Email sent"; break;
         case "F": status = "Follow up"; break;
         case "O": status = "Viewed in OASIS"; break;
         case "S": status = "Text sent"; break;
      }
      
      // Append the Error Message (if there is one) to the status
      if (!NString.isBlank(strSendError))
         status += " - "+strSendError;
      
      // The send error is appended after " - ", so type "E" with error "timeout" gives "Email sent
      // - timeout".
      return status;
   }
} // EmailListModel_row
