/*
 * Binds the shared listing column preferences to the user_listing_columns key.
 */
package ingen.oasis.users.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
    public ListingColumnPreferences() {
        super("user_listing_columns");
    }
}
