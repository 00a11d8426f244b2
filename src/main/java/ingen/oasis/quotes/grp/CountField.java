package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.math.BigDecimal;

import norian.math.BDMath;

/**
 * Base of the quote fields that count quotes: 1 for a quote that counts, 0 for one that doesn't,
 * totaled by adding.
 */
public abstract class CountField implements IField
{
	/**
	 * Whether the quote counts; its status is null when the status code is unknown.
	 */
	protected abstract boolean isCounted(QuoteTransactionSet ts, CHSC_QUOTE_STATUS status);

	public String getDisplayName()
	{
		return getDescription();
	}

	public int getDefaultWidth()
	{
		return 60;
	}

	public boolean canGroup()
	{
		return false;
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof QuoteTransactionSet)
		{
			QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
			// The status is looked up for each quote on every call. Whatever isCounted decides,
			// the result is 0 or 1 and never null.
			return isCounted(ts, CHSC_QUOTE_STATUS.getByCodeWC(context.getAnyConnection(), ts.getQuote().getStatus())) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		return null;
	}

	public Object getExampleValue()
	{
		return new BigDecimal(12);
	}

	public Object add(Object oValue1, Object oValue2)
	{
		if (oValue1 == null)
		{
			return oValue2;
		}
		if (oValue2 == null)
		{
			return oValue1;
		}
		return BDMath.add((BigDecimal) oValue1, (BigDecimal) oValue2);
	}

	public String formatSortValue(UserContext context, Object oValue)
	{
		// Zero-padded to 12 digits so that counts sort as text, e.g. 12 gives "000000000012"; any
		// fraction is dropped.
		return (oValue instanceof BigDecimal) ? String.format("%012d", ((BigDecimal) oValue).intValue()) : "";
	}
}
