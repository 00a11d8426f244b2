/*
 * Marks messages as read for the calling user. The request body is wrapped in a ConversationJson
 * and passed, with the caller's user id, to MessageRecipientService. The number of affected
 * messages is returned under "updated". Any exception is logged and reported as an "error" field
 * rather than thrown to the caller.
 */
package ingen.oasis.conversations.apis.messagerecipient;

import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class Update extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            ConversationJson conversationJson = new ConversationJson(getRequest(request));
            int messagesAffected = new MessageRecipientService().recipientReadMessages(ctx.getUserContext(), ctx.getUserContext().getUserID(), conversationJson);
            response.set("updated", messagesAffected);
        }
        catch(Exception ex)
        {
            Debug.getInstance().log("Could not update message recipient");
            response.set("error", "Could not update message recipient");
            Debug.getInstance().log(ex);
        }
        return response;
    }
}
