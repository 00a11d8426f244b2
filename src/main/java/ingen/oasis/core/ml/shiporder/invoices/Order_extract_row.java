/*
 * Builds training and prediction records from a transaction set row tied to a customer PO line.
 * That line's release date sets the release month and is the start point for the days-to-ship
 * label, measured against an invoice date. getLearningJSON has the same fields as
 * getPredictionJSON plus the weeks-to-ship label, so the model sees the same features when
 * predicting. For quote rows, distributor and buy/sell come from the row's own PO line; for other
 * rows they come from the transaction set's POs.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetPORow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

import java.util.Calendar;

import norian.json.JObject;
import norian.util.DateUtil;

public class Order_extract_row extends Order_extract
{
	ITransactionSetRow row;
	Calendar calRelease;

	public Order_extract_row(UserContext context, Order_data data, ITransactionSetRow row)
	{
		super(context, data);
		this.row = row;
		calRelease = Calendar.getInstance();
		// The PO line's released date must be set before construction, and both callers check it
		// for null first.
		calRelease.setTime(row.getCustomerPOLine().getReleasedDate());
	}

	public String getManufacturerID()
	{
		return row.getManufacturerID();
	}
	public String getDistributorID()
	{
		if (row instanceof QuoteTransactionSetPORow)
		{
			return row.getCustomerPOLine().getPO().getDistributorID();
		}
		else
		{
			return row.getTransactionSet().getCustomerPO().getDistributorID();
		}
	}
	public String getBuySell()
	{
		if (row instanceof QuoteTransactionSetPORow)
		{
			return row.getCustomerPOLine().getPO().getBuySell();
		}
		else
		{
			return row.getTransactionSet().getReferencedPO().getBuySell();
		}
	}
	public int getReleaseMonth()
	{
		return calRelease.get(Calendar.MONTH) + 1;
	}

	/**
	 * Days between the invoice date and the release date as computed by DateUtil, truncated to
	 * int. Order_learning writes a record only when this is positive.
	 */
	public int getDaysToShip(CHSC_INVOICE inv)
	{
		return (int) DateUtil.daysBetweenDates(inv.getInvoiceDate(), row.getCustomerPOLine().getReleasedDate());
	}
	/**
	 * Whole weeks by integer division, then clamped. 3 days gives 0, which becomes 1; 10 days
	 * gives 1; 500 days gives 71, which becomes 60. A negative count of 7 days or more stays
	 * negative, for example -10 gives -1.
	 */
	public int getWeeksToShip(CHSC_INVOICE inv)
	{
		int nDaysToShip = getDaysToShip(inv);
		int nWeeksToShip = nDaysToShip / 7;
		if (nWeeksToShip == 0)
		{
			nWeeksToShip = 1;
		}
		else if (nWeeksToShip > 60)
		{
			nWeeksToShip = 60;
		}
		return nWeeksToShip;
	}

	@Override
	public JObject getLearningJSON(CHSC_INVOICE inv) throws Exception
	{
		JObject jo = new JObject();
		jo.set(Order_extract.JO_MANUFACTURERID, getManufacturerID());
		jo.set(Order_extract.JO_DISTRIBUTORID, getDistributorID());
		jo.set(Order_extract.JO_BUY_SELL, getBuySell());

		jo.set(Order_extract.JO_SERIES, getSeries());
		jo.set(Order_extract.JO_STOCKING, getStocking());

		jo.set(Order_extract.JO_RELEASE_MONTH, getReleaseMonth());
		// start3 always comes from the transaction set's customer PO, even for quote rows whose
		// distributor comes from the PO line.
		jo.set(Order_extract.JO_START3, getStart3(row.getTransactionSet().getCustomerPO().getPONumber()));

		jo.set(Order_extract.JO_WEEKS_TO_SHIP, getWeeksToShip(inv));

		return jo;
	}

	@Override
	public JObject getPredictionJSON() throws Exception
	{
		JObject jo = new JObject();
		jo.set(Order_extract.JO_MANUFACTURERID, getManufacturerID());
		jo.set(Order_extract.JO_DISTRIBUTORID, getDistributorID());
		jo.set(Order_extract.JO_BUY_SELL, getBuySell());

		jo.set(Order_extract.JO_SERIES, getSeries());
		jo.set(Order_extract.JO_STOCKING, getStocking());

		jo.set(Order_extract.JO_RELEASE_MONTH, getReleaseMonth());
		jo.set(Order_extract.JO_START3, getStart3(row.getTransactionSet().getCustomerPO().getPONumber()));

		return jo;
	}
	/**
	 * Keeps the first three characters, so "AB12345" becomes "AB1". A null value, or one of three
	 * characters or fewer, is returned as is.
	 */
	String getStart3(String poNumber)
	{
		if ((poNumber != null) && (poNumber.length() > 3))
		{
			poNumber = poNumber.substring(0, 3);
		}
		return poNumber;
	}
	public String getSeries() throws Exception
	{
		return CatalogNumbers.getInstance().getSeries(context, row.getManufacturerID(), row.getPartNumber());
	}
	public String getStocking() throws Exception
	{
		return data.getStock(row.getTransactionSet().getCustomerPO().getCreateTerritoryID(), row.getManufacturerID(), row.getPartNumber());
	}
}
