/*
 * Points the shared previous-search base class at the name under which the contact listing's last
 * search is kept.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.interapp.listing.BaseListingPreviousSearch;

public class ListingPreviousSearch extends BaseListingPreviousSearch {

  public ListingPreviousSearch() {
    super("contact_listing_previous_search");
  }

}
