/*
 * Adds one follower to a conversation named by the conversationUri query parameter, whose first
 * colon-separated token is a database id and whose second is a numeric conversation id. process
 * parses both parts, loads the current followers and builds the candidate from the request body.
 * It writes the candidate through FollowerService only when no existing follower has the same id,
 * ignoring case. The literal id currentuser is replaced by the caller's own id and full name
 * before that check. On success the response carries newFollower; a failed write leaves an error
 * text instead.
 */
package ingen.oasis.conversations.apis.follower;

import ingen.oasis.conversations.model.follower.FollowerFactory;
import ingen.oasis.conversations.model.follower.FollowerJson;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Create extends BaseAxiosApi  {
    private static final String CONVERSATION_URI_KEY = "conversationUri";
    private static final String CURRENT_USER_FOLLOWER_ID = "currentuser";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        int conversationId = getConversationId(ctx);
        String conversationDbId = getConversationDbId(ctx);
        List<IFollower> followers = FollowerFactory.getInstance()
            .get(ctx.getUserContext(), conversationId, conversationDbId);
        FollowerJson newFollower = getFollower(getRequest(request));

        // All three values must be present. A missing or malformed URI gives -1 or null, and the
        // response is then returned unchanged, with no error key.
        if (!NString.isBlank(conversationDbId) && (conversationId != -1) &&
        (newFollower != null))
        {
            // The match ignores case, so CurrentUser or CURRENTUSER also map to the caller.
            if (newFollower.getId().toLowerCase().equals("currentuser"))
            {
                newFollower.setId(ctx.getUserContext().getUserID());
                newFollower.setName(ctx.getUserContext().getFullName());
            }
            try
            {
                // An id that already exists, compared ignoring case, makes the call a quiet no-op:
                // nothing is written and there is no newFollower key.
                if (isNewFollower(followers, newFollower)) {
                    new FollowerService().create(ctx.getUserContext(), conversationId, conversationDbId, newFollower);
                    response.set("newFollower", new JObject(newFollower.getJson()));

                }
            }
            catch (Exception ex)
            {
                response.set("error", "Could not create follower......");
                Debug.getInstance().log("Could not create follower......");
                Debug.getInstance().log(ex);
            }
        }

        return response;
    }

    /**
     * Takes the second colon-separated token as the number, so db1:42 gives 42, and any extra
     * tokens are ignored. A non-numeric token throws NumberFormatException, which escapes process
     * because this runs before its try block.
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

    private FollowerJson getFollower(JObject request) {
        return new FollowerJson(request);
    }

    private boolean isNewFollower(List<IFollower> followers, FollowerJson newFollower) {
        for (IFollower follower : followers) {
            if (follower.getId().toLowerCase().equals(newFollower.getId().toLowerCase())) {
                return false;
            }
        }
    
        return true;
    }
}
