package ingen.oasis.interapp.quotes;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;

/**
 * The quantities one customer takes of the quote lines.
 */
public interface IQuoteCustomerCounts
{
	/**
	 * The quantity this customer takes of the line.
	 */
	public BigDecimal getCount(_CHSC_QUOTELINE line);
}
