/*
 * Contract for listing searches: from a user context and search model, return matching accounts.
 */
package ingen.oasis.salesaccounts.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;

public interface ISalesAccountListingSearch {
    CHSC_ACCOUNT[] getSalesAccounts(UserContext context, SalesAccountListingSearchModel model) throws Exception;
}
