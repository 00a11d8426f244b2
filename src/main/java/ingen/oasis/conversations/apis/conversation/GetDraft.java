/*
 * Loads one conversation draft named by the "uri" query parameter, with its followers, follower
 * names, transactions and last sent message filled in. The URI is split into a database id and a
 * numeric id. When either is blank, the incoming response is returned untouched, with no error
 * field. Otherwise the conversation is fetched, setConversationDetails adds the details, and its
 * JSON replaces the response.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.follower.FollowerFactory;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetDraft extends BaseAxiosApi {
    private final String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String conversationDbId = getConversationDbId(ctx);
        String conversationId = getConversationId(ctx);

        // Only the lookup and the detail loading sit inside the try. A non-numeric id makes
        // Integer.valueOf throw there and produces the "Could not find conversation draft" error.
        if (!NString.isBlank(conversationDbId) && !NString.isBlank(conversationId)) {
            try {
                IConversation conversation = ConversationFactory.getInstance().get(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));
                setConversationDetails(ctx, conversation);

                return new JObject(new ConversationJson(conversation).getJson());
            } catch (Exception ex) {
                Debug.getInstance().log("Could not find conversation draft");
                Debug.getInstance().log(ex);
                response.set("error", "Could not find conversation draft");
            }
        }
        return response;
    }

    /**
     * Accepts two or more tokens and takes the second, so a value that splits into three tokens
     * still yields an id. This differs from the exactly-two rule in Get.
     */
    private String getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length > 1) {
                return tokens[1];
            }
        }
        return null;
    }

    /**
     * Followers are named before they are attached, with one CHSC_USERS lookup per follower. A
     * draft with n followers therefore makes n user queries, on top of the follower, transaction
     * and message queries.
     */
    private void setConversationDetails(APIContext ctx, IConversation conversation) throws SQLException {
        List<IFollower> followers = FollowerFactory.getInstance().get(ctx.getUserContext(), conversation);

        setFollowersNames(ctx.getUserContext(), followers);
        conversation.setFollowers(followers);

        List<ITransaction> transactions = TransactionFactory.getInstance().get(ctx.getUserContext(), conversation);
        conversation.setTransactions(transactions);

        IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), conversation);
        if (message != null) {
            conversation.setLastMessage(message);
        }
    }

    private void setFollowersNames(UserContext context, List<IFollower> followers) throws SQLException {
        for (IFollower follower : followers) {
            // The follower's id is used as the user id for the name lookup.
            String followerFullName = CHSC_USERS.getUserFullName(context, follower.getId());
            follower.setName(followerFullName);
        }
    }

    private String getConversationDbId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length > 1) {
                return tokens[0];
            }
        }
        return null;
    }
}
