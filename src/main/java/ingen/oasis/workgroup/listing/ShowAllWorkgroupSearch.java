/*
 * Search behind the "showall" filter: it ignores the model and returns all territory rows fetched
 * with the user context.
 */
package ingen.oasis.workgroup.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

public class ShowAllWorkgroupSearch implements IWorkgroupListingSearch {
    public CHSC_TERRITORY[] getWorkgroups(UserContext context, WorkgroupListingSearchModel model) throws Exception {
        return CHSC_TERRITORY.getAllRows(context);
    }
}
