package ingen.oasis.conversations.model.message;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class MessageService
{
	/**
	 * Deletes rows one by one on the same connection and returns how many were found; a failure
	 * partway leaves earlier deletes in place.
	 */
	public int delete(UserContext userContext, String conversationDbId, Integer conversationId) throws SQLException
	{
		ArrayList<CONVERSATION_MESSAGE> messages = CONVERSATION_MESSAGE_Factory.getInstance().getAllForConversation(userContext,
																													  conversationDbId,
																												      conversationId);
	    for (CONVERSATION_MESSAGE message : messages)
	    {
	    	message.delete(userContext.getAnyConnection());
	    }
	    
	    return messages.size();
	}

	/**
	 * This method updates the text and the date of the conversation's last message
	 * @param userContext
	 * @param conversation
	 * @throws SQLException 
	 */
	public void edit(UserContext userContext, IConversation conversation) throws SQLException 
	{
		IMessage message = conversation.getLastMessage();
		
		if(message != null && !NString.isBlank(message.getDbId()))
		{
			//Get the message from the database.
			CONVERSATION_MESSAGE messageDbo = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(userContext, message.getDbId(), conversation.getId(), message.getId());
			
			//Update the already created draft message
			messageDbo.setMessagePlainText(message.getText());
			// The create date is reset to the database time, so an edited message sorts as newly
			// created.
			messageDbo.setCreateDate(userContext.getDBTime());
			
			//Save the updated message 			
			messageDbo.save(userContext.getAnyConnection());
		}		
	}

	/**
	 * Turns the saved draft row into a sent message in place, keeping its ids, instead of
	 * inserting a new row.
	 */
	public void createFromDraft(UserContext userContext, IConversation conversation) throws SQLException 
	{
		IMessage message = conversation.getLastMessage();
		
		if(message != null && !NString.isBlank(message.getDbId()))
		{
			//Get the message from the database.
			CONVERSATION_MESSAGE messageDbo = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(userContext, message.getDbId(), conversation.getId(), message.getId());
			
			//Update the already created draft message
			messageDbo.setConversationType(getMessageType(message.isDirectMessage()));
			messageDbo.setMessagePlainText(message.getText());
			messageDbo.setCreateDate(userContext.getDBTime());
			
			//Save the updated message 			
			messageDbo.save(userContext.getAnyConnection());
		}		
	}

	private String getMessageType(boolean isDirectMessage)
	{								
		return isDirectMessage ? ConversationType.DIRECT_MESSAGE.getDBCode() : ConversationType.END_OF_DAY_MESSAGE.getDBCode();
	}
}
