package ingen.oasis.interapp.quotes;

import java.util.Date;
import java.util.List;

/**
 * A customer a quote went to, with its price column, outcome and quantities.
 */
public interface IQuoteCustomer
{
	/**
	 * The customer the quote went to.
	 */
	public String getDistributorID();

	/** The price level column quoted to the customer. */
	public int getColumn();

	/** 1 when won. */
	public int getWinLoss();

	public Date getRevisionDate();

	/**
	 * The quantities this customer takes.
	 */
	public IQuoteCustomerCounts getCounts();

	/**
	 * The customer's own customers.
	 */
	public List<? extends IQuoteCustomerCustomer> getCustomerList();
}
