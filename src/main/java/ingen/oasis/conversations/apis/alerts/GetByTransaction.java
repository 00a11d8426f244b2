/*
 * Lists the alert conversations tied to one transaction named by the transactionUri query
 * parameter. The uri has its page id trimmed and is resolved to its first transaction database
 * object. When that object is an invoice, the uri is swapped for the uri of the invoice's purchase
 * order, and the result is wrapped as the transaction to match. The matching alerts each get their
 * last sent message attached and are returned under a conversations key. Failures become an error
 * field on the supplied response.
 */
package ingen.oasis.conversations.apis.alerts;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.QuoteTransaction;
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
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {

		try {
			return getConversations(ctx);
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting a conversation........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting a conversation........");
			return jResponse;
		}

	}

	private JObject getConversations(APIContext ctx) throws SQLException {
		ITransaction transaction = getTransaction(ctx);
		List<IConversation> conversations = ConversationFactory.getInstance().getRecentlySentTransactionAlerts(ctx.getUserContext(), -1, -1, transaction);
		// A conversation whose last-sent-message lookup returns null keeps whatever last message
		// it already had.
		setLastMessage(conversations, ctx);
		
		JObject response = setConversationJsonArray(conversations);
		return response;
	}

	private ITransaction getTransaction(APIContext ctx) throws SQLException {
		String transactionUri = getTransactionUri(ctx);

		if(!NString.isBlank(transactionUri)) {
			// Trimming is skipped for a blank uri, so a missing parameter reaches URIToObject
			// unchanged.
			transactionUri = URIToObject.trimPageId(transactionUri);
		}
		
		URIToObject uto = new URIToObject(transactionUri);
		// Only the first transaction object the uri resolves to is examined, and the invoice check
		// below depends on it.
		DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
		// Invoices are looked up by the uri of their purchase order
		if(dbo instanceof CHSC_INVOICE) {
			CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
			transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
		}
		
		// A non-invoice transaction keeps the trimmed uri. Only the uri is carried; the second
		// argument is left null.
		return new QuoteTransaction(transactionUri, null);
	}
	
	/**
	 * Wraps the serialized list in an object so that the client reads it from the conversations
	 * key, the same shape the other alert endpoints here return.
	 */
	private JObject setConversationJsonArray(List<IConversation> userConversations){
		ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
		JObject response = new JObject();
		response.set("conversations", jsonArray.getJson());

		return response;
	}
	
	private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException{
		for(IConversation userConversation : userConversations){
			IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
			if(message != null){
				userConversation.setLastMessage(message);
			}
		}
	}

	private String getTransactionUri(APIContext ctx) {
		String transactionUri = getQueryParam(ctx, TRANSACTION_URI);

		return transactionUri;
	}
}
