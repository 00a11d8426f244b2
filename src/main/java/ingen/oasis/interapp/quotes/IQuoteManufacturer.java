package ingen.oasis.interapp.quotes;

import istad.chs.orders.CHSC_POLINE;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one manufacturer on a quote (sold directly or resold) and the order lines made from
 * them.
 */
public interface IQuoteManufacturer
{
	public String getManufacturerID();

	/**
	 * True for the manufacturer's resold lines, false for direct ones.
	 */
	public boolean isResell();

	public List<? extends IQuoteTransactionSetRow> getQuoteLines();

	/**
	 * Order lines made from these quote lines.
	 */
	public ArrayList<CHSC_POLINE> getPOLines();

	/**
	 * The totals for the customer's quantities, or for the quote's own quantities when null.
	 */
	public IQuoteTotals getTotals(IQuoteCustomerCounts counts);
}
