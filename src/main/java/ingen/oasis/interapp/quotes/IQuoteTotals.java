package ingen.oasis.interapp.quotes;

import java.math.BigDecimal;

/**
 * Totals of a quote or of one manufacturer on it, at a price level.
 */
public interface IQuoteTotals
{
	/**
	 * All totals are at the price level given.
	 */
	public BigDecimal getTotalSellPrice(int nLevel);

	public BigDecimal getTotalEarnings(int nLevel);

	public BigDecimal getTotalNet(int nLevel);
}
