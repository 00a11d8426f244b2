/*
 * Ties the shared listing-column preference behavior to the customer listing by passing the base
 * class its own name.
 */
package ingen.oasis.customers.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences
{
    public ListingColumnPreferences()
    {
        super("customer_listing_columns");
    }
}
