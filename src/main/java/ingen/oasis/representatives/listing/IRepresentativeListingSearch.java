/*
 * Strategy for fetching the representatives of one listing request, chosen by the search factory
 * from the model's filter key.
 */
package ingen.oasis.representatives.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

public interface IRepresentativeListingSearch
{
	CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, RepresentativeListingSearchModel model) throws Exception;
}
