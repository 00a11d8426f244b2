/*
 * Creates and loads message recipient rows through CONVERSATION_MESSAGE_RECIPIENT data objects and
 * turns each row into a MessageRecipient model. The writing methods build one row per user, keyed
 * by the conversation id plus the message's database id and id. They save it on the context's
 * connection and return the mapped model. The reading methods go through
 * CONVERSATION_MESSAGE_RECIPIENT_Factory. Both paths end in the same private mapping, which picks
 * the contact identity when the row has one and the user id otherwise. No method here calls
 * commit.
 */
package ingen.oasis.conversations.model.messagerecipient;

import ingen.oasis.conversations.awi.enums.NotificationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class MessageRecipientFactory {
	
	private static MessageRecipientFactory fact;
	
	/**
	 * Lazily creates one shared instance on first call and returns that same instance afterwards.
	 */
	public static MessageRecipientFactory getInstance(){
		if (fact == null){
			fact = new MessageRecipientFactory();
		}
		return fact;
	}
	
	/**
	 * Records the message's author as a recipient row saved with read flag "y" and the INTERNAL
	 * notification type. Rows from create leave both fields as the data object sets them.
	 */
	public IMessageRecipient createMessageSender(UserContext context, IConversation conversation, IMessage message, IFollower messageCreator) throws SQLException {
		
		CONVERSATION_MESSAGE_RECIPIENT recipientDbo = new CONVERSATION_MESSAGE_RECIPIENT(context, conversation.getId(), message.getDbId(), message.getId());
		recipientDbo.setUserID(messageCreator.getId());
		recipientDbo.setreadMessage("y");
		recipientDbo.setNotificationType(NotificationType.INTERNAL.getType());
		
		recipientDbo.save(context.getAnyConnection());
		
		return newMessageRecipient(recipientDbo);
	}
	
	/**
	 * Saves one row per follower in list order and returns the mapped models in the same order. An
	 * empty list saves nothing and returns an empty list. A SQLException stops the loop, with the
	 * earlier rows already saved.
	 */
	public List<IMessageRecipient> create(UserContext context, IConversation conversation, IMessage message, List<IFollower> messageRecipients) throws SQLException {
		List<IMessageRecipient> recipients = new ArrayList<IMessageRecipient>();
		for (IFollower messageRecipient: messageRecipients){
			CONVERSATION_MESSAGE_RECIPIENT recipientDbo = new CONVERSATION_MESSAGE_RECIPIENT(context, conversation.getId(), message.getDbId(), message.getId());
			recipientDbo.setUserID(messageRecipient.getId());
			recipientDbo.save(context.getAnyConnection());
			
			recipients.add(newMessageRecipient(recipientDbo));
		}
		
		return recipients;
	}
	
	/**
	 * Looks up the single row for this user, message and conversation. Returns null when no row
	 * exists, so callers must check before use.
	 */
	public IMessageRecipient get(UserContext context, String userID,
			IConversation conversation, IMessage message) throws SQLException {
		CONVERSATION_MESSAGE_RECIPIENT recipient = CONVERSATION_MESSAGE_RECIPIENT_Factory
				.getInstance().getByUserId(context, message.getDbId(),
						message.getId(), conversation.getId(), userID);

		if (recipient != null) {
			return newMessageRecipient(recipient);	
		}
		
		return null;
	}
	
	/**
	 * Takes raw ids rather than model objects. Maps every row the data factory returns for the
	 * message, keeping its order.
	 */
	public List<IMessageRecipient> getAll(UserContext context,int conversationId, int messageId,
			String messageDbId) throws SQLException {

		List<CONVERSATION_MESSAGE_RECIPIENT> recipientsDbo = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(context, messageDbId, conversationId, messageId);
		List<IMessageRecipient> messageRecipients = newMessageRecipient(recipientsDbo);
		return messageRecipients;
	}
	
	/**
	 * Maps each row with the single-row overload below, preserving order.
	 */
	private List<IMessageRecipient> newMessageRecipient(List<CONVERSATION_MESSAGE_RECIPIENT> messageRecipients){
		List<IMessageRecipient> recipients = new ArrayList<IMessageRecipient>();
		
		for (CONVERSATION_MESSAGE_RECIPIENT messageRecipient: messageRecipients){
			MessageRecipient recipient = newMessageRecipient(messageRecipient);
			recipients.add(recipient);
		}
		
		return recipients;
	}
	
	/**
	 * Chooses which identity the model carries. Example: a row with contact database id "X" and
	 * contact id 42 yields id "42" and dbId "X". A row whose contact database id is blank by
	 * NString.isBlank yields the row's user id and dbId "".
	 */
	private MessageRecipient newMessageRecipient(CONVERSATION_MESSAGE_RECIPIENT messageRecipient){
		MessageRecipient recipient = null;
		
		if (NString.isBlank(messageRecipient.getContactDBID())){
			recipient = new MessageRecipient(messageRecipient.getUserID(), "", messageRecipient.hasReadMessage());
		}
		else {
			recipient = new MessageRecipient(String.valueOf(messageRecipient.getContactID()), messageRecipient.getContactDBID(), messageRecipient.hasReadMessage());
		}
		
		return recipient;
		
	}
}
