/*
 * Column preferences for the sales account listing, passing the salesaccount_listing_columns key
 * to its base class.
 */
package ingen.oasis.salesaccounts.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
    public ListingColumnPreferences(){
        super("salesaccount_listing_columns");
    }
}
