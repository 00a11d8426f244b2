/*
 * Default listing search, matching accounts by name pattern with optional active-only filtering.
 */
package ingen.oasis.salesaccounts.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

public class BaseSalesAccountSearch implements ISalesAccountListingSearch{

    @Override
    public CHSC_ACCOUNT[] getSalesAccounts(UserContext context, SalesAccountListingSearchModel model) throws Exception {
        String strName = model.getName();
        // An empty name is passed on unchanged; a name such as ab*c becomes ab%c%.
        if (strName.length() > 0) {
            // turn user wildcards into a prefix LIKE pattern
            strName = strName.replace('*', '%') + "%";
        }
        return CHSC_ACCOUNT_Factory.getInstance().getSimilar(context, strName, model.getActiveOnly());
    }
}
