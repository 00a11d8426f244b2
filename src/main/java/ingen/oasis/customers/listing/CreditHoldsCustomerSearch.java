/*
 * Lists customers through the factory's three-argument getDistributors with a fixed 3. It never
 * reads the model, so activeOnly and the search fields have no effect here.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

public class CreditHoldsCustomerSearch implements ICustomerListingSearch
{
    @Override
    public CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception
    {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 3);
    }
}
