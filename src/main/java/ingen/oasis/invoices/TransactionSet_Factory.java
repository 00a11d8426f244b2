package ingen.oasis.invoices;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Loads invoice sets. A data session (a map the caller keeps, or null) hands out the set it
 * already loaded for an invoice instead of loading it again.
 */
public class TransactionSet_Factory
{
	static TransactionSet_Factory one;

	/**
	 * Synchronized so that only one instance is created.
	 */
	public static synchronized TransactionSet_Factory getInstance()
	{
		if (one == null)
			one = new TransactionSet_Factory();
		return one;
	}

	public TransactionSet getTransactionSetForInvoice(HashMap<String, TransactionSet> hmSession, UserContext context,
		CHSC_INVOICE invoice) throws SQLException
	{
		// One entry per invoice, keyed by its DBID and invoice number, e.g. "DB1:42".
		String strKey = invoice.getDBID() + ":" + invoice.getInvoiceID();
		// Without a session, every call loads the set again.
		TransactionSet tset = (hmSession == null) ? null : hmSession.get(strKey);
		if (tset == null)
		{
			CHSC_PO po = invoice.getPO(context);
			ingen.oasis.orders.TransactionSet tsOrder =
				(po == null) ? null : ingen.oasis.orders.TransactionSet_Factory.getInstance().getTransactionSet(null, context, po);
			tset = new TransactionSet(context, invoice, tsOrder);
			// Stored only after a successful load; an exception caches nothing.
			if (hmSession != null)
				hmSession.put(strKey, tset);
		}
		return tset;
	}
}
