/*
 * Ties the shared column-preference handling to the fixed key of the representative listing.
 */
package ingen.oasis.representatives.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences
{
	public ListingColumnPreferences()
	{
		super("representative_listing_columns");
	}

}
