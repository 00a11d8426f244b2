/*
 * Presents a JObject as an IConversation, reading and writing each field under a fixed key. It can
 * wrap existing JSON, or copy another IConversation into a new JObject through its own setters.
 * Identity is stored three ways: dbId, id and a "dbId:id" uri. When a key is missing it is derived
 * from the others: getDbId and getId split the uri, and getUri joins dbId and id. The message,
 * transactions and followers are converted through their own Json wrappers, and a failed
 * conversion is logged and leaves that key as it was.
 */
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.follower.FollowerJson;
import ingen.oasis.conversations.model.follower.FollowerJsonArray;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageJson;
import ingen.oasis.conversations.model.sort.IConversationSortable;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionJson;
import ingen.oasis.conversations.model.transaction.TransactionJsonArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ConversationJson implements IConversation, IConversationSortable {

	/**
	 * All state lives here. Every getter reads it again on each call, so setters take effect at
	 * once.
	 */
	private final JObject json;

	private final String ID_KEY = "id";
	private final String DB_ID_KEY = "dbId";
	private final String URI_KEY = "uri";
	private final String SUBJECT_KEY = "subject";
	private final String MESSAGE_KEY = "message";
	private final String TRANSACTIONS_KEY = "transactions";
	private final String FOLLOWERS_KEY = "followers";
	private final String IS_DRAFT_KEY = "isDraft";
	private String CREATE_DATE_KEY = "createDate";
	private String IS_UNREAD_KEY = "isUnRead";
	private String WAS_PHONE_CALL = "wasPhoneCall";

	public ConversationJson(JObject json) {
		this.json = json;
	}

	/**
	 * Copies every field mapToJson lists. The create date is not among them.
	 */
	public ConversationJson(IConversation conversation){
		json = new JObject();
		mapToJson(conversation);
	}

	public String getDbId() {
		String dbId = json.getStringForKey(DB_ID_KEY);
		// A blank dbId falls back to the part of the uri before the colon, so "ABC:42" gives
		// "ABC". getUri does not rebuild a uri when dbId is blank, so this fallback cannot loop.
		if(NString.isBlank(dbId) && !NString.isBlank(getUri())) {
			return NString.splitByColon(getUri())[0];
		}
		return dbId;
	}

	public void setDbId(String dbId) {
		json.set(DB_ID_KEY, dbId);
	}

	public int getId(){
		int id = json.getIntegerForKey(ID_KEY);
		// -1 counts as no id. With uri "ABC:42", the id becomes 42. A part after the colon that is
		// not a number makes Integer.valueOf throw NumberFormatException.
		if(id == -1 && !NString.isBlank(getUri())) {
			String idStr = NString.splitByColon(getUri())[1];
			return Integer.valueOf(idStr);
		}
		return id;
	}

	public void setId(int id) {
		json.set(ID_KEY, id);
	}

	public String getSubject(){
		return json.getStringForKey(SUBJECT_KEY);
	}

	public IMessage getLastMessage(){
		// Wraps whatever is stored under the message key, so this method itself never returns
		// null.
		JObject messagesJson = json.getObjectForKey(MESSAGE_KEY);
		IMessage message = new MessageJson(messagesJson);
		return message;
	}

	public void setLastMessage(IMessage message) {
		try {
			MessageJson messageJson = new MessageJson(message);
			json.set(MESSAGE_KEY, new JObject(messageJson.getJson()));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	public List<ITransaction> getTransactions(){
		List<ITransaction> transactions = new ArrayList<>();
		JArray transactionsJson = json.getArrayForKey(TRANSACTIONS_KEY);
		// A missing transactions array gives an empty list, not null.
		if (transactionsJson == null){
			return transactions;
		}
		for (int idx = 0; idx < transactionsJson.getSize(); idx++){
			ITransaction transaction = new TransactionJson(transactionsJson.getObject(idx));
			transactions.add(transaction);
		}
		return transactions;
	}

	public void setTransactions(List<ITransaction> transactions) {
		try {
			TransactionJsonArray jsonArray = new TransactionJsonArray(transactions);
			json.set(TRANSACTIONS_KEY, new JArray(jsonArray.getJson()));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	public List<IFollower> getFollowers(){
		List<IFollower> followers = new ArrayList<>();
		JArray followersJsonArray = json.getArrayForKey(FOLLOWERS_KEY);
		// A missing followers array gives an empty list, not null.
		if (followersJsonArray == null) {
			return followers;
		}
		for (int idx = 0; idx < followersJsonArray.getSize(); idx++){
			IFollower follower = new FollowerJson(followersJsonArray.getObject(idx));
			followers.add(follower);
		}
		return followers;
	}

	public void setFollowers(List<IFollower> followers) {
		try {
			FollowerJsonArray jsonArray = new FollowerJsonArray(followers);
			json.set(FOLLOWERS_KEY, new JArray(jsonArray.getJson()));
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	public boolean isDraft(){
		return json.getBooleanForKey(IS_DRAFT_KEY);
	}

	public String getJson(){
		return json.getJSON();
	}

	private void mapToJson(IConversation conversation) {
		// Stores the source's dbId, id and uri exactly as its getters return them, and for another
		// ConversationJson those values may already be derived.
		setDbId(conversation.getDbId());
		setId(conversation.getId());
		setUri(conversation.getUri());
		setLastMessage(conversation.getLastMessage());
		setFollowers(conversation.getFollowers());
		setTransactions(conversation.getTransactions());
		setIsDraft(conversation.isDraft());
		setSubject(conversation.getSubject());
		setIsUnRead(conversation.isUnRead());
		setStartedAsPhoneCall(conversation.startedAsPhoneCall());
	}

	private void setIsDraft(boolean draft) {
		json.set(IS_DRAFT_KEY, draft);
	}

	private void setSubject(String subject) {
		json.set(SUBJECT_KEY, subject);
	}

	public String getUri() {
		String uri = json.getStringForKey(URI_KEY);
		// A blank uri is rebuilt as "dbId:id", e.g. "ABC:42", when both keys are set. The keys are
		// read directly, since getDbId and getId also fall back on getUri.
		String dbId = json.getStringForKey(DB_ID_KEY);
		int id = json.getIntegerForKey(ID_KEY);
		if(NString.isBlank(uri) && !NString.isBlank(dbId) && id != -1) {
			return dbId + ":" + id;
		}
		return uri;
	}

	public void setUri(String uri) {
		json.set(URI_KEY,uri);
	}

	public Date getCreateDate() {
		String createDate = json.getStringForKey(CREATE_DATE_KEY);
		if(NString.isBlank(createDate)) {
			return null;
		}
		return DateUtil.parseDate(createDate);
	}

	public void setCreateDate(Date createDate) {
		// A null date is stored as an empty string, which getCreateDate turns back into null
		// through its blank check.
		if(createDate == null) {
			json.set(CREATE_DATE_KEY, "");
		}
		else {
			// getCreateDate parses this value again with DateUtil.parseDate, so the two formats
			// must stay in step.
			String date = DateUtil.getOasisDateStandard(createDate);
			json.set(CREATE_DATE_KEY, date);
		}
	}

	public boolean isUnRead() {
		// The stored Boolean is unboxed on return.
		Boolean isUnread = json.getBooleanForKey(IS_UNREAD_KEY);
		return isUnread;
	}

	public void setIsUnRead(boolean unRead) {
		json.set(IS_UNREAD_KEY, unRead);
	}

	public boolean startedAsPhoneCall() {
		return json.getBooleanForKey(WAS_PHONE_CALL);
	}

	public void setStartedAsPhoneCall(boolean startedAsPhoneCall) {
		json.set(WAS_PHONE_CALL, startedAsPhoneCall);
	}
}
