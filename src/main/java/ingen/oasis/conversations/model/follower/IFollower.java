/*
 * Contract for a follower identified by a string id and carrying a display name.
 */
package ingen.oasis.conversations.model.follower;

public interface IFollower
{
	public String getId();
	
	public void setId(String id);
	
	public void setName(String name);	
	
	public String getName();
}
