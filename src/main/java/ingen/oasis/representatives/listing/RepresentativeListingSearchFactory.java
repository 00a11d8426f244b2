/*
 * Maps a filter key to a search. "showall" gives the unfiltered search and "advanceSearch" gives
 * the advanced search. Every other key, including an empty one, falls back to the company-name
 * search. The context is not used in choosing.
 */
package ingen.oasis.representatives.listing;

import istad.chs.UserContext;

public class RepresentativeListingSearchFactory
{
	public static IRepresentativeListingSearch getListingSearch(UserContext context, String filterKey)
	{
		switch (filterKey)
		{
			case "showall":
			{
				return new ShowAllRepresentativesSearch();
			}
			case "advanceSearch":
			{
				return new AdvancedRepresentativesSearch();
			}
			default:
			{
				return new BaseRepresentativesSearch();
			}
		}
	}
}
