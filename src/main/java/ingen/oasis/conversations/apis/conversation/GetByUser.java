/*
 * Returns the signed-in user's conversations: either all drafts, or one page of twenty, each with
 * its last sent message filled in. The "isDraft" query parameter picks the branch, and the user id
 * comes from the request's user context, not from the query. Both branches end in the same
 * "conversations" array. Any exception is logged and returned as an "error" field on the incoming
 * response.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.conversation.UserConversations;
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

public class GetByUser extends BaseAxiosApi {
    private String UNREAD_CONVERSATION_KEY = "unRead";
    private String DRAFT_KEY = "isDraft";
    private String OFFSET_KEY = "offset";
    private final int LIMIT_DEFAULT = 20;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            boolean isDraft = getIsDraftQueryParam(ctx);

            // The draft branch never reads "offset" and passes no limit, so a draft request
            // without an offset still succeeds.
            if (isDraft) {
                return getDraftedConversations(ctx);
            } else {
                // Offset counts pages: offset=3 skips 3 * 20 = 60 conversations. Without the
                // parameter Integer.valueOf throws, and the catch returns the error response.
                int offset = getOffset(ctx) * LIMIT_DEFAULT;
                return getConversations(ctx, offset);
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting a conversation........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting a conversation........");
            return jResponse;
        }
    }

    private JObject getConversations(APIContext ctx, int offset) throws SQLException {
        // The user context is passed both as the context and, through getUserID, as the user whose
        // conversations are fetched.
        List<IConversation> userConversations = new UserConversations().getAllUsersConversations(ctx.getUserContext(), LIMIT_DEFAULT, offset, ctx.getUserContext().getUserID());
        setLastMessage(userConversations, ctx);
        JObject response = setConversationJsonArray(userConversations);
        return response;
    }

    private JObject setConversationJsonArray(List<IConversation> userConversations) {
        ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
        JObject response = new JObject();
        response.set("conversations", jsonArray.getJson());
        return response;
    }

    private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException {
        for (IConversation userConversation : userConversations) {
            IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
            if (message != null) {
                userConversation.setLastMessage(message);
            }
        }
    }

    /**
     * How a missing or unrecognised value converts is decided by NString.convertStringToBoolean;
     * only a true result selects drafts.
     */
    private boolean getIsDraftQueryParam(APIContext ctx) {
        String isDraft = getQueryParam(ctx, DRAFT_KEY);
        return NString.convertStringToBoolean(isDraft);
    }

    private JObject getDraftedConversations(APIContext ctx) throws SQLException, SQLException {
        List<IConversation> drafts = ConversationFactory.getInstance().getDraftsByUserId(ctx.getUserContext(), ctx.getUserContext().getUserID());
        setLastMessage(drafts, ctx);
        JObject response = setConversationJsonArray(drafts);
        return response;
    }

    private int getOffset(APIContext ctx) {
        String offset = getQueryParam(ctx, OFFSET_KEY);
        return Integer.valueOf(offset);
    }
}
