/*
 * Binds the shared previous-search handling to the user_listing_previous_search key.
 */
package ingen.oasis.users.listing;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch {

    public ListingPreviousSearch() {
        super("user_listing_previous_search");
    }
}
