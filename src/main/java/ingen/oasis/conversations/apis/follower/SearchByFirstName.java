/*
 * Offers candidate followers by matching users against a first-name query parameter. Up to twenty
 * matches from CHSC_USERS.getUsersLike become Follower objects carrying a user id and full name.
 * The response lists them under foundUsers.
 */
package ingen.oasis.conversations.apis.follower;

import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.FollowerJsonArray;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SearchByFirstName extends BaseAxiosApi  {
    private final String FIRST_NAME_KEY = "firstName";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, 
                            JObject request, MimeMessage mm) throws Exception {
        String firstName = getFirstName(ctx);

        try
        {
            // A blank or absent name skips the search, leaving the response without foundUsers or
            // error.
            if (!NString.isBlank(firstName))
            {
                List<CHSC_USERS> users = CHSC_USERS.getUsersLike(ctx.getUserContext(), firstName);
                
                List<IFollower> potentialFollowers = new ArrayList<>();
                // Stops at 20 or at the list size, whichever is smaller: 35 matches give 20
                // entries, 3 give 3, and none gives an empty foundUsers array.
                for (int index = 0; (index < 20) && (index < users.size()); index++)
                {
                    CHSC_USERS user = users.get(index);
                    IFollower follower = new Follower(user.getUserID())
                    .withName(user.getFullName());
                    potentialFollowers.add(follower);
                }

                FollowerJsonArray jsonArray = new FollowerJsonArray(potentialFollowers);
                response.set("foundUsers", new JArray(jsonArray.getJson()));
            }
        }
        catch (Exception ex)
        {
            // Any failure, including one from the user lookup, leaves a fixed error text in place
            // of foundUsers.
            Debug.getInstance().log("Could not find any users by that first name");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any users by that first name");
        }

        return response;
    }

    private String getFirstName(APIContext ctx) {
        return getQueryParam(ctx, FIRST_NAME_KEY);
    }
}
