/*
 * Runs the default resell search, matching buy/sell companies against a wildcard pattern built
 * from the request's description.
 */
package ingen.oasis.resell.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

public class BaseResellSearch implements IResellListingSearch
	{

	@Override
	public CHSC_BUYSELL_COMPANY[] getResell(UserContext context, ResellListingSearchModel model) throws Exception
		{

		String strDescription = model.getDescription();
		// An empty description is passed on unchanged; otherwise each * becomes % and a % is
		// appended, so "ab*c" becomes "ab%c%".
		if (strDescription.length() > 0)
			strDescription = strDescription.replace('*', '%') + '%';

		return CHSC_BUYSELL_COMPANY.getSimilarList(context, strDescription);
		}

	}
