/*
 * Previous-search memory for the manufacturer listing, stored under its own key.
 */
package ingen.oasis.manufacturers.listing;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch {

	public ListingPreviousSearch() {
		super("manufacturer_listing_previous_search");
	}
}
