/*
 * Returns all messages of a conversation given in the uri query parameter as a database id, a
 * colon and a conversation number. The conversation is loaded through ConversationFactory and its
 * messages through MessageFactory, then serialized under messages.
 */
package ingen.oasis.conversations.apis.message;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.message.MessageJsonArray;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi  {
    private final String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);

        // The URI must split into exactly two tokens. Anything else leaves both parts null and the
        // response unchanged, with no error key.
        if (!NString.isBlank(conversationId) && !NString.isBlank(conversationDbId)) {
            try {
                // Integer.valueOf runs inside the try, so db1:abc ends in the error entry instead
                // of an exception.
                IConversation conversation = 
                    ConversationFactory.getInstance().get(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));

                List<IMessage> messages = MessageFactory.getInstance().get(ctx.getUserContext(), conversation);
                MessageJsonArray jsonArray = new MessageJsonArray(messages);
                response.set("messages", new JArray(jsonArray.getJson()));
            } catch (Exception ex) {
                response.set("error", "Could not get messages for a conversation");
                Debug.getInstance().log("Could not get messages for a conversation");
                Debug.getInstance().log(ex);
            }
        }

        return response;
    }

    /**
     * The key here is uri, not conversationUri as in the follower endpoints. db1:42 gives 42, and
     * db1:42:7 gives null.
     */
    private String getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length == 2) {
                return tokens[1];
            }
        }

        return null;
    }

    private String getConversationDbId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);

        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length == 2) {
                return tokens[0];
            }
        }

        return null;
    }
}
