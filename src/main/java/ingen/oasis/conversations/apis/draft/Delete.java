/*
 * Deletes a conversation draft named by the colon separated "uri" query parameter. The parameter
 * is split into a database id and a conversation id. When both are present, the conversation, its
 * followers, its transactions and its messages are deleted in that order through their services,
 * with the conversation id parsed as an integer for each call. Success sets status "202" on the
 * response; a failure is logged and its message is returned under "error".
 */
package ingen.oasis.conversations.apis.draft;

import ingen.oasis.conversations.model.conversation.ConversationService;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.message.MessageService;
import ingen.oasis.conversations.model.transaction.TransactionService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Delete extends BaseAxiosApi {

    private final String URI_KEY = "uri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        // Both ids come from the same query parameter. A uri with one token, or none, gives nulls,
        // and the response is then returned untouched, with neither status nor error.
        final String conversationId = getConversationId(ctx);
        final String conversationDbId = getConversationDbId(ctx);

        if (!NString.isBlank(conversationId) && !NString.isBlank(conversationDbId)) {
            // A non-numeric conversation id makes Integer.valueOf throw before the first delete,
            // which lands in the catch below. An exception from any service skips the calls after
            // it.
            try {

                ConversationService conversationService = new ConversationService();
                conversationService.delete(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));

                FollowerService followerService = new FollowerService();
                followerService.deleteAll(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));

                TransactionService transactionsService = new TransactionService();
                transactionsService.delete(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));

                MessageService messageService = new MessageService();
                messageService.delete(ctx.getUserContext(), conversationDbId, Integer.valueOf(conversationId));

                response.set("status", "202");

            } catch (Exception ex) {

                Debug.getInstance().log("Could not delete draft");
                Debug.getInstance().log(ex);
                response.set("error", ex.getMessage());
            }
        }
        return response;
    }

    // The uri is colon separated: the database id comes first, the conversation id last
    private String getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            // Two tokens such as "db:7" give "7". Three or more, such as "db:x:7", give the third
            // token, so tokens past the third are ignored.
            if (tokens.length == 2) {
                return tokens[1];
            } else if (tokens.length > 2) {
                return tokens[2];
            }
        }
        return null;
    }

    private String getConversationDbId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            // A single token carries no conversation id, so it is rejected here too, keeping both
            // getters in step.
            if (tokens.length > 1) {
                return tokens[0];
            }
        }
        return null;
    }
}
