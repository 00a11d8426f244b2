/*
 * Serves either one conversation by id or a page of recently sent ones, each with its last sent
 * message attached. process reads the "uri" query parameter twice, once for the database id and
 * once for the conversation id. Only when both are present does it load that single conversation;
 * otherwise it pages by the "offset" parameter in steps of twenty. Any exception, including a
 * missing or non-numeric offset or id, is logged and answered with the incoming response carrying
 * an "error" field.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi {
    private static final String URI_KEY = "uri";
    private String OFFSET_KEY = "offset";
    private static final int LIMIT_DEFAULT = 20;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            String conversationDbId = getConversationDbId(ctx);

            String conversationId = getConversationId(ctx);

            if (hasConversationUri(conversationDbId, conversationId)) {
                return handleWithUri(ctx, conversationDbId, conversationId);
            } else {
                // The offset parameter is a page number, not a row count: offset=2 becomes 2 * 20
                // = 40 rows skipped. A missing offset makes Integer.valueOf throw, which lands in
                // the catch below.
                int offset = getOffset(ctx) * LIMIT_DEFAULT;
                return handleWithNoUri(ctx, offset);
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting a conversation........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting a conversation........");
            return jResponse;
        }
    }

    private boolean hasConversationUri(String conversationDbId, String conversationId) {
        return !NString.isBlank(conversationDbId) && !NString.isBlank(conversationId);
    }

    /**
     * Loads up to 20 conversations from the given row offset, in the order
     * ConversationFactory.getByRecentlySent returns them. It then fills in each one's last message
     * before wrapping them in a "conversations" array.
     */
    private JObject handleWithNoUri(APIContext ctx, int offset) throws SQLException {
        List<IConversation> userConversations = ConversationFactory.getInstance().getByRecentlySent(ctx.getUserContext(), LIMIT_DEFAULT, offset);
        setLastMessage(userConversations, ctx);
        JObject response = setConversationJsonArray(userConversations);
        return response;
    }

    /**
     * Looks up one conversation by database id and numeric id; a non-numeric id makes
     * Integer.parseInt throw. An unknown conversation yields an empty JSON object rather than an
     * error. A conversation with no sent message is returned without a last message.
     */
    private JObject handleWithUri(APIContext ctx, String conversationDbId, String conversationId) throws Exception {
        IConversation conversation = ConversationFactory.getInstance().get(ctx.getUserContext(), conversationDbId, Integer.parseInt(conversationId));

        if (conversation != null) {
            IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), conversation);
            if (message != null) {
                conversation.setLastMessage(message);
            }

            ConversationJson json = new ConversationJson(conversation);
            return new JObject(json.getJson());
        } else {
            return new JObject();
        }
    }

    /**
     * Returns the second token only when the URI splits into exactly two tokens. For any other
     * count it returns null, which sends the request down the paging path instead.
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

    /**
     * Uses the same split as getConversationId but returns the first token. Both methods must keep
     * the same two-token rule, or hasConversationUri could see a mismatched pair.
     */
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

    private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException {
        for (IConversation userConversation : userConversations) {
            IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
            if (message != null) {
                userConversation.setLastMessage(message);
            }
        }
    }

    private JObject setConversationJsonArray(List<IConversation> userConversations) {
        ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
        JObject response = new JObject();
        response.set("conversations", jsonArray.getJson());
        return response;
    }

    private int getOffset(APIContext ctx) {
        String offset = getQueryParam(ctx, OFFSET_KEY);
        return Integer.valueOf(offset);
    }
}
