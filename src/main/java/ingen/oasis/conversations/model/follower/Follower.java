package ingen.oasis.conversations.model.follower;

/**
 * Plain follower model: a user id, and the display name once withName or setName gives it.
 */
public class Follower
		implements IFollower
{
	private String id;
	private String name;

	public Follower( String id )
	{
		this.id = id;
	}

	public Follower withName( String name )
	{
		this.name = name;
		return this;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public void setId( String id )
	{
		this.id = id;
	}

	@Override
	public void setName( String name )
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
