/*
 * Builds prefix patterns from the model's user id, first name and last name and passes them, with
 * the active-only flag, to CHSC_USERS.getSimilar.
 */
package ingen.oasis.users.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

public class BaseUserSearch implements IUserListingSearch {

    @Override
    public CHSC_USERS[] getUsers(UserContext context, UserListingSearchModel model) throws Exception {
        String strUserID = model.getUserID();
        // A non-empty term has '*' turned into '%' and a '%' appended, so "sm*th" becomes
        // "sm%th%"; an empty term stays empty.
        if(strUserID.length() > 0) strUserID = strUserID.replace('*', '%') + "%";

        String strFirstName = model.getFirstName();
        if(strFirstName.length() > 0) strFirstName = strFirstName.replace('*', '%') + "%";

        String strLastName = model.getLastName();
        if(strLastName.length() > 0) strLastName = strLastName.replace('*', '%') + "%";

        boolean bActive = model.getActiveOnly();

        return CHSC_USERS.getSimilar(context, strUserID, strFirstName, strLastName, bActive);
    }
}
