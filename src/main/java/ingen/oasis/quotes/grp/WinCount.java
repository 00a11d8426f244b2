/*
 * Tells CountField which quotes to count: those whose status is set to calculate as a win, while a
 * quote with no known status is not counted.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

/**
 * Counts the quotes whose status counts as won.
 */
public class WinCount extends CountField
{
	public String getName()
	{
		return "WinCount";
	}

	public String getDescription()
	{
		return "Win Count";
	}

	protected boolean isCounted(QuoteTransactionSet ts, CHSC_QUOTE_STATUS status)
	{
		return status != null && status.isCalculateAsWin();
	}
}
