package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * An O2O quote broken out by manufacturer, with its totals.
 */
public interface IQuoteBreakout extends IDocument
{
	/** The sender's own quote number. */
	public String getMyQuoteNumber();

	public BigDecimal getTotalSellPrice();

	public BigDecimal getTotalSellEarnings();

	/**
	 * The manufacturers the quote is broken out by, each with its own lines.
	 */
	public IQuoteBreakoutManufacturer[] getManufacturers();
}
