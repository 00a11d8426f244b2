/*
 * Maps a listing filter key to the search that produces its samples, creating a new instance on
 * each call. A key that is not recognised falls back to BaseSamplesSearch's part and tag search.
 * The context argument is not used.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;

public class SamplesListingSearchFactory {
    public static ISamplesListingSearch getListingSearch(UserContext context, String filterKey) {
        // A switch on a String throws NullPointerException when filterKey is null, so callers must
        // pass a key.
        switch (filterKey) {
            case "checkedOut": 
                return new CheckedOutSearch();
            case "available": 
                return new AvailableSearch();
            case "scheduledItems": 
                return new ScheduledItemsSearch();
            case "allSamples": 
                return new AllSamplesSearch();
            case "allCatalogs": 
                return new CatalogsSearch();
            case "newSamples": 
                return new NewSamplesSearch();
            case "samplesToPickup": 
                return new SamplesToPickupSearch();
            case "advanceSearch": 
                return new AdvancedSamplesSearch();
            default:
                return new BaseSamplesSearch();
        }
    }
}
