package ingen.oasis.conversations.awi.xactn;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import norian.util.NString;

/***************************************************************************
 *  Name, company and send status of one message recipient
 */
public class Address
{  CONVERSATION_MESSAGE_RECIPIENT r;
   /**
    * This is shown when no user or contact can be found for the recipient.
    */
   String strFullName = "unknown";
   /**
    * This stays "unknown" when the user is found but has no territory.
    */
   String strCompanyName = "unknown";

   //===============================================================
   //  Constructor
   public Address(UserContext context, CONVERSATION_MESSAGE_RECIPIENT r)
   throws Exception
   {
      this.r = r;

      // The user ID is checked first, so a recipient that has both a user ID and a contact ID is
      // resolved as a user.
      if (!NString.isBlank(r.getUserID()))
      {  // Recipient was an OASIS user, so get the full name from CHSC_USERS
         CHSC_USERS user = CHSC_USERS.getUser(context, r.getUserID());
         // If the user ID is no longer in CHSC_USERS, the raw ID is shown as the name.
         if (user == null)
            strFullName = r.getUserID();
         else
         {  strFullName = user.getFullName();
            CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, user.getTerritoryID());
            if (trty != null)
               strCompanyName = trty.getDescription();
         }
      }
      else if (r.getContactID() != 0)
      {  // Recipient was a Contact, so get the full name from CHSC_CONTACTS
         CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, r.getContactDBID(), r.getContactID());
         if (cnt != null)
         {  strFullName = cnt.getFullName();
            strCompanyName = cnt.getCompanyName(context);
         }
      }
   } // Address

   //===============================================================
   /** @return first name and last name */
   public String getFullName()
   {  return strFullName;
   }
   
   //===============================================================
   /** @return company name or territory description */
   public String getCompanyName()
   {  return strCompanyName;
   }

   //===============================================================
   /** @return status of the email to this recipient */
   public String getMessage()
   {  String message;

      // A blank notification type means the message has not been sent; otherwise the send error is
      // returned, which may be null or empty after a successful send.
      if (NString.isBlank(r.getNotificationType()))
         message = "Not yet sent";
      else
         message = r.getSendError();

      return message;
   } // getMessage
} // Address
