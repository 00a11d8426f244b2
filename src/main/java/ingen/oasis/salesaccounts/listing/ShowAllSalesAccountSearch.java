/*
 * A listing search that ignores the name and returns every sales account, filtered only by the
 * model's active-only flag.
 */
package ingen.oasis.salesaccounts.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

public class ShowAllSalesAccountSearch implements ISalesAccountListingSearch{

    @Override
    public CHSC_ACCOUNT[] getSalesAccounts(UserContext context, SalesAccountListingSearchModel model) throws Exception {
        return CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context, model.getActiveOnly());
    }
}
