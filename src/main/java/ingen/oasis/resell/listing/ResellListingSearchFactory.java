/*
 * Chooses the resell search strategy from a request's filter key.
 */
package ingen.oasis.resell.listing;

import istad.chs.UserContext;

public class ResellListingSearchFactory
	{
	
	public static IResellListingSearch getListingSearch(UserContext context, String filterKey)
		{
		// "showall" returns every row; any other key falls back to the description search.
		// Switching on a null key throws NullPointerException.
		switch (filterKey)
			{
			case "showall":
				return new ShowAllResellSearch();

			default:
				return new BaseResellSearch();
			}
		}

	}
