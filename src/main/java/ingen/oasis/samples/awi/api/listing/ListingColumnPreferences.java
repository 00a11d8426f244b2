package ingen.oasis.samples.awi.api.listing;

import ingen.oasis.interapp.listing.BaseListingColumnPreferences;

/**
 * User Preferences for the Samples Listing Columns
 * 
 */
public class ListingColumnPreferences extends BaseListingColumnPreferences
{
    /**
     * All reads and writes of the samples listing column preferences share this key.
     */
    public ListingColumnPreferences()
    {
        super("samples_listing_columns");
    }
}
