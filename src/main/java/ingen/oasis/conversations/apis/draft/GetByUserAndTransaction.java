/*
 * Lists the current user's drafts that belong to one transaction, named by the "transactionUri"
 * query parameter, as one JSON array under "drafts". The uri is first resolved to a transaction,
 * with the invoice case handled below. That transaction filters both the conversation drafts, each
 * given its last sent message, and the phone call drafts. The two lists are merged, ordered by
 * CreateDateSorter and serialised by type; any exception along the way yields only a fixed "error"
 * message.
 */
package ingen.oasis.conversations.apis.draft;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallService;
import ingen.oasis.conversations.model.sort.IConversationSortable;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.QuoteTransaction;
import ingen.oasis.conversations.util.CreateDateSorter;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetByUserAndTransaction extends BaseAxiosApi {

    /**
     * Name of the query parameter that holds the transaction uri.
     */
    private String TRANSACTION_URI = "transactionUri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {

        try {

            // The transaction is resolved first because both draft queries below are filtered by
            // it.
            final ITransaction transaction = getTransaction(ctx);

            final List<IConversation> drafts = getConverationDrafts(ctx, transaction);

            final List<IPhoneCall> callDrafts = getPhoneCallDrafts(ctx.getUserContext(), transaction);

            final List<IConversationSortable> sortedConversations = getSortedConversations(drafts, callDrafts);

            JArray allDrafts = getConversationsJsonArray(sortedConversations);

            response.set("drafts", allDrafts);

        } catch (Exception ex) {

            Debug.getInstance().log("Could not find all drafts");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find all drafts");
        }

        return response;
    }

    /**
     * Conversation drafts are limited both to the caller's user id and to the resolved
     * transaction.
     */
    private List<IConversation> getConverationDrafts(APIContext ctx, ITransaction transaction) throws SQLException {

        final List<IConversation> drafts = ConversationFactory.getInstance()
                .getDraftsByUserAndTransaction(ctx.getUserContext(), ctx.getUserContext().getUserID(), transaction);

        setLastMessage(drafts, ctx);

        return drafts;
    }

    /**
     * A conversation with no sent message keeps whatever last message it already had. For the
     * others, the message is first marked for whether the current user sent it and then attached.
     */
    private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException {

        for (final IConversation userConversation : userConversations) {

            final IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
            if (message != null) {
                setMessageSenderCurrentUser(ctx.getUserContext(), message);
                userConversation.setLastMessage(message);
            }
        }
    }

    /**
     * A blank sender id counts as not the current user; otherwise the ids must match exactly, so
     * sender "u1" for user "u1" gives true and sender "u2" gives false.
     */
    private void setMessageSenderCurrentUser(UserContext context, IMessage newMessage) {
        if (NString.isBlank(newMessage.getSenderUserId())) {
            newMessage.setIsSenderCurrentUser(false);
        } else {
            newMessage.setIsSenderCurrentUser(context.getUserID().equals(newMessage.getSenderUserId()));
        }
    }

    /**
     * Phone call drafts go through the same user and transaction filter, and their contacts and
     * transactions are then set on them.
     */
    private List<IPhoneCall> getPhoneCallDrafts(UserContext context, ITransaction transaction) throws SQLException {
        final List<IPhoneCall> phoneCallDrafts =
                PhoneCallFactory.getInstance().getDraftsByUserAndTransaction(context, context.getUserID(), transaction);
        new PhoneCallService().setPhoneCallContactAndTransations(context, phoneCallDrafts);
        return phoneCallDrafts;
    }

    /**
     * Only items implementing IConversationSortable reach the result; anything else is dropped
     * without notice. Conversations are added before calls, and the sort then decides the final
     * order.
     */
    private List<IConversationSortable> getSortedConversations(List<IConversation> drafts, List<IPhoneCall> callDrafts) {

        final List<IConversationSortable> sortedConversations = new ArrayList<>();
        for (final IConversation conversation : drafts) {
            if (conversation instanceof IConversationSortable) {
                sortedConversations.add((IConversationSortable) conversation);
            }
        }
        for (final IPhoneCall call : callDrafts) {
            if (call instanceof IConversationSortable) {
                sortedConversations.add((IConversationSortable) call);
            }
        }

        // The same list is returned afterwards, so the order comes from what the sorter leaves in
        // it.
        CreateDateSorter.sort(sortedConversations);

        return sortedConversations;
    }

    private JArray getConversationsJsonArray(List<IConversationSortable> sortedConversations) throws Exception {

        final JArray conversationsJson = new JArray();

        // An item that is both a conversation and a phone call is written as a conversation, and
        // one that is neither is left out of the array.
        for (final IConversationSortable conversation : sortedConversations) {
            if (conversation instanceof IConversation) {
                final ConversationJson json = new ConversationJson((IConversation) conversation);
                conversationsJson.add(new JObject(json.getJson()));
            } else if (conversation instanceof IPhoneCall) {
                final PhoneCallJson json = new PhoneCallJson((IPhoneCall) conversation);
                conversationsJson.add(new JObject(json.getJson()));
            }
        }

        return conversationsJson;
    }

    // An invoice is resolved to the uri of its purchase order
    private ITransaction getTransaction(APIContext ctx) throws SQLException {

        // A blank or missing parameter skips the page id trim and is handed to URIToObject as it
        // is.
        String transactionUri = getTransactionUri(ctx);

        if (!NString.isBlank(transactionUri)) {
            transactionUri = URIToObject.trimPageId(transactionUri);
        }

        final URIToObject uto = new URIToObject(transactionUri);
        // Only the first transaction object found for the uri is examined.
        DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

        // For any other kind of object, or none, the trimmed uri from the request is kept.
        if (dbo instanceof CHSC_INVOICE) {
            final CHSC_INVOICE inv = (CHSC_INVOICE) dbo;
            transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
        }

        // Only the uri is supplied, with null as the second argument, so the uri alone is what the
        // draft queries receive.
        return new QuoteTransaction(transactionUri, null);
    }

    private String getTransactionUri(APIContext ctx) {
        return getQueryParam(ctx, TRANSACTION_URI);
    }
}
