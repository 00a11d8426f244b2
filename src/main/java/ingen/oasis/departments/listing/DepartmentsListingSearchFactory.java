/*
 * Picks the department search from the filter key: "showall" gets the unfiltered search, and any
 * other key gets the name search.
 */
package ingen.oasis.departments.listing;

import istad.chs.UserContext;

public class DepartmentsListingSearchFactory {

	public static IDepartmentsListingSearch getListingSearch(UserContext context, String filterKey){

		switch(filterKey){

			case "showall":
				return new ShowAllDepartmentsSearch();
			default:
				return new BaseDepartmentsSearch();
		}
	}

}
