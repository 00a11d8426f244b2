/*
 * In-memory IMessage that the factory fills from a database row and that MessageJson copies for
 * serialisation. The constructor fixes identity, text, sender and the direct flag. Sender name,
 * phone-call flag, current-user flag and sent date arrive later through setters and stay null or
 * false until then.
 */
package ingen.oasis.conversations.model.message;

import java.util.Date;

import norian.util.DateUtil;

public class Message implements IMessage
{	
	private int id;
	private String dbId;
	private String text;
	private String senderId;
	private boolean isUnRead = false;
	private boolean isDirectMessage;
	/**
	 * Kept as a Date and formatted only when read, so a later setSentDate changes what the next
	 * getSentDate returns.
	 */
	private Date createDate;
	private String senderName;
	private boolean isSenderCurrentUser;
	private boolean isPhoneCall;
	
	public Message(int messageID, String dbid, String messageText, String userID, boolean isDirectMessage)
	{
		this.id = messageID;
		this.dbId = dbid;
		this.text = messageText;
		this.senderId = userID;
		this.isDirectMessage = isDirectMessage;
	}
	
	@Override
	public String getDbId()
	{
		return dbId;
	}	
	
	@Override
	public void setDbId(String dbid)
	{
		this.dbId = dbid;
	}	
	
	@Override
	public int getId()
	{
		return id;
	}	
	
	@Override
	public void setId(int id)
	{
		this.id = id;
	}	
	
	@Override
	public String getText()
	{
		return text;
	}	
	
	@Override
	public String getSenderUserId()
	{
		return senderId;
	}
	
	@Override
	public void setSenderUserId(String userId)
	{
		this.senderId = userId;
	}
	
	@Override
	public void setSenderName(String name)
	{
		this.senderName = name;
	}	
	
	@Override
	public String getSenderName()
	{
		return senderName;
	}
	
	@Override
	public String getSentDate()
	{
		// Formats on every call through DateUtil with the flag true; a null createDate is passed
		// straight to it.
		return DateUtil.getHumanReadableDate(createDate, true);
	}

	@Override
	public boolean isDirectMessage()
	{
		return isDirectMessage;
	}

	@Override
	public void setSentDate(Date createDate)
	{
		this.createDate = createDate;
	}

	@Override
	public boolean isSenderCurrentUser()
	{
		return this.isSenderCurrentUser;
	}

	@Override
	public void setIsSenderCurrentUser(boolean isSenderCurrentUser)
	{
		this.isSenderCurrentUser = isSenderCurrentUser;
	}

	@Override
	public boolean isPhoneCall()
	{
		return isPhoneCall;
	}

	@Override
	public void setIsPhoneCall(boolean isPhoneCall)
	{
		this.isPhoneCall = isPhoneCall;
	}
}
