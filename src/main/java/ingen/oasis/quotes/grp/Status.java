/*
 * Supplies the name of the quote's status as a report text column, looking its status code up with
 * CHSC_QUOTE_STATUS on the context's connection for every value.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

/**
 * The name of the quote's status; its code when the code is unknown.
 */
public class Status extends TextField
{
	public String getName()
	{
		return "Status";
	}

	public String getDescription()
	{
		return "Status";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCodeWC(context.getAnyConnection(), ts.getQuote().getStatus());
		// A code with no matching status is shown as the code itself, turned into text, rather
		// than as null.
		return (status == null) ? String.valueOf(ts.getQuote().getStatus()) : status.getName();
	}

	public Object getExampleValue()
	{
		return "On Quote";
	}
}
