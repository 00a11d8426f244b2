/*
 * Read-only view of one order row: getTransactionSet leads back up to the owning set, and
 * getSplits leads down to more rows of the same type, so a row tree can be walked both ways.
 */
package ingen.oasis.interapp.orders;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * One line of an order set, with its order line, split lines, shipments and invoices.
 */
public interface ITransactionSetRow
{
	public ITransactionSet getTransactionSet();

	public CHSC_POLINE getCustomerPOLine();

	public String getType();

	public String getManufacturerID();

	public CHSC_MANUFACTURERS getManufacturer();

	public String getPartNumber();

	public String getNote();

	public String getINote();

	public double getQuantity();

	public double getReleased();

	public BigDecimal getSellPrice();

	public BigDecimal getSellForLevel(int nLevel);

	public int getLineUID();

	public Date getEstimatedDate();

	public boolean isPart();

	public boolean isBlank();

	public boolean isCancelled();

	/**
	 * Each split is itself an ITransactionSetRow, so splits can have splits, shipments and
	 * invoices of their own.
	 */
	public List<? extends ITransactionSetRow> getSplits();

	public List<CHSC_SHIPMENTLINE> getShipments();

	public List<CHSC_INVOICELINE> getInvoices();
}
