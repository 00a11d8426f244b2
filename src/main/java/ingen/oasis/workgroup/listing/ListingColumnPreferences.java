/*
 * Column preferences for the workgroup listing, which give the base class the name
 * "workgroup_listing_columns".
 */
package ingen.oasis.workgroup.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {

	public ListingColumnPreferences() {
		super("workgroup_listing_columns");
	}
}
