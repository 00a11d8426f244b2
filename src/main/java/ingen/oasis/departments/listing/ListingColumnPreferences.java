/*
 * Ties the shared listing column preference storage to the departments listing key.
 */
package ingen.oasis.departments.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences
{
    public ListingColumnPreferences() {
        super("departments_listing_columns");
    }
}
