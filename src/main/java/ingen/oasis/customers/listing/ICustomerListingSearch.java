/*
 * Strategy contract: each listing search turns the user context and request model into an array of
 * customers.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

public interface ICustomerListingSearch 
{
    CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception;
}
