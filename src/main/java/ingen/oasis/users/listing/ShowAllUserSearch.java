/*
 * Returns active users when the model's active-only flag is set and all user rows otherwise,
 * ignoring every other search field.
 */
package ingen.oasis.users.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

public class ShowAllUserSearch implements IUserListingSearch {

    @Override
    public CHSC_USERS[] getUsers(UserContext context, UserListingSearchModel model) throws Exception {
        if(model.getActiveOnly()) {
            return CHSC_USERS.getActiveUsers(context);
        } else {
            return CHSC_USERS.getAllRows(context);
        }
    }
}
