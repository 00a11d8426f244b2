/*
 * Listing column preferences bound to the name "contact_listing_columns"; all behaviour comes from
 * the base class.
 */
package ingen.oasis.contacts.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences{
    public ListingColumnPreferences() {
        super("contact_listing_columns");
    }
}
