/*
 * Saves a conversation draft from the request body. Before anything is stored, each attached
 * transaction whose uri resolves to an invoice is swapped for the transaction of that invoice's
 * purchase order; other transactions pass through unchanged. The draft then goes to the
 * conversation service only, and no followers, messages or recipients are written here. The
 * request JSON, with its normalized transactions, is returned. Failures are logged and reported as
 * an error field on the supplied response.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.ConversationService;
import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateDraft extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response,
			JObject request, MimeMessage mm) throws Exception {

		try{
			ConversationJson conversationJson = new ConversationJson(getRequest(request));
			
			if (conversationJson != null && conversationJson.getTransactions() != null) {
				
				List<ITransaction> transactions = new ArrayList<>();
				for (ITransaction transaction : conversationJson.getTransactions()) {
					String transactionUri = transaction.getOasisUri();

					// The trimmed uri only drives the lookup; a non-invoice transaction keeps the
					// uri it arrived with.
					if (!NString.isBlank(transactionUri)) {
						transactionUri = URIToObject.trimPageId(transactionUri);
					}

					URIToObject uto = new URIToObject(transactionUri);
					DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
					
					if (dbo instanceof CHSC_INVOICE) {
						CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
						transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
						// This runs before createDraft, so the draft is handed the purchase
						// order's transaction in place of the invoice.
						transaction = TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri);
					}
					
					transactions.add(transaction);
				}
				
				conversationJson.setTransactions(transactions);
			}
			
			ConversationService conversationService = new ConversationService();
			// The draft is built from the JSON alone. Unlike a full create, the current user is
			// not added as a follower here.
			conversationService.createDraft(ctx.getUserContext(), conversationJson);

			return new JObject(conversationJson.getJson());
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating new conversation call........");
			Debug.getInstance().log(ex);
			response.set("error", "Error creating new conversation call........");
			return response;
		}

	}

	private IFollower getSenderId(UserContext context){
		return new Follower(context.getUserID());
	}

}
