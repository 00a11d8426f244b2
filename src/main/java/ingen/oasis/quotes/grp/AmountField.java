package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

/**
 * Base of the quote fields that are amounts of money: a quote set's amount as a Currency, totaled
 * by adding.
 */
public abstract class AmountField implements IField
{
	/**
	 * The amount of the quote set.
	 */
	protected abstract BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception;

	public String getDisplayName()
	{
		return getDescription();
	}

	public int getDefaultWidth()
	{
		return 90;
	}

	public boolean canGroup()
	{
		return false;
	}

	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Only a quote set yields a value; any other source gives null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof QuoteTransactionSet)
		{
			return new Currency(getAmount(context, (QuoteTransactionSet) oSource), null);
		}
		return null;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal("12345.67"), null);
	}

	/**
	 * A null side is ignored, so the sum is null only when both are.
	 */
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
		// Both values must be Currency, as getValue makes them.
		return new Currency(BDMath.add(((Currency) oValue1).getAmount(), ((Currency) oValue2).getAmount()), null);
	}

	/**
	 * The amount with its sign first and zero-padded, so that the text sorts as the amounts do.
	 */
	public String formatSortValue(UserContext context, Object oValue)
	{
		if (!(oValue instanceof Currency))
		{
			return "";
		}
		BigDecimal bd = ((Currency) oValue).getAmount();
		if (bd.signum() < 0)
		{
			// Negatives are offset from 1E17 so that more negative amounts sort first: -10 becomes
			// sixteen nines and a 0, which sorts before -5's sixteen nines and a 5. This holds
			// while amounts stay under 1E17 in size.
			return String.format("-%020.2f", new BigDecimal("1E17").add(bd));
		}
		// The leading "0" sorts every positive amount after every negative one, since '-' precedes
		// '0'; e.g. 5 gives "0" followed by "5.00" zero-padded to 20 characters.
		return String.format("0%020.2f", bd);
	}
}
