/*
 * Defines a follower that also carries a database id and a read flag for one message.
 */
package ingen.oasis.conversations.model.messagerecipient;

import ingen.oasis.conversations.model.follower.IFollower;

public interface IMessageRecipient extends IFollower{

	public boolean hasReadMessage();
	public void setHasReadMessage(boolean hasReadMessage);
	public String getDbId();

}
