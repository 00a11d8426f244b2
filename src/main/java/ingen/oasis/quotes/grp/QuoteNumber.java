/*
 * Supplies the quote number with its revision as a report text column, read through the
 * QuoteTransactionSet from its quote record.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * The quote's number with its revision.
 */
public class QuoteNumber extends TextField
{
	public String getName()
	{
		return "QuoteNumber";
	}

	public String getDescription()
	{
		return "Quote";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any other source gives null instead of failing on the cast.
		if (!(oSource instanceof QuoteTransactionSet))
		{
			return null;
		}
		QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
		return ts.getFullQuoteNumber();
	}

	public Object getExampleValue()
	{
		return "Q1000-2";
	}
}
