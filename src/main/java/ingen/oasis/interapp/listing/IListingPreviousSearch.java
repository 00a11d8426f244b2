/*
 * Contract for saving and restoring one listing's last search criteria and its result data per
 * user, kept in two separate preference areas.
 */
package ingen.oasis.interapp.listing;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;

public interface IListingPreviousSearch {
    final static String LISTING_PREVIOUS_SEARCH_AREA = "listing_previous_search";
    final static String LISTING_PREVIOUS_SEARCH_DATA = "listing_previous_data";

    JObject getPreviousSearch(final UserContext context);
    void setPreviousSearch(final UserContext context, final JObject searchModel);

    JArray getPreviousData(final UserContext context);
    void setPreviousData(final UserContext context, final JArray searchModel);

}
