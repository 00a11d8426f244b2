/*
 * Contract for fetching the departments for the listing from the user's context and the search
 * model.
 */
package ingen.oasis.departments.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

public interface IDepartmentsListingSearch {

	public CHSC_DEPARTMENT[] getDepartments(UserContext uc, DepartmentsListingSearchModel model) throws Exception;
}
