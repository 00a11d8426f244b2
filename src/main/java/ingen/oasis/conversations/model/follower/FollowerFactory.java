/*
 * Loads the participant rows stored for one conversation and turns each into a Follower that holds
 * only that row's user ID. The conversation-based get reads the conversation's id and database id
 * and passes them to the id-based get. That method asks the participant factory for every row and
 * maps the rows in order. Callers get the factory through a shared instance that is created
 * lazily.
 */
package ingen.oasis.conversations.model.follower;

import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FollowerFactory
{
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static FollowerFactory fact = null;

    public static FollowerFactory getInstance()
    {
	if( fact == null )
	    fact = new FollowerFactory();

	return fact;
    }

    public List<IFollower> get( UserContext context, IConversation conversation )
		      throws SQLException
    {
	String dbId = conversation.getDbId();
	int convoId = conversation.getId();

	return get( context, convoId, dbId );
    }

    /**
     * The participant factory takes the database id before the conversation id, the reverse of
     * this method's parameter order.
     */
    public List<IFollower> get( UserContext userContext, int conversationId, String conversationDbId )
		      throws SQLException
    {
	CONVERSATION_PARTICIPANT_Factory participantFactory = CONVERSATION_PARTICIPANT_Factory
		.getInstance();

	ArrayList<CONVERSATION_PARTICIPANT> followerDbos = participantFactory
		.getAllForConversation( userContext, conversationDbId, conversationId );

	List<IFollower> followers = newFollower( followerDbos );

	return followers;
    }

    /**
     * Keeps input order and duplicates, and gives an empty list for an empty input; no name is set
     * on the followers.
     */
    private List<IFollower> newFollower( List<CONVERSATION_PARTICIPANT> followerDbos )
    {
	List<IFollower> followers = new ArrayList<>();

	for( CONVERSATION_PARTICIPANT followerDbo : followerDbos )
	{
	    Follower follower = new Follower( followerDbo.getUserID() );
	    followers.add( follower );
	}

	return followers;
    }

    private Follower newFollower( CONVERSATION_PARTICIPANT followerDbo )
    {
	Follower follower = new Follower( followerDbo.getUserID() );

	return follower;
    }
}
