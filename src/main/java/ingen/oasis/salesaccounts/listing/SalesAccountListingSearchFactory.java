/*
 * Picks a listing search by filter key: showall gets the unfiltered search, and any other key gets
 * the name-pattern search.
 */
package ingen.oasis.salesaccounts.listing;

import istad.chs.UserContext;

public class SalesAccountListingSearchFactory {
    public static ISalesAccountListingSearch getListingSearch(UserContext context, String filterKey){
        switch(filterKey){
            case "showall":
                return new ShowAllSalesAccountSearch();
            default:
                return new BaseSalesAccountSearch();
        }
    }
}
