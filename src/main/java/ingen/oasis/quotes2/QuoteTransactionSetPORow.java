/*
 * Presents an order row made from a quote line as an ITransactionSetRow while keeping the link
 * back to that quote line. Each interface method forwards to the wrapped order row and only
 * getQuoteRow reads the quote side, so the row's figures, set and dates are the order's, not the
 * quote's.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * An order row made from a quote line: the row of the order's set, seen from the quote line it
 * came from.
 */
public class QuoteTransactionSetPORow implements ITransactionSetRow
{
	/**
	 * The quote line the order row came from; only getQuoteRow returns it.
	 */
	QuoteTransactionSetRow rowQuote;
	/**
	 * The order row that answers every interface call; it must not be null, or each of those calls
	 * throws NullPointerException.
	 */
	ITransactionSetRow rowPO;

	public QuoteTransactionSetPORow(QuoteTransactionSetRow rowQuote, ITransactionSetRow rowPO)
	{
		this.rowQuote = rowQuote;
		this.rowPO = rowPO;
	}

	public QuoteTransactionSetRow getQuoteRow()
	{
		return rowQuote;
	}

	public ITransactionSet getTransactionSet()
	{
		// The order's set, not the QuoteTransactionSet the quote line belongs to.
		return rowPO.getTransactionSet();
	}

	public CHSC_POLINE getCustomerPOLine()
	{
		return rowPO.getCustomerPOLine();
	}

	public String getType()
	{
		return rowPO.getType();
	}

	public String getManufacturerID()
	{
		return rowPO.getManufacturerID();
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return rowPO.getManufacturer();
	}

	public String getPartNumber()
	{
		return rowPO.getPartNumber();
	}

	public String getNote()
	{
		return rowPO.getNote();
	}

	public String getINote()
	{
		return rowPO.getINote();
	}

	public double getQuantity()
	{
		// A double taken from the order row, unlike the quote line's BigDecimal quantity.
		return rowPO.getQuantity();
	}

	public double getReleased()
	{
		return rowPO.getReleased();
	}

	public BigDecimal getSellPrice()
	{
		return rowPO.getSellPrice();
	}

	public BigDecimal getSellForLevel(int nLevel)
	{
		return rowPO.getSellForLevel(nLevel);
	}

	public int getLineUID()
	{
		return rowPO.getLineUID();
	}

	public Date getEstimatedDate()
	{
		return rowPO.getEstimatedDate();
	}

	public boolean isPart()
	{
		return rowPO.isPart();
	}

	public boolean isBlank()
	{
		return rowPO.isBlank();
	}

	public boolean isCancelled()
	{
		return rowPO.isCancelled();
	}

	public List<? extends ITransactionSetRow> getSplits()
	{
		return rowPO.getSplits();
	}

	public List<CHSC_SHIPMENTLINE> getShipments()
	{
		return rowPO.getShipments();
	}

	public List<CHSC_INVOICELINE> getInvoices()
	{
		return rowPO.getInvoices();
	}
}
