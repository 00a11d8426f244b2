/*
 * Converts between conversation messages and CONVERSATION_MESSAGE database rows. The create
 * methods insert a row built from an in-memory message, then copy the row's ids, create date and
 * the sender back onto that same message and return it. get and getLastMessageSent read rows and
 * build new Message objects, resolving the sender's full name and whether the sender is the
 * current user. Type codes come from ConversationType: draft, direct or end-of-day on write;
 * direct or call on read. One shared instance is created lazily by getInstance.
 */
package ingen.oasis.conversations.model.message;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Internet;
import norian.util.NString;

public class MessageFactory
{
	private static MessageFactory fact;
	
	public static MessageFactory getInstance()
	{
		// Created on first use and reused afterwards.
		if(fact == null)
			fact = new MessageFactory();
		
		return fact;
	}

	/**
	 * Create in the memory the message from the draft. Also it insert in the database the message
	 * @param context
	 * @param conversation
	 * @return message
	 * @throws SQLException 
	 */
	public IMessage create(UserContext context, IConversation conversation, String senderUserId) throws SQLException
	{		
		// The message to insert is the conversation's last message, so the caller must have set it
		// before calling.
		IMessage message = conversation.getLastMessage();
		CONVERSATION_MESSAGE messageDbo = createMessage(context, conversation, message, senderUserId);	
		
		// Runs after the save so the message receives the row's message id, DBID and create date;
		// the sender name is the current user's full name, not a lookup by senderUserId.
		this.setMessageDetails(messageDbo, message, senderUserId, context.getFullName());
		
		return message;
	}
	
	/**
	 * Insert the given message in the database and fill in its details
	 * @param context
	 * @param conversation
	 * @return message
	 * @throws SQLException 
	 */
	public IMessage create(UserContext context, IConversation conversation, IMessage message, String senderUserId) throws SQLException
	{		
		// Same flow as the other create, but with a message supplied by the caller instead of the
		// conversation's last one.
		CONVERSATION_MESSAGE messageDbo = createMessage(context, conversation, message, senderUserId);		
		setMessageDetails(messageDbo, message, senderUserId, context.getFullName());		
		
		return message;
	}
	
	public List<IMessage> get(UserContext context, IConversation conversation) throws SQLException 
	{
		// Passes the conversation's DBID and id and converts each returned row in list order.
		List<CONVERSATION_MESSAGE> messageDbos = CONVERSATION_MESSAGE_Factory.getInstance().getAllForConversation(context, conversation.getDbId(), conversation.getId());
		List<IMessage> messages = newMessage(context, messageDbos, conversation);

		return messages;
	}
	
	public IMessage getLastMessageSent(UserContext userContext, IConversation conversation) throws SQLException {
		List<CONVERSATION_MESSAGE> lastMessageDbos = CONVERSATION_MESSAGE_Factory.getInstance().getLastForConversation(userContext, conversation.getId(), conversation.getDbId());
		// An empty result gives null rather than an exception, so callers must handle a
		// conversation with no messages.
		if (!lastMessageDbos.isEmpty()) {
		    // Only the first row of the result is used.
		    CONVERSATION_MESSAGE lastMessageDbo = lastMessageDbos.get(0);
		    IMessage lastMessage = newMessage(userContext, lastMessageDbo, conversation);

		    return lastMessage;
        }

        return null;
	}
	
	private List<IMessage> newMessage(UserContext context, List<CONVERSATION_MESSAGE> messageDbos, IConversation conversation) throws SQLException 
	{
		List<IMessage> messages = new ArrayList<IMessage>();
		for (CONVERSATION_MESSAGE messageDbo : messageDbos)
		{
			IMessage message = newMessage(context, messageDbo, conversation);
			messages.add(message);
		}
		
		return messages;
	}	
	
