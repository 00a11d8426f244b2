/*
 * Creates a new conversation, with its first message, from the request body on behalf of the
 * current user. Each attached transaction whose uri resolves to an invoice is replaced by the
 * purchase order's transaction. The conversation, its transaction links, its followers, the first
 * message, the recipient rows and a sender row are then stored in that order. The current user is
 * added to the followers but kept out of the recipients, and is recorded separately as the sender.
 * The request JSON is returned with the normalized transactions and the full follower list; any
 * failure becomes an error field.
 */
package ingen.oasis.conversations.apis.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.FollowerUtil;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.messagerecipient.MessageRecipientFactory;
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

public class Create extends BaseAxiosApi {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject request, MimeMessage mm) throws Exception {

		try {
			IFollower sender = getSender(ctx.getUserContext());
			ConversationJson conversationJson = new ConversationJson(getRequest(request));

			// Store the transaction uris as oasis uris

			if (conversationJson != null && conversationJson.getTransactions() != null) {
				
				List<ITransaction> transactions = new ArrayList<>();
				for (ITransaction transaction : conversationJson.getTransactions()) {
					String transactionUri = transaction.getOasisUri();

					if (!NString.isBlank(transactionUri)) {
						transactionUri = URIToObject.trimPageId(transactionUri);
					}

					URIToObject uto = new URIToObject(transactionUri);
					DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
					
					// Non-invoice transactions are added unchanged; the trimmed uri is used only
					// for this lookup.
					if (dbo instanceof CHSC_INVOICE) {
						CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
						transactionUri = new URICreator(inv.getPO(ctx.getUserContext())).getURI();
						// For an invoice, the client's transaction object is replaced by the one
						// the factory builds from the purchase order uri.
						transaction = TransactionFactory.getInstance().get(ctx.getUserContext(), transactionUri);
					}
					
					transactions.add(transaction);
				}
				
				conversationJson.setTransactions(transactions);
			}

			IConversation newConversation = ConversationFactory.getInstance().createMessageType(
					ctx.getUserContext(), conversationJson);
			// Store the conversation transaction
			new TransactionService().create(ctx.getUserContext(), newConversation);

			// Follower aliases are resolved against the transactions after the invoice
			// substitution above, so that step must run first.
			List<IFollower> followers = getFollowers(ctx.getUserContext(), conversationJson);
			followers.add(sender);
			// The follower list, sender included, is written back into the JSON before it is
			// returned, so the response shows every follower.
			conversationJson.setFollowers(followers);

			new FollowerService().create(ctx.getUserContext(), newConversation);		//create followers to conversation
			IMessage newMessage = MessageFactory.getInstance().create(				//create a new message
					ctx.getUserContext(), newConversation, ctx.getUserContext().getUserID());

			// A blank sender id counts as someone other than the current user. Otherwise the
			// comparison is exact and case-sensitive.
			if(NString.isBlank(newMessage.getSenderUserId())){
				newMessage.setIsSenderCurrentUser(false);
			}
			else{
				newMessage.setIsSenderCurrentUser(ctx.getUserContext().getUserID().equals(newMessage.getSenderUserId()));
			}

			
			List<IFollower> messageRecipients = getMessageRecipients(ctx.getUserContext().getUserID(), followers);
			MessageRecipientFactory.getInstance().create(ctx.getUserContext(), newConversation, newMessage, messageRecipients); //and relate them to a message recipient
			// The sender gets a row of its own here, because getMessageRecipients removed the
			// sender from the list passed on the line above.
			MessageRecipientFactory.getInstance().createMessageSender(ctx.getUserContext(), newConversation, newMessage, sender);

			return new JObject(conversationJson.getJson());
		} catch (Exception ex) {
			Debug.getInstance().log("Error creating new conversation call........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating new conversation call........");
			return jResponse;
		}

	}

	private List<IFollower> getFollowers(UserContext context, ConversationJson conversationJson) throws Exception{
		List<IFollower> followers = FollowerUtil.getFollowerAliasByTransaction(context,
				conversationJson.getFollowers(), conversationJson.getTransactions());
		return followers;
	}

	/**
	 * Drops every follower whose id equals the creator's id, ignoring case. For example, creator
	 * "UserA" removes a follower "usera", so the sender appended in process is never a recipient.
	 * A null follower id throws and ends the request through the catch in process.
	 */
	private List<IFollower> getMessageRecipients(String conversatonCreatorUserId, List<IFollower> followers){
		List<IFollower> messageRecipients = new ArrayList<IFollower>();
		for(IFollower follower : followers){
			if(!follower.getId().toLowerCase().equals(conversatonCreatorUserId.toLowerCase())){
				messageRecipients.add(follower);
			}
		}

		return messageRecipients;

	}

	private IFollower getSender(UserContext context) {
		return new Follower(context.getUserID());
	}

}
