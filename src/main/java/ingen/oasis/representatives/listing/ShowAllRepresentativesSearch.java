/*
 * Search that returns all representatives, narrowed only by the model's active-only flag. The
 * company name and other fields are ignored.
 */
package ingen.oasis.representatives.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

public class ShowAllRepresentativesSearch implements IRepresentativeListingSearch
{
	@Override
	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, RepresentativeListingSearchModel model) throws Exception
	{
		return CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, model.getActiveOnly());
	}
}
