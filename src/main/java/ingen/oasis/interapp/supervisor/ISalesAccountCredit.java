package ingen.oasis.interapp.supervisor;

/**
 * A sales account credited on a quote or order.
 */
public interface ISalesAccountCredit
{
	/**
	 * The only part of the credit exposed here.
	 */
	public String getAccountID();
}
