/*
 * Default listing search, which matches representatives by a company-name pattern and the
 * active-only flag from the model.
 */
package ingen.oasis.representatives.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

public class BaseRepresentativesSearch implements IRepresentativeListingSearch
{
	@Override
	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, RepresentativeListingSearchModel model) throws Exception
	{
		String strCompanyName = model.getCompanyName();
		// Turns the user's wildcard into a pattern: "Acme*Inc" becomes "Acme%Inc%", and "Acme"
		// becomes "Acme%". An empty name is passed through unchanged.
		if(strCompanyName.length()>0)
			strCompanyName = strCompanyName.replace('*', '%') + "%";
		return CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, strCompanyName, model.getActiveOnly());
	}
}
