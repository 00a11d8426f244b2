package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.sort.IConversationSortable;
import ingen.oasis.conversations.model.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.util.NString;

/**
 * Plain conversation model built from a header row; followers and transactions start as empty,
 * modifiable lists.
 */
public class Conversation implements IConversation, IConversationSortable {

	private int id;
	private String dbId;
	private String uri;
	private String subject;
	private boolean isDraft;
	private boolean isUnRead;
	private boolean startedAsPhoneCall;
	private Date createDate;
	private IMessage lastMessage;
	private List<ITransaction> transactions = new ArrayList<>();
	private List<IFollower> followers = new ArrayList<>();

	public Conversation(int id, String dbId, String subject, boolean isDraft, boolean isUnRead) {
		this.id = id;
		this.dbId = dbId;
		this.subject = subject;
		this.isDraft = isDraft;
		this.isUnRead = isUnRead;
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
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * When no uri is set, one is built as "dbId:id", e.g. "ABC:42".
	 */
	@Override
	public String getUri() {
		if (NString.isBlank(uri)) {
			return getDbId() + ":" + getId();
		}
		return uri;
	}

	@Override
	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public IMessage getLastMessage() {
		return lastMessage;
	}

	@Override
	public void setLastMessage(IMessage message) {
		lastMessage = message;
	}

	@Override
	public List<ITransaction> getTransactions() {
		return transactions;
	}

	@Override
	public void setTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
	}

	@Override
	public List<IFollower> getFollowers() {
		return followers;
	}

	@Override
	public void setFollowers(List<IFollower> followers) {
		this.followers = followers;
	}

	@Override
	public boolean isDraft() {
		return isDraft;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public boolean isUnRead() {
		return isUnRead;
	}

	@Override
	public void setIsUnRead(boolean unRead) {
		isUnRead = unRead;
	}

	@Override
	public boolean startedAsPhoneCall() {
		return startedAsPhoneCall;
	}

	@Override
	public void setStartedAsPhoneCall(boolean startedAsPhoneCall) {
		this.startedAsPhoneCall = startedAsPhoneCall;
	}
}
