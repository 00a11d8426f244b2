/*
 * Singleton that builds EmailListModel tables of message recipients. It selects conversations
 * whose transaction parent is the given metric, purchase order or report, and can also limit them
 * to the last 24 hours. The query joins header, transaction and recipient rows. It outer-joins
 * users and contacts, so a recipient's name comes from whichever one matches. Filters are appended
 * one by one, each with the right conjunction. A null object gives a null model and runs no query.
 */
package ingen.oasis.conversations.awi.xactn;

import ingen.oasis.core.metric.METRIC;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;

import java.util.Date;

import norian.sql.Quote;
import norian.util.DateUtil;

/***************************************************************************
 * Factory pattern to create EmailListModel (email list table)
 */
public class EmailListModel_Factory
{  static EmailListModel_Factory one;
   
   //=================================================================
   /**
    * @return Singleton
    */
   public static EmailListModel_Factory getInstance()
   {
      // The instance is created on the first call and reused afterwards.
      if (one==null)
         one = new EmailListModel_Factory();
      return one;
   }
   
   //================================================================
   public EmailListModel getSentEmails(UserContext context, DBObject dbo, boolean bPast24Hours) throws Exception
   {  EmailListModel modelSentEmails=null;
   
      if (dbo!=null)
      {  Quote q = Quote.getInstance(context.getAnyConnection());
         // The select list must stay in the order EmailListModel_row reads it. COALESCE prefers
         // the user's name and falls back to the contact's name when no user row matches.
         String strQuery
            = "select r.DBID, r.ConversationID, r.MessageID, h.CreateDate, h.Subject, COALESCE(u.FirstName, c.FirstName) FirstName, COALESCE(u.LastName, c.LastName) LastName, r.NotificationType, r.SendError\n"
            + "FROM CONVERSATION_HEADER h\n"
            + "JOIN CONVERSATION_TRANSACTION t\n"
            + "  ON h.DBID = t.DBID\n"
            + "  AND h.ConversationID = t.ConversationID\n"
            + "JOIN CONVERSATION_MESSAGE_RECIPIENT r\n"
            + "  ON h.DBID = r.DBID\n"
            + "  AND h.ConversationID = r.ConversationID\n"
            + "LEFT OUTER JOIN CHSC_USERS u\n"
            + "  ON r.UserID = u.UserID\n"
            + "LEFT OUTER JOIN CHSC_CONTACTS c\n"
            + "  ON r.ContactDBID = c.DBID\n"
            + "  AND r.ContactID = c.ContactID\n";
         
         // The first filter appended uses WHERE and later ones use AND. A metric with the 24-hour
         // option gives "WHERE t.ParentType ... AND h.CreateDate >= ...". An object of another
         // class without that option adds no WHERE clause.
         String strConjunction = " WHERE ";
         if (dbo instanceof METRIC)
         {  METRIC metric = (METRIC)dbo;
            // Each supported class has its own fixed ParentType literal. The DBID is quoted and
            // the numeric ID is appended as is.
            strQuery += strConjunction 
                     + " t.ParentType = " + 32 
                     + "  AND t.ParentDBID = " + q.quote(metric.getDBID())     
                     + "  AND t.ParentID = " + metric.getMetricID();
            strConjunction = " AND ";
         }
         
         else if (dbo instanceof CHSC_PO)
         {  CHSC_PO poSelected = (CHSC_PO)dbo;
            strQuery += strConjunction 
                     + " t.ParentType = " + 2 
                     + "  AND t.ParentDBID = " + q.quote(poSelected.getDBID())     
                     + "  AND t.ParentID = " + poSelected.getPOID();
            strConjunction = " AND ";
         } // CHSC_PO
         
         else if (dbo instanceof CHSC_REPORT)
         {  CHSC_REPORT rpt = (CHSC_REPORT)dbo;
            strQuery += strConjunction
                     + " t.ParentType = " + 11 
                     + "  AND t.ParentDBID = " + q.quote(rpt.getDBID())     
                     + "  AND t.ParentID = " + rpt.getReportID();
            strConjunction = " AND ";
         }
         
         if (bPast24Hours)
         {  Date date = context.getDBTime();
            date = DateUtil.addHours(date, -24);
            strQuery += strConjunction + " h.CreateDate >= " + q.quote(date);
            strConjunction = " AND ";
         }
         // Rows are ordered by creation date, then by the first and last name chosen by COALESCE.
         strQuery += " ORDER BY h.CreateDate, COALESCE(u.FirstName, c.FirstName), COALESCE(u.LastName, c.LastName) ";
         // EmailListModel runs the query at once on a connection from the context and closes its
         // own statement.
         modelSentEmails = new EmailListModel(context.getAnyConnection(), strQuery);
      } // dbo != null
      return modelSentEmails;
   } // getSentEmails

} // EmailListModel_Factory
