package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * An O2O quote (the response to a request for quote) with its lines and totals.
 */
public interface IQuote extends IDocument
{
	/** The sender's own quote number. */
	public String getMyQuoteNumber();

	/**
	 * The quote's total sell price and the earnings on it.
	 */
	public BigDecimal getTotalSellPrice();

	public BigDecimal getTotalSellEarnings();

	public IQuoteLine[] getLines();
}
