/*
 * Finds conversations whose subject matches the "subject" query parameter, or falls back to
 * recently sent ones when no subject is given, and attaches each one's last sent message. Both
 * paths build a fresh response object holding a "conversations" array. The incoming response is
 * used only on an exception, with an "error" field set.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SearchBySubject extends BaseAxiosApi {
    private String SUBJECT_KEY = "subject";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        // This is read outside the try, so anything thrown while reading the parameter is not
        // turned into the error response.
        String subject = getSubject(ctx);
        try {
            if (NString.isBlank(subject)) {
                // A blank subject lists recently sent conversations rather than returning nothing.
                response = getRecentlySent(ctx.getUserContext());
            } else {
                response = searchBySubject(ctx.getUserContext(), subject);
            }
        } catch (Exception ex) {
            response.set("error", "Could not find conversations by subject");
            Debug.getInstance().log("Could not find conversations by subject");
            Debug.getInstance().log(ex);
        }
        return response;
    }

    /**
     * The subject is passed to ConversationFactory.searchBySubject as given; how it matches is
     * decided by that method.
     */
    private JObject searchBySubject(UserContext context, String subject) throws SQLException {
        List<IConversation> conversations = ConversationFactory.getInstance().searchBySubject(context, subject);

        setLastMessage(conversations, context);

        JObject response = setConversationJsonArray(conversations);
        return response;
    }

    private JObject setConversationJsonArray(List<IConversation> userConversations) {
        ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
        JObject response = new JObject();
        response.set("conversations", jsonArray.getJson());
        return response;
    }

    /**
     * Takes the UserContext directly, unlike the versions in the other endpoints, which take the
     * APIContext.
     */
    private void setLastMessage(List<IConversation> userConversations, UserContext context) throws SQLException {
        for (IConversation userConversation : userConversations) {
            IMessage message = MessageFactory.getInstance().getLastMessageSent(context, userConversation);
            if (message != null) {
                userConversation.setLastMessage(message);
            }
        }
    }

    private JObject getRecentlySent(UserContext context) throws SQLException {
        // The fallback is fixed at 20 rows with -1 as the offset argument, so this endpoint has no
        // paging parameter.
        List<IConversation> userConversations =  ConversationFactory.getInstance().getByRecentlySent(context, 20, -1);
        setLastMessage(userConversations, context);
        JObject response = setConversationJsonArray(userConversations);
        return response;
    }

    private String getSubject(APIContext ctx) {
        return getQueryParam(ctx, SUBJECT_KEY);
    }
}
