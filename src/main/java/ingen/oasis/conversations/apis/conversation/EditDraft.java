/*
 * Saves edits to a conversation draft from the request body, replacing any invoice reference with
 * its purchase order before storing. The request is wrapped in a ConversationJson and its
 * transaction list is rebuilt. The same object then goes in turn to the conversation, follower,
 * transaction and message services, and its JSON is returned. Any exception yields the incoming
 * response with an "error" field instead.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.ConversationService;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.message.MessageService;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.conversations.model.transaction.TransactionService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.payments.CHSC_INVOICE;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class EditDraft extends BaseAxiosApi {
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        try {
            ConversationJson conversationJson = new ConversationJson(getRequest(request));

            if (conversationJson != null && conversationJson.getTransactions() != null) {
                List<ITransaction> transactions = new ArrayList<>();
                // Each entry is resolved through its URI. When the first database object behind it
                // is a CHSC_INVOICE, the entry is replaced by the transaction of the invoice's PO.
                // Otherwise the original entry is kept unchanged, at the same position in the
                // list.
                for (ITransaction transaction : conversationJson.getTransactions()) {
                    String transactionUri = transaction.getOasisUri();
                    // Trimming runs only on non-blank URIs, so a blank one is still handed to
                    // URIToObject as is.
                    if (!NString.isBlank(transactionUri)) {
                        transactionUri = URIToObject.trimPageId(transactionUri);
                    }
                    URIToObject uto = new URIToObject(transactionUri);

                    DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

                    if (dbo instanceof CHSC_INVOICE) {
                        CHSC_INVOICE inv = (CHSC_INVOICE) dbo;
                        transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();

                        transaction = TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri);
                    }

                    transactions.add(transaction);
                }
                // This is set before the service calls, so all four receive the substituted
                // entries rather than the request's originals.
                conversationJson.setTransactions(transactions);
            }

            // The conversation is edited first, then followers, transactions and messages. If one
            // of them throws, the rest are not called and the error response is returned.
            new ConversationService().edit(ctx.getUserContext(), conversationJson);
            new FollowerService().edit(ctx.getUserContext(), conversationJson);
            new TransactionService().edit(ctx.getUserContext(), conversationJson);
            new MessageService().edit(ctx.getUserContext(), conversationJson);
            return new JObject(conversationJson.getJson());
        } catch (Exception ex) {
            Debug.getInstance().log("Error editing conversation draft........");
            Debug.getInstance().log(ex);
            response.set("error", "Error editing conversation draft........");
            return response;
        }
    }
}
