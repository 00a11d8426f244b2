/*
 * Contract for resell searches: from a user context and request model, return the matching
 * buy/sell company rows.
 */
package ingen.oasis.resell.listing;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

public interface IResellListingSearch
	{

	CHSC_BUYSELL_COMPANY[] getResell(UserContext context, ResellListingSearchModel model) throws Exception;

	}
