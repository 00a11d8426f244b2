/*
 * Supplies the quoter's full name as a report text column, looking the quote's quoter user ID up
 * through CHSC_USERS in the current context.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

/**
 * The full name of the quote's quoter.
 */
public class Quoter extends TextField
{
	public String getName()
	{
		return "Quoter";
	}

	public String getDescription()
	{
		return "Quoter";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		// Each call looks the name up again; nothing is kept between values.
		return CHSC_USERS.getUserFullName(context, ts.getQuote().getQuoterUserID());
	}

	public Object getExampleValue()
	{
		return "John Smith";
	}
}
