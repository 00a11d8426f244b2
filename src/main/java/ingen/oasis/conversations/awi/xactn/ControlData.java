/*
 * Holds a user context and a URI. When the URI is set, it loads the conversation message named by
 * the URI's "cm" token. setContext must be called before setURI, because the token lookup uses the
 * stored context. The row-and-name value accessors hold no data: getValue returns null and
 * setValue does nothing. getToList builds one Address for each recipient of a given message.
 */
package ingen.oasis.conversations.awi.xactn;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.objects.DBOToken;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 *  Control data holding the conversation message selected by URI
 */
public class ControlData implements IControlData
{  UserContext context;
   CONVERSATION_MESSAGE cm;
   String strURI;

   //================================================================
   //  Constructor
   public ControlData()
   {
   }

   //===========================================================================
   @Override
   public void setContext(UserContext context)
   {
      this.context = context;
   }

   //===========================================================================
   @Override
   public UserContext getContext()
   {
      return context;
   }

   //===========================================================================
   @Override
   public void setURI(String uri) throws Exception
   {  strURI = uri;

      {  URIToObject uto = new URIToObject(uri);
         // If several tokens have type "cm", the last one wins. If none do, cm keeps whatever it
         // held before this call.
         for (DBOToken dbot : uto.getObjectTokens())
         {  if (dbot.getType().equals("cm"))
               cm = (CONVERSATION_MESSAGE)dbot.getDBO(context);
         } // next token

      }
   } // setURI

   //================================================================
   @Override
   public String getURI()
   {  return strURI;
   }

   //================================================================
   @Override
   public Object getValue(String name, int nRow)
   {  Object value=null;

      return value;
   }

   //================================================================
   @Override
   public void setValue(String name, int nRow, Object value)
   {
   }

   //================================================================
   public CONVERSATION_MESSAGE getMessage()
   {
      // This returns null when no URI with a "cm" token has been set.
      return cm;
   }

   //================================================================
   public String getMessageSubject()
   {  return cm==null ? "" : cm.getSubject();
   }
   
   //================================================================
   public List<Address> getToList(UserContext context, CONVERSATION_MESSAGE cm) throws Exception
   {
      // This uses the context and message passed in, not the stored fields. The message must be
      // non-null, because its keys are read to find the recipients.
      List<Address> al = new ArrayList<Address>();

      for (CONVERSATION_MESSAGE_RECIPIENT r : CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(
            context,
            cm.getDBID(),
            cm.getConversationID(),
            cm.getMessageID()))
      {
         // Each Address constructor looks up the recipient's user or contact data itself, so each
         // recipient costs its own lookups.
         al.add(new Address(context, r));
      }

      return al;
   } // getToList

} // ControlData
