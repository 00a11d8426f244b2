/*
 * Posts a message to a conversation and decides who receives it. The request body supplies
 * conversationUri, the message fields, an optional newFollowers array and an optional
 * transactionUri. When newFollowers is non-empty, those people minus the sender are the
 * recipients, and any who are not already following are added as followers. Otherwise every
 * existing follower except the sender receives the message. Inside one try, the message is stored
 * first, then its recipient rows, then the new followers, and the stored message is returned as
 * newMessage.
 */
package ingen.oasis.conversations.apis.message;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.follower.FollowerFactory;
import ingen.oasis.conversations.model.follower.FollowerJson;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.FollowerUtil;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.message.MessageJson;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientFactory;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Create extends BaseAxiosApi  {
    private static final String CONVERSATION_URI_KEY = "conversationUri";
    private static final String NEW_FOLLOWERS_KEY = "newFollowers";
    private static final String TRANSACTION_URI_KEY = "transactionUri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        IConversation conversation = getConversation(ctx, getRequest(request));
        IMessage message = getMessage(getRequest(request));
        List<IFollower> messageRecipients = new ArrayList<>();

        // This runs before the try, so a failure while reading newFollowers or resolving the
        // transaction leaves process as an exception rather than an error key.
        List<IFollower> potentialNewRecipients = getPotentialNewRecipients(ctx, getRequest(request));
        // Fetched even when the request names recipients, because it is also the baseline for
        // deciding who counts as a new follower.
        List<IFollower> conversationFollowers = getConversationFollowers(ctx, conversation, ctx.getUserContext().getUserID());

        List<IFollower> newFollwers = new ArrayList<>();
        
        // For example, with followers {a, b}, sender a and newFollowers {b, c}, the recipients are
        // b and c, and only c is added as a follower.
        if (!potentialNewRecipients.isEmpty()) {
            List<IFollower> recipients = getMessageRecipients(potentialNewRecipients, ctx.getUserContext().getUserID());
            messageRecipients.addAll(recipients);
            newFollwers.addAll(getNewFollowers(potentialNewRecipients, conversationFollowers));
        } else {
            List<IFollower> recipients = getMessageRecipients(conversationFollowers, ctx.getUserContext().getUserID());
            messageRecipients.addAll(recipients);
        }

        try {
            // Without a conversation or a message, nothing is written and the response has neither
            // newMessage nor error.
            if ((conversation != null) && (message != null)) {   
                IMessage newMessage = MessageFactory.getInstance().create(ctx.getUserContext(), conversation, message, ctx.getUserContext().getUserID());
                // Receives the stored message from the line above rather than the copy parsed from
                // the request.
                MessageRecipientFactory.getInstance().create(ctx.getUserContext(), conversation, newMessage, messageRecipients);
                createNewFollowers(ctx.getUserContext(), newFollwers, conversation);
                MessageJson json = new MessageJson(newMessage);
                response.set("newMessage", new JObject(json.getJson()));
            }
        } catch (Exception ex) {
            response.set("error", "Could not create message");
            Debug.getInstance().log("Could not create message");
            Debug.getInstance().log(ex);      }

        return response;
    }

    /**
     * Expects db:number in the body, for example db1:42, where the first two colon-separated
     * tokens become the database id and conversation number. A URI without a colon, or with a
     * non-numeric number, throws here, before the try in process.
     */
    private IConversation getConversation(APIContext context, JObject request) throws SQLException {
        String conversationUri = request.getStringForKey(CONVERSATION_URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            IConversation conversation = ConversationFactory.getInstance().get(context.getUserContext(), tokens[0], Integer.valueOf(tokens[1]));
            return conversation;
        }

        return null;
    }

    /**
     * The whole request body is read as the message, so its fields sit beside conversationUri and
     * newFollowers.
     */
    private IMessage getMessage(JObject request) {
        if (request != null) {
            MessageJson message = new MessageJson(request);
            return message;
        }

        return null;
    }

    /**
     * The comparison ignores case, so a stored id AB12 is dropped for sender ab12.
     */
    private List<IFollower> getConversationFollowers(APIContext context, IConversation conversation, String senderUserId) throws SQLException {
        List<IFollower> recipients = new ArrayList<>();

        List<IFollower> followers = FollowerFactory.getInstance().get(context.getUserContext(), conversation);
        for (IFollower follower: followers) {
            if (!follower.getId().toLowerCase().equals(senderUserId.toLowerCase())) {
                recipients.add(follower);
            }
        }

        return recipients;
    }

    /**
     * Keeps the input order and drops only ids equal to the sender, ignoring case. Repeated ids in
     * the input stay repeated.
     */
    private List<IFollower> getMessageRecipients(List<IFollower> recipients, String senderUserId) {
        List<IFollower> uniqueFollowers = new ArrayList<>();

        for (IFollower newFollower: recipients) {
            if (!newFollower.getId().toLowerCase().equals(senderUserId.toLowerCase())) {
                uniqueFollowers.add(newFollower);
           
            }
        }
        
        return uniqueFollowers;
    }

    /**
     * With a transactionUri, the requested followers and the resolved transaction go to
     * FollowerUtil.getFollowerAliasByTransaction, and its list replaces them. Without one, the
     * requested followers are used as given.
     */
    private List<IFollower> getPotentialNewRecipients(APIContext ctx, JObject request) throws SQLException, Exception {
        List<IFollower> newFollowers = new ArrayList<>();
        List<IFollower> potentialNewfollowers = getPotentialNewFollowers(request);

        String transactionUri = getTransactionUri(request);
        if (!NString.isBlank(transactionUri)) {
            List<IFollower> transactionFollowers =  FollowerUtil.getFollowerAliasByTransaction(ctx.getUserContext(),
             potentialNewfollowers, TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri));
            newFollowers.addAll(transactionFollowers);
        } else {
            newFollowers.addAll(potentialNewfollowers);
        }

        return newFollowers;
    }

    /**
     * Requires newFollowers to be an array in the request. Each element is cast to JObject and
     * wrapped as FollowerJson, keeping the order.
     */
    private List<IFollower> getPotentialNewFollowers(JObject request) {
        JArray followersJSon = request.getArrayForKey(NEW_FOLLOWERS_KEY);

        List<IFollower> potentialNewfollowers = new ArrayList<>();

        for (int idx = 0; idx < followersJSon.getSize(); idx++) {
            JObject follower = (JObject)followersJSon.get(idx);
            potentialNewfollowers.add(new FollowerJson(follower));
        }

        return potentialNewfollowers;
    }

    private String getTransactionUri(JObject request) {
        String transactionUri = request.getStringForKey(TRANSACTION_URI_KEY);

        return transactionUri;
    }

    /**
     * Keeps the candidates whose id, ignoring case, matches no current follower.
     */
    private List<IFollower> getNewFollowers(List<IFollower> potentialNewFollowers, List<IFollower> followers) {
        List<IFollower> newFollowers = new ArrayList<>();

        for (IFollower newFollower: potentialNewFollowers) {
            if (isNewFollower(followers, newFollower)) {
                newFollowers.add(newFollower);
            }
        }

        return newFollowers;
    }

    private boolean isNewFollower(List<IFollower> followers, IFollower newFollower) {
        for (IFollower follower: followers) {
            if (follower.getId().toLowerCase().equals(newFollower.getId().toLowerCase())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Calls FollowerService.create once per new follower, using the conversation's own id and db
     * id. An exception stops the loop, and followers created before it are not undone here.
     */
    private void createNewFollowers(UserContext context, List<IFollower> newFollwers, IConversation conversation) throws SQLException {
        for (IFollower newFollower: newFollwers) {
            new FollowerService().create(context, conversation.getId(), conversation.getDbId(), newFollower);
        }
    }
}
