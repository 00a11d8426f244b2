package ingen.oasis.conversations.unreadmessages;

import java.util.Date;

/**
 * One conversation with messages that a user has neither read nor been notified of. The create
 * date is that of the newest such message.
 */
public class UnReadConversation
{
	private String recipientUserId;
	private String conversationDbId;
	private int conversationId;
	private String subject;
	private Date createDate;

	public UnReadConversation(String recipientUserId, String conversationDbId, int conversationId, String subject, Date createDate)
	{
		this.recipientUserId = recipientUserId;
		this.conversationDbId = conversationDbId;
		this.conversationId = conversationId;
		this.subject = subject;
		this.createDate = createDate;
	}

	public String getRecipientUserId()
	{
		return recipientUserId;
	}

	public String getConversationDbId()
	{
		return conversationDbId;
	}

	public int getConversationId()
	{
		return conversationId;
	}

	public String getSubject()
	{
		return subject;
	}

	public Date getCreateDate()
	{
		return createDate;
	}
}
