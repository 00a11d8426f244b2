/*
 * Ties the shared column-preference loading and saving to the resell listing's own preference key.
 */
package ingen.oasis.resell.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences
	{

	public ListingColumnPreferences()
		{
		super("resell_listing_columns");
		}

	}
