/*
 * Picks the search strategy from the filter key: "showall" gives ShowAllLocationSearch, and any
 * other key gives the description-based BaseLocationSearch.
 */
package ingen.oasis.location.listing;

import istad.chs.UserContext;

public class LocationListingSearchFactory {

    public static ILocationListingSearch getListingSearch(UserContext context, String filterKey) {
        switch (filterKey) {
            case "showall":
                return new ShowAllLocationSearch();
            default:
                return new BaseLocationSearch();
        }
    }

}
