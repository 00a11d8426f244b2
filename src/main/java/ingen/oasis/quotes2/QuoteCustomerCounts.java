package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The quantities one customer takes of the quote lines (table CHSC_QUOTEDISTRIBUTORCOUNT), by
 * LineUID.
 */
public class QuoteCustomerCounts implements IQuoteCustomerCounts
{
	HashMap<Integer, BigDecimal> hmCounts = new HashMap<Integer, BigDecimal>();

	public void setCount(int nLineUID, BigDecimal bdQuantity)
	{
		// A repeated LineUID replaces the earlier quantity. A null quantity is kept as given.
		hmCounts.put(nLineUID, bdQuantity);
	}

	/**
	 * The customer's quantity of the line; a line it has no count for is taken at the quote's own
	 * quantity.
	 */
	public BigDecimal getCount(_CHSC_QUOTELINE line)
	{
		// containsKey rather than a null check, so a stored null quantity stays null instead of
		// falling back.
		if (hmCounts.containsKey(line.getLineUID()))
		{
			return hmCounts.get(line.getLineUID());
		}
		// A line that is not a QUOTELINE and has no count gives null.
		return (line instanceof QUOTELINE) ? ((QUOTELINE) line).getQuantity() : null;
	}

	public boolean isEmpty()
	{
		return hmCounts.isEmpty();
	}
}
