package ingen.oasis.interapp;

import istad.chs.UserContext;

/**
 * A transaction loaded with everything that belongs to it (a quote, phase or order set).
 */
public interface IAnyTransactionSet
{
	/**
	 * Moves the set to another context, e.g. one with its own transaction.
	 */
	public void setContext(UserContext context);
}
