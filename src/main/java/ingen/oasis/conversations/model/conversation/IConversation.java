/*
 * Describes a conversation as the factory, service and JSON wrapper use it. Identity is a dbId
 * plus a numeric id, or the combined uri. It also carries a subject, a last message, transactions,
 * followers and flags. The setters let the factory write back saved ids and let ConversationJson
 * copy fields.
 */
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.transaction.ITransaction;

import java.util.Date;
import java.util.List;

public interface IConversation {

	String getDbId();

	void setDbId(String dbId);

	/**
	 * ConversationJson treats -1 as no id.
	 */
	int getId();

	void setId(int id);

	String getUri();

	void setUri(String uri);

    String getSubject();

    IMessage getLastMessage();

    void setLastMessage(IMessage message);

    List<ITransaction> getTransactions();

    void setTransactions(List<ITransaction> transactions);

    List<IFollower> getFollowers();

    void setFollowers(List<IFollower> followers);

    boolean isDraft();

	void setCreateDate(Date createDate);

	boolean isUnRead();

	void setIsUnRead(boolean unRead);

	boolean startedAsPhoneCall();

	void setStartedAsPhoneCall(boolean startedAsPhoneCall);
}
