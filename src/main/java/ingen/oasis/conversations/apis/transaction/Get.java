package ingen.oasis.conversations.apis.transaction;

import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.conversations.model.transaction.TransactionJsonArray;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * Returns the transactions of one conversation, named by the "conversationUri" query parameter.
 * The parameter must split into exactly two tokens: the database id first, then the conversation
 * id.
 */
public class Get extends BaseAxiosApi {

    private final String CONVERSATION_URI = "conversationUri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        String conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);

        // If either part is missing, the response goes back unchanged, with neither "transactions"
        // nor "error" set.
        if (hasConversationUri(conversationId, conversationDbId)) {
            // Integer.parseInt throws on a non-numeric conversation id. Like a failed lookup, that
            // lands in the catch and becomes the "error" entry.
            try {
                List<ITransaction> transactions = TransactionFactory
                        .getInstance()
                        .get(ctx.getUserContext(), Integer.parseInt(conversationId), conversationDbId);

                TransactionJsonArray jsonArray = new TransactionJsonArray(transactions);
                response.set("transactions", new JArray(jsonArray.getJson()));
            } catch (Exception ex) {
                Debug.getInstance().log("Could not find transactions for conversation");
                Debug.getInstance().log(ex);
                response.set("error", "Could not find transactions for conversation");
            }
        }

        return response;
    }

    private boolean hasConversationUri(String conversationId, String conversationDbId) {
        return !NString.isBlank(conversationId) && !NString.isBlank(conversationDbId);
    }

    private String getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI);

        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            // Any other token count means a malformed URI, so null is returned and the request is
            // skipped.
            if (tokens.length == 2) {
                return tokens[1];
            }
        }

        return null;
    }

    private String getConversationDbId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI);

        if (!NString.isBlank(conversationUri)) {
            String[] tokens = NString.splitByColon(conversationUri);
            // Token 0 is the database id. getConversationId reads token 1 of the same split.
            if (tokens.length == 2) {
                return tokens[0];
            }
        }

        return null;
    }
}
