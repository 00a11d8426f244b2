package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * Base of the report fields whose values are amounts: they total, and sort by their value. The
 * orders, invoices and payments fields are built on it.
 */
public abstract class AmountField implements IField
{
	static final int DEFAULT_WIDTH = 100;
	/** Added to a value before it is formatted for sorting, so that negative amounts sort first. */
	static final BigDecimal SORT_OFFSET = new BigDecimal("1000000000000000");

	public String getDisplayName()
	{
		return getDescription();
	}

	public int getDefaultWidth()
	{
		return DEFAULT_WIDTH;
	}

	public boolean canGroup()
	{
		// Amounts are totalled, never used as group keys.
		return false;
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getExampleValue()
	{
		return new BigDecimal("1234.56");
	}

	/**
	 * The sum; a missing value counts as nothing.
	 */
	public Object add(Object oValue1, Object oValue2)
	{
		// If only one value is present, the sum is that value. Two nulls give null.
		if (oValue1 == null)
			return oValue2;
		if (oValue2 == null)
			return oValue1;
		return ((BigDecimal)oValue1).add((BigDecimal)oValue2);
	}

	/**
	 * The amount as fixed-width text, so that text order is amount order.
	 */
	public String formatSortValue(UserContext context, Object oValue)
	{
		// A missing amount sorts as zero.
		BigDecimal bd = (oValue == null) ? BigDecimal.ZERO : (BigDecimal)oValue;
		// The result is zero-padded to 22 characters with two decimals. -5 becomes
		// "0000999999999999995.00" and 5 becomes "0001000000000000005.00", so the negative amount
		// sorts first.
		return String.format("%022.2f", bd.add(SORT_OFFSET));
	}
}
