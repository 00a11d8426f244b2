/*
 * Builds a JSON array holding one object per follower, each made through FollowerJson, which can
 * be rendered to text with getJson.
 */
package ingen.oasis.conversations.model.follower;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class FollowerJsonArray
{
	private final JArray followerJson;

	public FollowerJsonArray( final JArray json )
	{
		followerJson = json;
	}

	public FollowerJsonArray( final List<IFollower> followers )
	{
		followerJson = new JArray();
		mapToJson( followers );
	}

	public String getJson()
	{
		return followerJson.getJSON();
	}

	private void mapToJson( final List<IFollower> followers )
	{
		if(followers != null)
		{
			for( final IFollower follower : followers )
			{
				// Each follower is serialized and parsed back into a new JObject; a follower whose
				// conversion throws is logged and skipped, and the rest are still added.
				try
				{
					final FollowerJson json = new FollowerJson( follower );
					followerJson.add( new JObject( json.getJson() ) );
				} catch( final Exception ex )
				{
					Debug.getInstance().log( ex );
				}
			}
		}
	}
}
