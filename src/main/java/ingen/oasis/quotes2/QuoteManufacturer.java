package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;

import istad.chs.orders.CHSC_POLINE;

import java.util.ArrayList;

import norian.util.NString;

/**
 * The lines of one manufacturer on a quote, sold directly (commissioned) or resold, and the order
 * lines made for it.
 */
public class QuoteManufacturer implements IQuoteManufacturer
{
	QuoteTransactionSet ts;
	String strManufacturerID;
	boolean bResell;
	/**
	 * Filled by getManufacturerList. Each call to it builds new manufacturers.
	 */
	ArrayList<QuoteTransactionSetRow> alRows = new ArrayList<QuoteTransactionSetRow>();

	public QuoteManufacturer(QuoteTransactionSet ts, String strManufacturerID, boolean bResell)
	{
		this.ts = ts;
		this.strManufacturerID = strManufacturerID;
		this.bResell = bResell;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public boolean isResell()
	{
		return bResell;
	}

	boolean isOf(QuoteTransactionSetRow row)
	{
		// The row's ID is trimmed before comparing, and the kind of sale must match. So one
		// manufacturer both commissioned and resold forms two entries.
		return NString.equals(NString.trim(row.getManufacturerID()), strManufacturerID) && row.isResell() == bResell;
	}

	public ArrayList<QuoteTransactionSetRow> getQuoteLines()
	{
		return alRows;
	}

	/**
	 * This manufacturer's lines on the orders made from the quote that are resold (or
	 * commissioned) as these quote lines are, as the set's last loadOrderData found them.
	 */
	public ArrayList<CHSC_POLINE> getPOLines()
	{
		// Empty until loadOrderData has run with a level above 0, and cleared again by a call with
		// level 0.
		return ts.getPOLines(strManufacturerID, bResell);
	}

	public QuoteTotals getTotals(IQuoteCustomerCounts counts)
	{
		// Sums over all the set's rows, filtered by isOf, not over alRows. No share is applied.
		return new QuoteTotals(ts.getRows(), this, counts, null);
	}
}
