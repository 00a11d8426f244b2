/*
 * Chooses the search strategy from the request's filter key; the context argument is not used in
 * the choice.
 */
package ingen.oasis.workgroup.listing;

import istad.chs.UserContext;

public class WorkgroupListingSearchFactory {

    public static IWorkgroupListingSearch getListingSearch(UserContext sourceUserContext, String filterKey) {
        // Both keys are exact, case-sensitive matches; any other key, including an empty one,
        // falls back to the name search.
        switch (filterKey) {
            case "showall":
                return new ShowAllWorkgroupSearch();
            case "advanceSearch":
                return new AdvancedWorkgroupSearch();
            default:
                return new BaseWorkgroupSearch();
        }
    }
}
