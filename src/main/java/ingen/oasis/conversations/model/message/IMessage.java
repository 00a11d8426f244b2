/*
 * Contract shared by the in-memory Message and the JSON-backed MessageJson, so factory, service
 * and serialisers can treat both alike. Dates are set as a Date but read back as an already
 * formatted String.
 */
package ingen.oasis.conversations.model.message;

import java.util.Date;

public interface IMessage
{
	public String getDbId();
	
	public void setDbId(String dbid);
	
	public int getId();
	
	public void setId(int id);
	
	public String getText();
	
	public String getSenderUserId();
	
	public void setSenderUserId(String senderKey);
	
	public void setSenderName(String name);

	public String getSenderName();

	public boolean isPhoneCall();

	public void setIsPhoneCall(boolean isPhoneCall);

	public boolean isSenderCurrentUser();

	public void setIsSenderCurrentUser(boolean isSenderCurrentUser);	
	
	public String getSentDate();
	
	public boolean isDirectMessage();
	
	public void setSentDate(Date sentDate);
}
