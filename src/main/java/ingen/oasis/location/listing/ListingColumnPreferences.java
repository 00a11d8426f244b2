/*
 * Binds the shared listing column preference store to the key "location_listing_columns" for the
 * location listing.
 */
package ingen.oasis.location.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {

    public ListingColumnPreferences() {
        super("location_listing_columns");
    }

}
