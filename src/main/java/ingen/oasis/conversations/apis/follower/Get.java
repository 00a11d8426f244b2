/*
 * Lists a conversation's followers with their current full names. process splits conversationUri
 * into a database id and a conversation number, loads the followers through FollowerFactory,
 * replaces each name from the user table and returns them under followers. Unlike the write
 * endpoints, this one requires the URI to have exactly two colon-separated tokens. Number parsing
 * sits inside the try here, so a bad id becomes an error entry rather than an exception.
 */
package ingen.oasis.conversations.apis.follower;

import ingen.oasis.conversations.model.follower.FollowerFactory;
import ingen.oasis.conversations.model.follower.FollowerJsonArray;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi  {
    public static final String CONVERSATION_URI_KEY = "conversationUri";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);

        if (!NString.isBlank(conversationDbId) && !NString.isBlank(conversationId))
        {
            try
            {
                List<IFollower> followers = 
                    FollowerFactory.getInstance().get(ctx.getUserContext(), Integer.parseInt(conversationId), conversationDbId);
                // Overwrites whatever name the factory returned. One lookup runs per follower, and
                // a single failing lookup sends the whole call to the catch, so no followers key
                // is set.
                setFollowersNames(ctx.getUserContext(), followers);
                FollowerJsonArray followersJson = new FollowerJsonArray(followers);
                response.set("followers", new JArray(followersJson.getJson()));
            }
            catch (Exception ex)
            {
                response.set("error", "Could not get followers......");
                Debug.getInstance().log("Could not get followers......");
                Debug.getInstance().log(ex);
            }
        }

        return response;
    }

    private void setFollowersNames(UserContext context, List<IFollower> followers) throws SQLException
    {
        for (IFollower follower : followers)
        {
            String followerFullName = CHSC_USERS.getUserFullName(context, follower.getId());
            follower.setName(followerFullName);
        }
    }

    private String getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);
        if (!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            // db1:42 passes, but db1:42:7 or plain db1 gives null, and the request then returns
            // without followers or error.
            if (tokens.length == 2)
            {
                return tokens[1];
            }
        }

        return null;
    }

    private String getConversationDbId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);

        if (!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length == 2)
            {
                return tokens[0];
            }
        }

        return null;
    }
}
