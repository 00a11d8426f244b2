/*
 * Strategy contract that returns the location rows matching a listing search model for the given
 * user context.
 */
package ingen.oasis.location.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_LOCATION;

public interface ILocationListingSearch {

    CHSC_LOCATION[] getLocations(UserContext context, LocationListingSearchModel model) throws Exception;

}
