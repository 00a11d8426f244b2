/*
 * Contract for every listing strategy: turn a search model into users for a context.
 */
package ingen.oasis.users.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

public interface IUserListingSearch  {
    CHSC_USERS[] getUsers(UserContext context , UserListingSearchModel model) throws Exception;
}
