/*
 * Holds one phone call in memory, implementing IPhoneCall and IConversationSortable with plain
 * fields. The constructor takes the call's content and creation date. The with methods then attach
 * a contact, transactions and the three ids, each returning this so calls can be chained. Both the
 * draft state and the default URI are derived from those ids.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.model.sort.IConversationSortable;
import ingen.oasis.conversations.model.transaction.ITransaction;

import java.util.Date;
import java.util.List;

import norian.util.NString;

public class PhoneCall implements IPhoneCall, IConversationSortable {

	private String subject;
	private int duration;
	private String notes;
	private IPhoneCallContact contact;
	
	private List<ITransaction> transactions;
	private String dbId;
	private int id;
	private String creatorId;
	private String creatorName;
	private int parentId;
	private Date createDate;
	private String uri;
	
	/**
	 * Ids are not taken here, so id and parentId start at 0 and isDraft stays true until withIds
	 * or the setters supply them.
	 */
	public PhoneCall(String subject, String creatorid,String creatorName, int duration,
			String notes, Date createDate) {
		        creatorId = creatorid;
		        this.creatorName = creatorName;
				this.subject = subject;
				this.duration = duration;
				this.notes = notes;
				this.createDate = createDate;
	}

	public PhoneCall withContact(IPhoneCallContact contact) {
		this.contact = contact;
		return this;
	}

	public PhoneCall withTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
		return this;
	}

	/**
	 * Argument order is parent id, database id, id, which differs from the order getUri joins them
	 * in.
	 */
	public PhoneCall withIds(int parentId, String dbId, int id) {
		this.parentId = parentId;
		this.dbId = dbId;
		this.id = id;
		return this;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public String getCreatorId() {
		return creatorId;
	}

	@Override
	public IPhoneCallContact getContact() {
		return contact;
	}

	@Override
	public List<ITransaction> getTransactions() {
		return transactions;
	}

	@Override
	public String getNotes() {
		return notes;
	}

	/**
	 * The call is a draft when any id is missing: a blank database id, or an id or parent id below
	 * 1. Example: dbId "A", id 7, parentId 0 is still a draft.
	 */
	@Override
	public boolean isDraft() {
		return NString.isBlank(dbId) || id < 1 || parentId < 1;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getDbId() {
		return dbId;
	}

	@Override
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	@Override
	public void setContact(IPhoneCallContact contact) {
		this.contact = contact;
	}

	@Override
	public void setTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Without an explicit URI, joins database id, id and parent id with ':'. Example: dbId "A", id
	 * 7, parentId 3 gives "A:7:3". A null database id is written as "null" by string
	 * concatenation.
	 */
	public String getUri() {
		
		if (NString.isBlank(uri)){
			return getDbId() + ":" + getId() + ":" + getParentId();
		}
		
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String getCreatorName() {
		return creatorName;
	}

}
