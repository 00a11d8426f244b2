package ingen.oasis.conversations.unreadmessages;

import java.util.List;

/**
 * The end-of-day email to one user about the conversations waiting for that user.
 */
public class UnreadMessageAlert
{
	private String recipientId;
	private String recipientName;
	private String recipientEmail;
	private List<UnReadConversation> conversations;

	public UnreadMessageAlert(String recipientId, String recipientName, String recipientEmail, List<UnReadConversation> conversations)
	{
		this.recipientId = recipientId;
		this.recipientName = recipientName;
		this.recipientEmail = recipientEmail;
		this.conversations = conversations;
	}

	public String getRecipientId()
	{
		return recipientId;
	}

	public String getRecipientName()
	{
		return recipientName;
	}

	public String getRecipientEmail()
	{
		return recipientEmail;
	}

	public List<UnReadConversation> getConversations()
	{
		return conversations;
	}
}
