/*
 * Search strategy for the "showall" filter key: ignores the model's description and returns every
 * buy/sell company row.
 */
package ingen.oasis.resell.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

public class ShowAllResellSearch implements IResellListingSearch
	{

	@Override
	public CHSC_BUYSELL_COMPANY[] getResell(UserContext context, ResellListingSearchModel model) throws Exception
		{
		return CHSC_BUYSELL_COMPANY.getAllRows(context);
		}

	}
