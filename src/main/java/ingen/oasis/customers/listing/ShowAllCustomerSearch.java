/*
 * Lists customers with no role or company-name criteria, using only the model's activeOnly flag in
 * the same five-argument factory call the other strategies use.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

public class ShowAllCustomerSearch implements ICustomerListingSearch
{
    public CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception
    {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, null, null, model.getActiveOnly());
    }
}
