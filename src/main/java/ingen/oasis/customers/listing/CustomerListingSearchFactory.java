/*
 * Chooses the search strategy for a listing filter key. Keys containing "roleselected-" become a
 * role search with that text removed, e.g. "roleselected-dealer" gives
 * CustomerRoleSearch("dealer"). Other keys are matched exactly, and any unknown key falls back to
 * BaseCustomerSearch.
 */
package ingen.oasis.customers.listing;

import istad.chs.UserContext;

import norian.util.NString;

public class CustomerListingSearchFactory
{
    public static ICustomerListingSearch getListingSearch(UserContext context, String filterKey)
    {
        if(NString.contains(filterKey, "roleselected-"))
        {
            String strRole = NString.replace(filterKey, "roleselected-", "");
            return new CustomerRoleSearch(strRole);
        }
        // The role check runs first, so a role key never reaches this switch. A null key that does
        // reach it throws NullPointerException.
        switch(filterKey)
        {
            case "showall":
                return new ShowAllCustomerSearch();
            case "creditholds":
                return new CreditHoldsCustomerSearch();
            case "advanceSearch":
                return new AdvancedCustomerSearch();
            default:
                return new BaseCustomerSearch();
        }
    }
}
