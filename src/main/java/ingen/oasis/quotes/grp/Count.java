/*
 * Counts each quote whatever its status. isCounted ignores the status and only checks that the set
 * holds a quote.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

/**
 * Counts every quote.
 */
public class Count extends CountField
{
	public String getName()
	{
		return "Count";
	}

	public String getDescription()
	{
		return "Count";
	}

	protected boolean isCounted(QuoteTransactionSet ts, CHSC_QUOTE_STATUS status)
	{
		return ts.getQuote() != null;
	}
}
