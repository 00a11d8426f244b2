package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * One line of an order set: the order line, the lines split off it, and its shipment and invoice
 * lines. The quantity code of a line tells its kind: none for a part, "N" a note, "I" an internal
 * note, "B" a blank line, "0" a line zeroed out (cancelled).
 */
public class TransactionSetRow implements ITransactionSetRow
{
	TransactionSet tset;
	CHSC_POLINE line;
	ArrayList<TransactionSetRow> alSplits = new ArrayList<TransactionSetRow>();
	ArrayList<CHSC_SHIPMENTLINE> alShipments = new ArrayList<CHSC_SHIPMENTLINE>();
	ArrayList<CHSC_INVOICELINE> alInvoices = new ArrayList<CHSC_INVOICELINE>();

	public TransactionSetRow(TransactionSet tset, CHSC_POLINE line)
	{
		this.tset = tset;
		this.line = line;
	}

	public ITransactionSet getTransactionSet()
	{
		return tset;
	}

	public CHSC_POLINE getCustomerPOLine()
	{
		return line;
	}

	String getQuantityCode()
	{
		// Trimmed so a padded code such as "N " still matches the one-letter codes below.
		return NString.trim(line.getQuantityCode());
	}

	public String getType()
	{
		return line.getType();
	}

	/**
	 * The line's manufacturer, else the order's.
	 */
	public String getManufacturerID()
	{
		// A blank line manufacturer, not only a null one, falls back to the order's.
		if (!NString.isBlank(line.getManufacturerID()))
			return line.getManufacturerID();
		return tset.getCustomerPO().getManufacturerID();
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		CHSC_MANUFACTURERS mfg = null;
		try
		{
			// The ID may come from the order. A blank one skips the lookup, and a failed lookup is
			// logged; both return null.
			if (!NString.isBlank(getManufacturerID()))
				mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(tset.getContext(), getManufacturerID());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return mfg;
	}

	public String getPartNumber()
	{
		return line.getPartNumber();
	}

	public String getNote()
	{
		return "N".equals(getQuantityCode()) ? line.getDescription() : null;
	}

	public String getINote()
	{
		return "I".equals(getQuantityCode()) ? line.getDescription() : null;
	}

	public double getQuantity()
	{
		return (line.getQuantity() == null) ? 0 : line.getQuantity().doubleValue();
	}

	public double getReleased()
	{
		return (line.getReleased() == null) ? 0 : line.getReleased().doubleValue();
	}

	static BigDecimal zero(BigDecimal bd)
	{
		return (bd == null) ? BigDecimal.ZERO : bd;
	}

	/**
	 * The unit sell price: net price plus overage plus markup.
	 */
	public BigDecimal getSellPrice()
	{
		// Each missing part counts as zero. For example, net 10.00, no overage and markup 2.50
		// give 12.50.
		return zero(line.getNetPrice()).add(zero(line.getOverage())).add(zero(line.getMarkup()));
	}

	/**
	 * The unit sell price quoted at price level 1 to 3; level 0 is the sell price.
	 */
	public BigDecimal getSellForLevel(int nLevel)
	{
		String str;
		switch (nLevel)
		{
			case 1:
				str = line.getLevel1();
				break;
			case 2:
				str = line.getLevel2();
				break;
			case 3:
				str = line.getLevel3();
				break;
			default:
				// Any level other than 1 to 3, negative ones included, gives the sell price.
				return getSellPrice();
		}
		// A blank level gives null, not zero. A value that is not a number throws
		// NumberFormatException.
		return NString.isBlank(str) ? null : new BigDecimal(str.trim());
	}

	/** The line's total at the unit price given. */
	BigDecimal extend(BigDecimal bdUnit)
	{
		// A null quantity or unit counts as zero. For example, quantity 3 at 12.50 gives 37.50.
		return zero(line.getQuantity()).multiply(zero(bdUnit));
	}

	BigDecimal getTotalSellPrice()
	{
		return extend(getSellPrice());
	}

	BigDecimal getTotalNetPrice()
	{
		return extend(line.getNetPrice());
	}

	BigDecimal getTotalOverage()
	{
		return extend(line.getOverage());
	}

	BigDecimal getTotalCost()
	{
		return extend(line.getCost());
	}

	BigDecimal getTotalCommission()
	{
		// Already a line total, so it is not multiplied by the quantity.
		return zero(line.getTotalCommission());
	}

	BigDecimal getTotalOverageSplit()
	{
		return zero(line.getTotalOverageSplit());
	}

	public int getLineUID()
	{
		return line.getLineUID();
	}

	public Date getEstimatedDate()
	{
		return line.getEstimatedDate();
	}

	public boolean isPart()
	{
		return line.isPart();
	}

	public boolean isBlank()
	{
		return "B".equals(getQuantityCode());
	}

	public boolean isCancelled()
	{
		// A cancelled order cancels every line, whatever the line's code.
		return "0".equals(getQuantityCode()) || tset.getCustomerPO().isCanceledOrder();
	}

	public List<TransactionSetRow> getSplits()
	{
		// The live list: what a caller adds or removes changes this row.
		return alSplits;
	}

	public List<CHSC_SHIPMENTLINE> getShipments()
	{
		return alShipments;
	}

	public List<CHSC_INVOICELINE> getInvoices()
	{
		return alInvoices;
	}
}
