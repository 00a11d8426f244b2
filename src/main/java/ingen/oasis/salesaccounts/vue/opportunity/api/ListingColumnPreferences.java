/*
 * Ties the inherited column preferences to the opportunity_listing_columns key, which
 * OpportunityUserColumns reads and SaveOpportunityColumns writes.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

public class ListingColumnPreferences extends BaseListingColumnPreferences {
  public ListingColumnPreferences() {
    super("opportunity_listing_columns");
  }

}
