package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;

import java.util.ArrayList;
import java.util.Date;

/**
 * A customer the quote went to (table CHSC_QUOTEDISTRIBUTOR), with its price column, outcome,
 * quantities and its own customers (the rows whose ParentDistributorID is its DistributorID).
 */
public class QuoteCustomer implements IQuoteCustomer, IQuoteCustomerCustomer
{
	String strDistributorID;
	int nColumn;
	int nWinLoss;
	Date dtRevisionDate;
	/**
	 * Filled by the set's loadCustomers. Stays empty when the customer has no quantity rows.
	 */
	QuoteCustomerCounts counts = new QuoteCustomerCounts();
	/**
	 * Only one level deep: loadCustomers attaches rows only to top-level customers.
	 */
	ArrayList<QuoteCustomer> alCustomers = new ArrayList<QuoteCustomer>();

	public QuoteCustomer(String strDistributorID, int nColumn, int nWinLoss, Date dtRevisionDate)
	{
		this.strDistributorID = strDistributorID;
		this.nColumn = nColumn;
		this.nWinLoss = nWinLoss;
		this.dtRevisionDate = dtRevisionDate;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public int getColumn()
	{
		return nColumn;
	}

	/** 1 won, -1 lost, 0 not known yet. */
	public int getWinLoss()
	{
		return nWinLoss;
	}

	public Date getRevisionDate()
	{
		return dtRevisionDate;
	}

	/**
	 * The customer's own quantities, or null when it takes the quote's quantities.
	 */
	public QuoteCustomerCounts getCounts()
	{
		// Empty counts mean the quote's own quantities, so callers get null rather than an empty
		// map.
		return counts.isEmpty() ? null : counts;
	}

	public ArrayList<QuoteCustomer> getCustomerList()
	{
		return alCustomers;
	}
}
