/*
 * Default name search: the user's name pattern is turned into a '%' wildcard pattern and passed to
 * the territory lookup for similar rows.
 */
package ingen.oasis.workgroup.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

public class BaseWorkgroupSearch implements IWorkgroupListingSearch {

    public CHSC_TERRITORY[] getWorkgroups(UserContext context, WorkgroupListingSearchModel model) throws Exception {
        String strWorkgroupName = model.getWORKGROUP_NAME_KEY();
        if (strWorkgroupName.length() > 0) {
            // '*' becomes '%' and a trailing '%' is added, so "Ab*c" becomes "Ab%c%"; an empty
            // name is passed on unchanged.
            strWorkgroupName = strWorkgroupName.replace('*', '%') + "%";
        }

        return CHSC_TERRITORY.getSimilar(context, strWorkgroupName);
    }
}
