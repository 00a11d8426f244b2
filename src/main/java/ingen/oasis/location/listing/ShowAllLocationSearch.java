/*
 * Ignores the description and returns every location row, or only the active rows when the
 * active-only flag is set, using any connection from the user context.
 */
package ingen.oasis.location.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_LOCATION;

public class ShowAllLocationSearch implements ILocationListingSearch {

    @Override
    public CHSC_LOCATION[] getLocations(UserContext context, LocationListingSearchModel model) throws Exception {
        if (model.getActiveOnly())
            return CHSC_LOCATION.getAllActiveRows(context.getAnyConnection());
        return CHSC_LOCATION.getAllRows(context.getAnyConnection());
    }

}
