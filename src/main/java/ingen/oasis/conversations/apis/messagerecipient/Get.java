/*
 * Returns the recipients of one message. process reads a conversationUri query parameter of the
 * form dbId:id and a messageId parameter, and it runs the lookup only when all three values are
 * present. MessageRecipientFactory loads the recipients. Each recipient is then given a display
 * name, taken from the user table or from the contacts store. The list is serialized under
 * "recipients". Exceptions thrown during lookup, parsing or naming are logged and set as an
 * "error" field instead of propagating.
 */
package ingen.oasis.conversations.apis.messagerecipient;

import ingen.oasis.conversations.model.messagerecipient.IMessageRecipient;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientFactory;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientJsonArray;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi
{
    private static final String CONVERSATION_URI_KEY = "conversationUri";
    private static final String MESSAGE_ID = "messageId";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        String conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);
        String messageId = getMessageId(ctx);

        // If any part is blank, nothing is added and the caller gets the response unchanged. For
        // example, a conversationUri of "5" has no colon, so both conversation getters return
        // null.
        if(hasMessageUri(conversationId, conversationDbId, messageId))
        {
            try
            {
                // Integer.parseInt throws NumberFormatException on a non-numeric id such as "abc".
                // The catch below turns that into the error field.
                List<IMessageRecipient> recipients = MessageRecipientFactory.getInstance().getAll(ctx.getUserContext(), Integer.parseInt(conversationId), Integer.parseInt(messageId), conversationDbId);
                // Runs before MessageRecipientJsonArray is built, so the names set on the
                // recipient objects are already in place when the list is serialized.
                setRecipientNames(ctx.getUserContext(), recipients);
                MessageRecipientJsonArray recipientJsonArray = new MessageRecipientJsonArray(recipients);
                response.set("recipients", new JArray(recipientJsonArray.getJson()));
            }
            catch(Exception ex)
            {
                Debug.getInstance().log("Could not find the message's recipients");
                response.set("error", "Could not find the message's recipients");
                Debug.getInstance().log(ex);
            }
        }

        return response;
    }

    /**
     * Returns true only when none of the three values is blank.
     */
    private boolean hasMessageUri(String conversationId, String conversationDbId, String messageId)
    {
        return !NString.isBlank(conversationId)
               && !NString.isBlank(messageId)
               && !NString.isBlank(conversationDbId);
    }

    // The conversation URI has the form dbId:id
    private String getConversationId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);
        if(!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            // Exactly two tokens are required: "7:42" yields id "42", while "42" or "7:42:1"
            // yields null.
            if(tokens.length == 2)
                return tokens[1];
        }
        return null;
    }

    /**
     * Parses the query parameter again on its own and keeps the first token, so "7:42" yields dbId
     * "7". It uses the same exact-two-token rule as getConversationId, so the two return values or
     * null together.
     */
    private String getConversationDbId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);
        if(!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            if(tokens.length == 2)
                return tokens[0];
        }
        return null;
    }

    private String getMessageId(APIContext ctx)
    {
        return getQueryParam(ctx, MESSAGE_ID);
    }

    /**
     * Sets each recipient's name in place. A blank dbId means the id is looked up with CHSC_USERS.
     * Otherwise the dbId and the numeric id select a contact, and a missing contact leaves the
     * name unset. An SQLException or a non-numeric id stops the loop, and recipients named before
     * that point keep their names.
     */
    private void setRecipientNames(UserContext context, List<IMessageRecipient> recipients) throws SQLException
    {
        for(IMessageRecipient recipient : recipients)
        {
            if(NString.isBlank(recipient.getDbId()))
            {
                String fullName = CHSC_USERS.getUserFullName(context, recipient.getId());
                recipient.setName(fullName);
            }
            else
            {
                CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, recipient.getDbId(), Integer.parseInt(recipient.getId()));
                if(contact != null)
                    recipient.setName(contact.getFullName());
            }
        }
    }

}
