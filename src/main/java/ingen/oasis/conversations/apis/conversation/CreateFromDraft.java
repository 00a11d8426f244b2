/*
 * Turns a saved draft, sent back in the request body, into a live conversation for the current
 * user. It first applies the same invoice-to-purchase-order transaction substitution used on
 * create. It then updates the conversation, its transactions and its message from the draft,
 * writes recipient rows and a sender row for the draft's last message, and finally edits the
 * follower list with the current user added. The request JSON is returned with the normalized
 * transactions and the extended followers; any failure is logged and becomes an error field.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.ConversationService;
import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.MessageService;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientFactory;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientService;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionFactory;
import ingen.oasis.conversations.model.transaction.TransactionService;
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

public class CreateFromDraft extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response,
			JObject request, MimeMessage mm) throws Exception {

		try{
			IFollower sender = getSender(ctx.getUserContext());
			ConversationJson conversationJson = new ConversationJson(getRequest(request));
			
			if (conversationJson != null && conversationJson.getTransactions() != null) {
				
				List<ITransaction> transactions = new ArrayList<>();
				for (ITransaction transaction : conversationJson.getTransactions()) {
					String transactionUri = transaction.getOasisUri();

					if (!NString.isBlank(transactionUri)) {
						transactionUri = URIToObject.trimPageId(transactionUri);
					}

					URIToObject uto = new URIToObject(transactionUri);
					DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
					
					if (dbo instanceof CHSC_INVOICE) {
						CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
						transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
						// Other transactions stay as sent; the replacement here comes from the
						// factory, using the purchase order uri.
						transaction = TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri);
					}
					
					transactions.add(transaction);
				}
				
				conversationJson.setTransactions(transactions);
			}
			
			new ConversationService().createFromDraft(ctx.getUserContext(), conversationJson);
			new TransactionService().edit(ctx.getUserContext(), conversationJson);
			new MessageService().createFromDraft(ctx.getUserContext(), conversationJson);
			
			// Recipients are written before the sender is appended to the followers, so this call
			// does not see the sender as a follower unless the request already listed them.
			new MessageRecipientService().create(ctx.getUserContext(), conversationJson);
			// The sender row reads conversationJson.getLastMessage(), so it runs after the message
			// step rather than before it.
			MessageRecipientFactory.getInstance().createMessageSender(ctx.getUserContext(), conversationJson, conversationJson.getLastMessage(), sender);
			List<IFollower> followers = conversationJson.getFollowers();
			// The current user joins the followers only after the recipients are written. A null
			// follower list from the draft throws here and ends in the catch.
			followers.add(sender);
			conversationJson.setFollowers(followers);
			new FollowerService().edit(ctx.getUserContext(), conversationJson);

			return new JObject(conversationJson.getJson());
		} catch (Exception ex) {
			Debug.getInstance().log("Error editing conversation draft........");
			Debug.getInstance().log(ex);
			response.set("error", "Error editing conversation draft........");
			return response;
		}

	}

	private IFollower getSender(UserContext context){
		return new Follower(context.getUserID());
	}

}
