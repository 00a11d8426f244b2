/*
 * Writes conversation changes to the database. createDraft saves the header first, then the
 * transactions, followers and first message. Those later steps come after the header because they
 * use the object that now carries the saved ids. Both edit paths reload the header by dbId and id,
 * overwrite its subject and reset its create date. createFromDraft also changes the type to
 * END_OF_DAY_MESSAGE.
 */
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.TransactionService;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class ConversationService {

	/**
	 * Returns 1 after deleting the header, or -1 when no header matches.
	 */
	public int delete(UserContext context, String conversationDbId, int conversationId) throws SQLException {
		CONVERSATION_HEADER conversation = CONVERSATION_HEADER_Factory.getInstance().getConversation(context, conversationDbId, conversationId);
		if(conversation != null) {
			conversation.delete(context.getAnyConnection());
			return 1;
		}
		return -1;
	}

	public void createDraft(UserContext context, IConversation conversation) throws Exception {
		// create the conversation header record
		IConversation newConversation = ConversationFactory.getInstance().createDraft(context, conversation);
		// attach the transactions to the conversation
		new TransactionService().create(context, newConversation);
		// attach the followers to the conversation
		new FollowerService().create(context, newConversation);
		IMessage newMessage = MessageFactory.getInstance().create(context, newConversation, context.getUserID());
		// A blank sender never counts as the current user. Otherwise the flag is set only when the
		// sender's id equals the context's user id.
		if(NString.isBlank(newMessage.getSenderUserId())) {
			newMessage.setIsSenderCurrentUser(false);
		}
		else {
			newMessage.setIsSenderCurrentUser(context.getUserID().equals(newMessage.getSenderUserId()));
		}
	}

	public void edit(UserContext context, IConversation conversation) throws SQLException {
		edit(context, conversation, null);
	}

	private void edit(UserContext context,
	                  IConversation conversation,
	                  ConversationType conversationType) throws SQLException {
		CONVERSATION_HEADER conversationDbo = CONVERSATION_HEADER_Factory.getInstance().getConversation(context, conversation.getDbId(), conversation.getId());

		// The public edit passes null here, so it keeps the stored type.
		if (conversationType != null) {
			conversationDbo.setConversationType(conversationType.getDBCode());
		}
		conversationDbo.setSubject(conversation.getSubject());
		Date createDate = context.getDBTime();
		// Every edit resets the create date to the current DB time.
		conversationDbo.setCreateDate(createDate);
		conversationDbo.save(context.getAnyConnection());
	}

	public void createFromDraft(UserContext context, IConversation conversation) throws SQLException {
		edit(context, conversation, ConversationType.END_OF_DAY_MESSAGE);
	}
}
