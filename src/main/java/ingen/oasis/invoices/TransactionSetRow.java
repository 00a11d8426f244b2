/*
 * Pairs one invoice line with the order row it bills and answers the ITransactionSetRow questions
 * by passing every one of them to that order row. Type, quantities, prices, dates, splits,
 * shipments and invoices are therefore the order's, not the invoice line's. Only getInvoiceLine
 * returns invoice data, and the invoiced quantity has to be read from it. The invoice
 * TransactionSet builds these rows and adds one only when it found a matching order row.
 */
package ingen.oasis.invoices;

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
 * One line of an invoice set: the invoice line with the order row it bills, whose order data it
 * answers with.
 */
public class TransactionSetRow implements ITransactionSetRow
{
	CHSC_INVOICELINE line;
	ingen.oasis.orders.TransactionSetRow rowOrder;

	/**
	 * rowOrder must not be null, since every getter but getInvoiceLine calls through it.
	 */
	public TransactionSetRow(CHSC_INVOICELINE line, ingen.oasis.orders.TransactionSetRow rowOrder)
	{
		this.line = line;
		this.rowOrder = rowOrder;
	}

	public CHSC_INVOICELINE getInvoiceLine()
	{
		return line;
	}

	/** The order set of the order row. */
	public ITransactionSet getTransactionSet()
	{
		return rowOrder.getTransactionSet();
	}

	public CHSC_POLINE getCustomerPOLine()
	{
		return rowOrder.getCustomerPOLine();
	}

	public String getType()
	{
		return rowOrder.getType();
	}

	public String getManufacturerID()
	{
		return rowOrder.getManufacturerID();
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return rowOrder.getManufacturer();
	}

	public String getPartNumber()
	{
		return rowOrder.getPartNumber();
	}

	public String getNote()
	{
		return rowOrder.getNote();
	}

	public String getINote()
	{
		return rowOrder.getINote();
	}

	/**
	 * This is the order row's quantity; the invoice TransactionSet totals use the invoice line's
	 * quantity instead.
	 */
	public double getQuantity()
	{
		return rowOrder.getQuantity();
	}

	public double getReleased()
	{
		return rowOrder.getReleased();
	}

	public BigDecimal getSellPrice()
	{
		return rowOrder.getSellPrice();
	}

	public BigDecimal getSellForLevel(int nLevel)
	{
		return rowOrder.getSellForLevel(nLevel);
	}

	/**
	 * This is the order row's UID: the invoice line points to it through its parent line UID,
	 * which is how TransactionSet matched the two.
	 */
	public int getLineUID()
	{
		return rowOrder.getLineUID();
	}

	public Date getEstimatedDate()
	{
		return rowOrder.getEstimatedDate();
	}

	public boolean isPart()
	{
		return rowOrder.isPart();
	}

	public boolean isBlank()
	{
		return rowOrder.isBlank();
	}

	public boolean isCancelled()
	{
		return rowOrder.isCancelled();
	}

	public List<ingen.oasis.orders.TransactionSetRow> getSplits()
	{
		return rowOrder.getSplits();
	}

	public List<CHSC_SHIPMENTLINE> getShipments()
	{
		return rowOrder.getShipments();
	}

	public List<CHSC_INVOICELINE> getInvoices()
	{
		return rowOrder.getInvoices();
	}
}
