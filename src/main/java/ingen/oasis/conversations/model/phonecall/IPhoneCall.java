/*
 * Describes a phone call record: its id, database id and parent id, a URI, subject, duration,
 * creator, contact, linked transactions, notes, draft state and creation date.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.model.transaction.ITransaction;

import java.util.Date;
import java.util.List;

public interface IPhoneCall {

	public int getId();
	public void setId(int id);
	public String getDbId();
	public void setDbId(String dbId);
	/**
	 * PhoneCall builds a default URI from its ids when none has been set.
	 */
	public String getUri();
	public void setUri(String uri);
	public int getParentId();
	public void setParentId(int parentId);	
	public String getSubject();
	public int getDuration();
	public String getCreatorId();
	public String getCreatorName();
	public IPhoneCallContact getContact();
	public void setContact(IPhoneCallContact contact);
	public List<ITransaction> getTransactions();
	public void setTransactions(List<ITransaction> transactions);
	public String getNotes();
	/**
	 * In PhoneCall this is true until a non-blank database id and an id and parent id of at least
	 * 1 are all set.
	 */
	public boolean isDraft();
	public Date getCreateDate();
	public void setCreateDate(Date createDate);
	
}
