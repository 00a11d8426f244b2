/*
 * Column preferences for the manufacturer listing, stored under their own key.
 */
package ingen.oasis.manufacturers.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
	public ListingColumnPreferences() {
		super("manufacturer_listing_columns");
	}
}
