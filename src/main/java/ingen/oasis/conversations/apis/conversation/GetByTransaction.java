/*
 * Lists the conversations linked to one transaction, named by the "transactionUri" query
 * parameter, each with its last sent message. The URI is trimmed of its page id and resolved to
 * its first database object. When that object is an invoice, the URI is replaced by the URI of the
 * invoice's PO. The resulting transaction goes to ConversationFactory.getByTransaction, and the
 * list is returned under "conversations". Any exception is logged and returned as an "error" field
 * on the incoming response.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.payments.CHSC_INVOICE;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetByTransaction extends BaseAxiosApi {
    private String TRANSACTION_URI = "transactionUri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            return getConversations(ctx);
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting a conversation........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting a conversation........");
            return jResponse;
        }
    }

    /**
     * Any SQLException from the lookups propagates to process, which turns it into the error
     * response.
     */
    private JObject getConversations(APIContext ctx) throws SQLException {
        ITransaction transaction = getTransaction(ctx);

        List<IConversation> conversations = ConversationFactory.getInstance().getByTransaction(ctx.getUserContext(), transaction);
        setLastMessage(conversations, ctx);
        JObject response = setConversationJsonArray(conversations);
        return response;
    }

    /**
     * Unlike the loop in EditDraft, the TransactionFactory lookup runs on every request, not only
     * for invoices. Non-invoice objects use the trimmed URI, while an invoice's own URI is dropped
     * in favour of its PO's.
     */
    private ITransaction getTransaction(APIContext ctx) throws SQLException {
        String transactionUri = getTransactionUri(ctx);
        // A blank or missing parameter skips trimming and is passed on to URIToObject unchanged.
        if (!NString.isBlank(transactionUri)) {
            transactionUri = URIToObject.trimPageId(transactionUri);
        }
        URIToObject uto = new URIToObject(transactionUri);

        DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

        if (dbo instanceof CHSC_INVOICE) {
            CHSC_INVOICE inv = (CHSC_INVOICE) dbo;
            transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
        }

        return TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri);
    }

    private JObject setConversationJsonArray(List<IConversation> userConversations) {
        ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
        JObject response = new JObject();
        response.set("conversations", jsonArray.getJson());
        return response;
    }

    /**
     * Makes one last-message lookup per conversation. Conversations with no sent message are left
     * without a new last message set.
     */
    private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException {
        for (IConversation userConversation : userConversations) {
            IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
            if (message != null) {
                userConversation.setLastMessage(message);
            }
        }
    }

    private String getTransactionUri(APIContext ctx) {
        String transactionUri = getQueryParam(ctx, TRANSACTION_URI);
        return transactionUri;
    }

}
