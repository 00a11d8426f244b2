package ingen.oasis.interapp.quotes;

/**
 * A customer of a customer the quote went to, with its own outcome and quantities.
 */
public interface IQuoteCustomerCustomer
{
	public String getDistributorID();

	/** 1 when won. */
	public int getWinLoss();

	/**
	 * The quantities this customer takes.
	 */
	public IQuoteCustomerCounts getCounts();
}
