/*
 * Presents a JSON object as a follower, storing the values under the "id" and "name" keys. The
 * copying constructor builds a fresh object from another follower. The other constructor wraps the
 * given object, so the setters write straight into it.
 */
package ingen.oasis.conversations.model.follower;

import ingen.oasis.conversations.model.search.ISearchable;

import norian.json.JObject;

public class FollowerJson
		implements IFollower, ISearchable
{
	private final JObject json;
	private final String ID_KEY = "id";
	private final String NAME_KEY = "name";

	public FollowerJson( final IFollower follower )
	{
		this.json = new JObject();
		mapToJson( follower );
	}

	public FollowerJson( final JObject followerJson )
	{
		json = followerJson;
	}

	@Override
	public String getId()
	{
		return json.getStringForKey( ID_KEY );
	}

	@Override
	public void setId( String id )
	{
		json.set( ID_KEY, id );
	}

	@Override
	public String getName()
	{
		return json.getStringForKey( NAME_KEY );
	}

	@Override
	public void setName( String name )
	{
		json.set( NAME_KEY, name );
	}

	public String getJson()
	{
		return json.getJSON();
	}

	private void mapToJson( final IFollower follower )
	{
		setId( follower.getId() );
		setName( follower.getName() );
	}
}
