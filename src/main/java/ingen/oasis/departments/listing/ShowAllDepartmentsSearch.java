/*
 * Fetches departments with no name filter, using only the model's active-only flag; the factory
 * picks this search for "showall".
 */
package ingen.oasis.departments.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

public class ShowAllDepartmentsSearch implements IDepartmentsListingSearch {
	
	public CHSC_DEPARTMENT[] getDepartments(UserContext uc, DepartmentsListingSearchModel model) throws Exception
    {
        return CHSC_DEPARTMENT.getDepartments(uc.getAnyConnection(), model.getActiveOnly());
    }

}
