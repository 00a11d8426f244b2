/*
 * Searches locations by description: user wildcards become a SQL LIKE prefix pattern, which is
 * passed with the active-only flag to CHSC_LOCATION.getSimilar.
 */
package ingen.oasis.location.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_LOCATION;

public class BaseLocationSearch implements ILocationListingSearch {

    @Override
    public CHSC_LOCATION[] getLocations(UserContext context, LocationListingSearchModel model) throws Exception {
        String strDescription = model.getDescription();
        if (strDescription.length() > 0) {
            // Turn user wildcards into a SQL LIKE prefix pattern
            strDescription = strDescription.replace('*', '%');

            // For example "ab*c" becomes "ab%c%". An empty description skips this block and is
            // passed on as is, and the same pattern fills both search arguments below.
            strDescription = strDescription + "%";
        }
        boolean bActive = model.getActiveOnly();

        return CHSC_LOCATION.getSimilar(context, strDescription, strDescription, bActive);
    }

}
