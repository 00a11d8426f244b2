/*
 * Lists customers for one role name taken from the filter key, using the model's activeOnly flag.
 * The special name "directcustomer" is first resolved to a concrete role via the global preference
 * DirectCustomer, with the application's direct-customer value as the second argument.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.NString;

public class CustomerRoleSearch implements ICustomerListingSearch
{
    String strRole;
    
    public CustomerRoleSearch(String strRole)
    {
        this.strRole = strRole;
    }
    
    public CHSC_DISTRIBUTORS[] getCustomers(UserContext context, CustomerListingSearchModel model) throws Exception
    {
        if(NString.equals(strRole, "directcustomer"))
        {
            String strRoleSelected = context.getGlobalPreferences(null)
                    .get("DirectCustomer", Specialization.getApplication().getDirectCustomer());
            // Records the resolved role in the model, e.g. resolved "dealer" gives filterKey
            // "roleselected-dealer", so later readers of the model see the concrete role.
            model.setFilterKey("roleselected-" + strRoleSelected);
            return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, strRoleSelected, null, model.getActiveOnly());
        }
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, strRole, null, model.getActiveOnly());
    }
}
