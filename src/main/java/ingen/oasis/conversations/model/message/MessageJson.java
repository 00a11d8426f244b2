/*
 * IMessage backed by a JObject, used to turn messages into JSON text and to read messages from
 * JSON. Built from an IMessage, it copies fields into a fresh object under fixed key names; built
 * from a JObject, it wraps that object, so setters write into the caller's object. Sent dates are
 * stored already formatted, so getSentDate returns the stored text without reformatting.
 */
package ingen.oasis.conversations.model.message;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;

public class MessageJson implements IMessage
{
	private final JObject json;
	
	/**
	 * Key names that appear in the JSON text; anything reading getJson output relies on them.
	 */
	private final String ID_KEY = "id";
	private String DBID_KEY = "dbId";
	private String TEXT_KEY = "text";
	private String SENT_DATE_KEY = "sentDate";
	private String SENDER_NAME_KEY = "senderName";
	private String IS_DIRECT_MESSAGE_KEY = "isDirectMessage";
	private String SENDER_ID_KEY = "senderId";
	private String IS_SENDER_CURRENT_USER_KEY = "isSenderCurrentUser";
	private String IS_PHONE_CALL = "isPhoneCall";
	
	public MessageJson(IMessage message)
	{		
		json = new JObject();
		
		// A null message leaves the new object without any keys.
		if(message != null)
			mapToJson(message);
	}		
	
	public MessageJson(JObject messageJson) 
	{
		// The given object is kept, not copied, so reads and writes go through it.
		json = messageJson;
	}



	@Override
	public String getDbId()
	{
		return json.getStringForKey(DBID_KEY);
	}	
	
	@Override
	public void setDbId(String dbid)
	{
		json.set(DBID_KEY, dbid);
	}	
	
	@Override
	public int getId()
	{
		return json.getIntegerForKey(ID_KEY);
	}	
	
	@Override
	public void setId(int id)
	{
		json.set(ID_KEY, id);
	}	
	
	@Override
	public String getText()
	{
		return json.getStringForKey(TEXT_KEY);
	}	
	
	@Override
	public void setSenderName(String senderName)
	{
		json.set(SENDER_NAME_KEY, senderName);
	}
	
	@Override
	public String getSenderName()
	{
		return json.getStringForKey(SENDER_NAME_KEY);
	}	
	
	@Override
	public String getSentDate()
	{
		String createDate = json.getStringForKey(SENT_DATE_KEY);
		
		return createDate;
	}
	
	@Override
	public boolean isDirectMessage()
	{
		Boolean isDirectMessage = json.getBooleanForKey(IS_DIRECT_MESSAGE_KEY);
		
		return isDirectMessage;
	}
	
	@Override
	public void setSentDate(Date createDate)
	{
		// A null date is stored as an empty string so the key is still present.
		if(createDate == null)
			json.set(SENT_DATE_KEY, "");
		else
			json.set(SENT_DATE_KEY, DateUtil.getHumanReadableDate(createDate, true));
	}
	
	@Override
	public String getSenderUserId()
	{
		return json.getStringForKey(SENDER_ID_KEY);
	}	
	
	@Override
	public void setSenderUserId(String senderKey)
	{
		json.set(SENDER_ID_KEY, senderKey);		
	}
	
	public String getJson()
	{
		return json.getJSON();
	}
	
	/**
	 * Copies DBID, id, text, formatted sent date, sender name and the direct, current-user and
	 * phone-call flags.
	 */
	private void mapToJson(IMessage message) 
	{		
		setDbId(message.getDbId());
		setId(message.getId());
		setText(message.getText());
		// The source already returns a formatted string, so the private String overload stores it
		// unchanged instead of formatting again.
		setSentDate(message.getSentDate());
		setSenderName(message.getSenderName());
		setIsDirectMessage(message.isDirectMessage());
		this.setIsSenderCurrentUser(message.isSenderCurrentUser());
		this.setIsPhoneCall(message.isPhoneCall());
	}	
		
	private void setText(String text)
	{
		json.set(TEXT_KEY, text);		
	}
	
	private void setIsDirectMessage(boolean directMessage)
	{
		json.set(IS_DIRECT_MESSAGE_KEY, directMessage);
	}
		
	private void setSentDate(String sentDate)
	{
		json.set(SENT_DATE_KEY, sentDate);
	}	

	@Override
	public boolean isSenderCurrentUser() 
	{
		return json.getBooleanForKey(IS_SENDER_CURRENT_USER_KEY);
	}

	@Override
	public void setIsSenderCurrentUser(boolean isSenderCurrentUser) 
	{
		json.set(IS_SENDER_CURRENT_USER_KEY, isSenderCurrentUser);
	}
	
	@Override
	public boolean isPhoneCall()
	{
		return json.getBooleanForKey(IS_PHONE_CALL);
	}

	@Override
	public void setIsPhoneCall(boolean isPhoneCall)
	{
		json.set(IS_PHONE_CALL, isPhoneCall);
	}		
}
