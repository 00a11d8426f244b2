/*
 * Search strategy contract: each implementation turns the listing request model into an array of
 * territory rows for the given user context.
 */
package ingen.oasis.workgroup.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

public interface IWorkgroupListingSearch {
    public CHSC_TERRITORY[] getWorkgroups(UserContext sourceUserContext, WorkgroupListingSearchModel model) throws Exception;
}