	private IMessage newMessage(UserContext context, CONVERSATION_MESSAGE messageDbo, IConversation conversation) throws SQLException 
	{		
		// Text uses the plain-text column when present, and the direct flag is read from the row's
		// conversation type code.
		Message message = new Message(messageDbo.getMessageID(), messageDbo.getDBID(), getMessageText(messageDbo), messageDbo.getUserID(), isDirectMessage(messageDbo));
		message.setIsPhoneCall(isPhoneCall(messageDbo));
		
		// Must run after the constructor has set the sender id, because the name lookup and the
		// current-user check both read it.
		sentMessageDetails(context, message, messageDbo, conversation);
		
		return message;
	}

	private static String getMessageText(CONVERSATION_MESSAGE messageDbo)
	{
		// Plain text is preferred; when it is blank, the HTML column is used with its tags removed
		// by Internet.killTags.
		if ( NString.isBlank( messageDbo.getMessagePlainText() ) )
		{
			String html = messageDbo.getMessageText();
			
			return Internet.killTags(html);
		}
		
		return messageDbo.getMessagePlainText();	
	}
	
	private void setMessageDetails(CONVERSATION_MESSAGE messageDbo, 
									 IMessage message,
									 String senderUserId,
									 String senderName)
	{		
		// Overwrites whatever id and DBID the message held with the values from the saved row.
		message.setId(messageDbo.getMessageID());
		message.setDbId(messageDbo.getDBID());
		message.setSentDate(messageDbo.getCreateDate());	
		message.setSenderUserId(senderUserId);
		message.setSenderName(senderName);
	}
	
	/**
	 * Builds a new row for the conversation, stores only the plain text and sender id, and saves
	 * it on any connection from the context before returning it.
	 */
	private CONVERSATION_MESSAGE createMessage(UserContext context, IConversation conversation, IMessage message, String senderUserId) throws SQLException
	{
		CONVERSATION_MESSAGE messageDbo = new CONVERSATION_MESSAGE(context, 
																	conversation.getDbId(), 
																	conversation.getId(),																												 
																	getMessageType(conversation.isDraft(), message.isDirectMessage()));
		
		messageDbo.setMessagePlainText(message.getText());
		messageDbo.setUserID(senderUserId);
		messageDbo.save(context.getAnyConnection());

		return messageDbo;
	}
	
	private String getMessageType(boolean isDraft, boolean isDirectMessage)
	{
		// Draft wins over the direct flag: a draft direct message is stored as DRAFT, while a
		// non-draft non-direct one becomes END_OF_DAY_MESSAGE.
		if(isDraft)
			return ConversationType.DRAFT.getDBCode();
				
		return isDirectMessage ? ConversationType.DIRECT_MESSAGE.getDBCode() : ConversationType.END_OF_DAY_MESSAGE.getDBCode();
	}
	
	private boolean isDirectMessage(CONVERSATION_MESSAGE lastMessageDbo)
	{
		// True only when the row's type code equals the DIRECT_MESSAGE code, so DRAFT and CALL
		// rows read back as not direct.
		return lastMessageDbo.getConversationType().equals(ConversationType.DIRECT_MESSAGE.getDBCode());
	}

	private void sentMessageDetails(UserContext context, IMessage message, CONVERSATION_MESSAGE messageDbo, IConversation conversation) throws SQLException {
		// Resolves the display name from the stored sender id rather than from the current user.
		String name = CHSC_USERS.getUserFullName(context, message.getSenderUserId());
		message.setSenderName(name);
		this.setMessageSenderCurrentUser(context, message);		
		message.setSentDate(messageDbo.getCreateDate());
	}

	private void setMessageSenderCurrentUser(UserContext context, IMessage newMessage)
	{
		// A blank sender id counts as not the current user instead of being compared.
		if (NString.isBlank(newMessage.getSenderUserId())) 
		{
            newMessage.setIsSenderCurrentUser(false);
        } 
		else 
        {
            // Exact, case-sensitive match between the context's user id and the sender id.
            newMessage.setIsSenderCurrentUser(context.getUserID().equals(newMessage.getSenderUserId()));
        }
	}

	private boolean isPhoneCall(CONVERSATION_MESSAGE messageDbo)
	{
		// True only for rows whose type code equals the CALL code.
		return messageDbo.getConversationType().equals(ConversationType.CALL.getDBCode());
	}
}
