/*
 * Updates existing recipient rows for read state and email notification outcome, and adds
 * recipient rows for a conversation's newest message. The read and notification updates fetch rows
 * through the data factories, change the needed fields, then save and commit each row on its own.
 * A failure part way therefore keeps the rows already committed. Both notification methods go
 * through setNotificationStatus and differ only in the status code and error text they pass.
 */
package ingen.oasis.conversations.model.messagerecipient;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.follower.IFollower;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class MessageRecipientService {

	public void setNotifactionEmailFailed(UserContext context, String recipientUserId, int conversationId, String conversationDbId,String failureReason) throws SQLException {
		
		// Marks the rows with status "F" and stores the given reason as the send error.
		setNotificationStatus(context, recipientUserId, conversationId, conversationDbId, "F", failureReason);
	}
	
	public void setNotificationEmailWasSent(UserContext context, String recipientUserId, int conversationId, String conversationDbId) throws SQLException {
		
		// Marks the rows with status "E" and passes null as the send error.
		setNotificationStatus(context, recipientUserId, conversationId, conversationDbId, "E", null);
	}

	/**
	 * Finds the messages this user has not read in the conversation, loads each message's
	 * recipient row for the user and marks it read. Returns how many rows were changed. Messages
	 * without a row are skipped, so three unread messages with rows for two of them give 2.
	 */
	public int recipientReadMessages(UserContext context, String userId, IConversation conversation) throws SQLException {
		int rowsUpdated = 0;
		String readMessageKey = "y";
		
		List<CONVERSATION_MESSAGE> unreadMessages = CONVERSATION_MESSAGE_Factory
				.getInstance().getUnReadByUserId(context,
						conversation.getDbId(), conversation.getId(), userId);
		
		for (CONVERSATION_MESSAGE message: unreadMessages){
			CONVERSATION_MESSAGE_RECIPIENT recipient = CONVERSATION_MESSAGE_RECIPIENT_Factory
					.getInstance().getByUserId(context, message.getDBID(),
							message.getMessageID(), conversation.getId(),
							userId);
			if (recipient != null) {
				recipient.setreadMessage(readMessageKey);
				recipient.save(context.getAnyConnection());
				// Commits after each row, so every mark made before a later failure is kept.
				context.commit();
				rowsUpdated++;
			}
		}
		
		return rowsUpdated;
	}
	
	/**
	 * Adds one row per follower, each keyed to conversation.getLastMessage(), and saves it on the
	 * context's connection. This method does not commit.
	 */
	public void create(UserContext context, IConversation conversation) throws SQLException {
		List<IMessageRecipient> recipients = new ArrayList<IMessageRecipient>();
		for (IFollower messageRecipient: conversation.getFollowers()){
			CONVERSATION_MESSAGE_RECIPIENT recipientDbo = new CONVERSATION_MESSAGE_RECIPIENT(context, conversation.getId(), conversation.getLastMessage().getDbId(), conversation.getLastMessage().getId());
			recipientDbo.setUserID(messageRecipient.getId());
			recipientDbo.save(context.getAnyConnection());
			
			recipients.add(newMessageRecipient(recipientDbo));
		}
	}
	
	/**
	 * Same mapping as in MessageRecipientFactory. It uses the contact id and contact database id
	 * when the contact database id is not blank, and the user id with an empty database id
	 * otherwise.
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
	
	/**
	 * Applies the status and error to every row for this user and conversation that the data
	 * factory reports as not yet notified. When none are found, nothing is written.
	 */
	private void setNotificationStatus(UserContext context, String recipientUserId, int conversationId, String conversationDbId, String notificationType,String notificationError) throws SQLException {
		
		List<CONVERSATION_MESSAGE_RECIPIENT> messages = CONVERSATION_MESSAGE_RECIPIENT_Factory
				.getInstance().getUnNotifiedByConversationAndUser(context,
						recipientUserId, conversationId, conversationDbId);

		for (CONVERSATION_MESSAGE_RECIPIENT recipient: messages){
			recipient.setNotificationType(notificationType);
			recipient.setSendError(notificationError);
			recipient.save(context.getAnyConnection());
			// Commits each row on its own, as recipientReadMessages does.
			context.commit();
		}
	}
}
