/*
 * Writes and removes the conversation participant rows that record who follows a conversation.
 * Each create builds one row with the conversation's database id and id plus the follower's ID,
 * then saves it on the context's connection. deleteAll loads every row for the conversation and
 * deletes each one, and edit replaces the whole set by deleting and then recreating it. The
 * conversation-based create first expands alias followers through FollowerUtil against the
 * conversation's transactions.
 */
package ingen.oasis.conversations.model.follower;

import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT_Factory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.phonecall.IPhoneCall;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FollowerService
{
    public int deleteAll(UserContext userContext, IConversation conversation)
            throws SQLException {
        String dbId = conversation.getDbId();
        int convoId = conversation.getId();

        return deleteAll(userContext, dbId, convoId);
    }
    /**
     * Returns how many rows were found; a delete that throws stops the loop, so later rows are not
     * reached.
     */
    public int deleteAll(UserContext context, String conversationDbId, int conversationId) throws SQLException
    {
        CONVERSATION_PARTICIPANT_Factory participantFactory = CONVERSATION_PARTICIPANT_Factory
                .getInstance();

        ArrayList<CONVERSATION_PARTICIPANT> followers = participantFactory
                .getAllForConversation( context, conversationDbId, conversationId );

        for( CONVERSATION_PARTICIPANT follower: followers )
            follower.delete(context.getAnyConnection() );

        return followers.size();
    }

    /**
     * Deleting first leaves only the newly created rows, taken from conversation.getFollowers()
     * rather than from storage. For example, stored {a, b} with followers {b, c} ends as rows {b,
     * c}.
     */
    public void edit(UserContext context, IConversation conversation)
            throws SQLException, Exception
    {
        deleteAll(context, conversation);
        create( context, conversation );
    }

    /**
     * The phone call's parent id is used as the conversation id, so the row belongs to the parent
     * conversation.
     */
    public void create( UserContext context, IPhoneCall phoneCall, IFollower follower )
                 throws SQLException
    {
        CONVERSATION_PARTICIPANT followerDbo = new CONVERSATION_PARTICIPANT(
                context, phoneCall.getDbId()
                , phoneCall.getParentId() );

        followerDbo.setUserID( follower.getId() );
        followerDbo.save(context.getAnyConnection() );
    }

    /**
     * Saves and returns the expanded list, so callers see resolved user IDs instead of alias keys
     * such as "Sales Team". Each row is saved separately, and a failure midway leaves the earlier
     * rows saved.
     */
    public List<IFollower> create(UserContext context, IConversation conversation) throws SQLException, Exception
    {
        List<IFollower> followers = FollowerUtil.getFollowerAliasByTransaction(context,conversation.getFollowers(),conversation.getTransactions());
        for( IFollower follower : followers )
        {
            CONVERSATION_PARTICIPANT followerDbo = new CONVERSATION_PARTICIPANT( context,
                    conversation.getDbId(), conversation.getId() );
            followerDbo.setUserID( follower.getId() );
            followerDbo.save( context.getAnyConnection() );
        }
        return followers;
    }

    public void create( UserContext context, int conversationId, String conversationDbId,
                 FollowerJson follower )
                 throws SQLException
    {
        CONVERSATION_PARTICIPANT followerDbo = new CONVERSATION_PARTICIPANT( context,
                conversationDbId, conversationId );
        followerDbo.setUserID( follower.getId() );
        followerDbo.save( context.getAnyConnection() );
    }
    /**
     * No check for an existing row with the same user is made here, so calling this twice stores
     * two rows.
     */
    public void create( UserContext context, int conversationId, String conversationDbId,
                 IFollower follower )
                 throws SQLException
    {
        CONVERSATION_PARTICIPANT followerDbo = new CONVERSATION_PARTICIPANT( context,
                conversationDbId, conversationId );
        followerDbo.setUserID( follower.getId() );
        followerDbo.save( context.getAnyConnection() );
    }

    /**
     * Returns 1 if a row for this user was found and deleted, or 0 if none was found.
     */
    public int delete( UserContext userContext, int conversationId, String conversationDbId, String followerId )
                throws SQLException
    {
        CONVERSATION_PARTICIPANT_Factory participantFactory = CONVERSATION_PARTICIPANT_Factory
                .getInstance();
        CONVERSATION_PARTICIPANT followerDbo = participantFactory
                .getByUserId( userContext, conversationDbId, conversationId, followerId );

        if( followerDbo != null )
        {
            followerDbo.delete( userContext.getAnyConnection() );

            return 1;
        }

        return 0;
    }
}
