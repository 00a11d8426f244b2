/*
 * Binds the shared listing column preference storage to the name taxaccount_listing_columns for
 * the tax account listing.
 */
package ingen.oasis.taxaccounts.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences
{
	public ListingColumnPreferences() {
		super("taxaccount_listing_columns") ;
	}
}
