/*
 * Ties the shared previous-search behavior to the customer listing by passing the base class its
 * own name.
 */
package ingen.oasis.customers.listing;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch
{
    public ListingPreviousSearch()
    {
        super("customer_listing_previous_search");
    }
}
