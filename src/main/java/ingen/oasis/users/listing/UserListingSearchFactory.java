/*
 * Picks the listing search by filter key: "advanceSearch" and "showall" get their own strategies,
 * and any other key falls back to BaseUserSearch.
 */
package ingen.oasis.users.listing;

import istad.chs.UserContext;

public class UserListingSearchFactory {

    public static IUserListingSearch getListingSearch(UserContext context, String filterKey) {

        switch(filterKey) {
            case "advanceSearch":
                return new AdvancedUserSearch();
            case "showall":
                return new ShowAllUserSearch();
            default:
                return new BaseUserSearch();
        }
    }
}
