/*
 * Removes a follower from a conversation, taking conversationUri and followerId from the query
 * parameters. The URI is split on colons into a database id and a numeric conversation id, as in
 * the follower Create endpoint. FollowerService.delete then reports how many rows it removed.
 */
package ingen.oasis.conversations.apis.follower;

import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Delete extends BaseAxiosApi  {
    private static final String CONVERSATION_URI_KEY = "conversationUri";
    private static final String FOLLOWER_ID_KEY = "followerId";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        int conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);
        String followerId = getFollowerId(ctx);

        // If any piece is missing, the delete is skipped silently and the response comes back
        // without deleteFollowers or error.
        if (!NString.isBlank(conversationDbId) && (conversationId != -1) &&
        !NString.isBlank(followerId))
        {
            try
            {
                int rowsDeleted = new FollowerService().delete(ctx.getUserContext(), conversationId, conversationDbId, followerId);
                // The count is returned as is, so 0 means no row matched the follower id.
                response.set("deleteFollowers", rowsDeleted);
            }
            catch (Exception ex)
            {
                response.set("error", "Could not delete followers......");
                Debug.getInstance().log("Could not delete followers......");
                Debug.getInstance().log(ex);
            }
        }

        return response;
    }

    /**
     * db1:42 yields 42, while fewer than two tokens yields -1, which process treats as absent.
     * Parsing happens before the try, so a non-numeric id throws out of process.
     */
    private int getConversationId(APIContext ctx) {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);
        if (!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length >= 2)
            {
                return Integer.parseInt(tokens[1]);
            }
        }

        return -1;
    }

    private String getConversationDbId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, CONVERSATION_URI_KEY);

        if (!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            if (tokens.length >= 2)
            {
                return tokens[0];
            }
        }

        return null;
    }

    private String getFollowerId(APIContext ctx) {
        return getQueryParam(ctx, FOLLOWER_ID_KEY);
    }
}
