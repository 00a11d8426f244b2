/*
 * Searches customers by company name with the model's activeOnly flag. A non-empty name is wrapped
 * in % and each * is turned into %, so "ac*me" becomes "%ac%me%". An empty name is passed on
 * unchanged.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

public class BaseCustomerSearch implements ICustomerListingSearch
{
    public CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception
    {
        String strCompanyName = model.getCompanyName();
        if(strCompanyName.length() > 0)
            strCompanyName = "%" + strCompanyName.replace('*', '%') + "%";
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, null, strCompanyName, model.getActiveOnly());
    }
}
