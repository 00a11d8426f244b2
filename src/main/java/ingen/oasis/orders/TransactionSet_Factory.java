package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.Debug;

/**
 * Loads order sets: a resell order as a resell set, any other as an order set. What a set loads
 * besides its lines (invoices, warehouse picks, shipments) is set here for every set loaded after.
 * A data session (a map the caller keeps, or null) hands out the set it already loaded for an
 * order instead of loading it again.
 */
public class TransactionSet_Factory
{
	/**
	 * Created on first use. Its load flags are shared by every caller.
	 */
	static TransactionSet_Factory one;

	/**
	 * Read only when a set is built. A set already in the session keeps what it loaded then.
	 */
	boolean bLoadInvoiceData = true;
	boolean bLoadPickData = true;
	boolean bLoadShipmentData = true;

	public static synchronized TransactionSet_Factory getInstance()
	{
		if (one == null)
			one = new TransactionSet_Factory();
		return one;
	}

	public void setLoadInvoiceData(boolean bLoadInvoiceData)
	{
		this.bLoadInvoiceData = bLoadInvoiceData;
	}

	public void setLoadPickData(boolean bLoadPickData)
	{
		this.bLoadPickData = bLoadPickData;
	}

	public void setLoadShipmentData(boolean bLoadShipmentData)
	{
		this.bLoadShipmentData = bLoadShipmentData;
	}

	public TransactionSet getTransactionSet(HashMap<String, TransactionSet> hmSession, UserContext context, CHSC_PO po)
		throws SQLException
	{
		// For example, DBID "DB1" and POID 42 give "DB1:42". The same POID in another database
		// gets its own entry.
		String strKey = po.getDBID() + ":" + po.getPOID();
		// With no session, every call loads a new set and nothing is kept.
		TransactionSet tset = (hmSession == null) ? null : hmSession.get(strKey);
		if (tset == null)
		{
			// Resell orders get the resell subclass. Both take the same flags.
			if (po.isSell())
				tset = new ingen.oasis.orders.resell.TransactionSet(context, po, bLoadInvoiceData, bLoadPickData, bLoadShipmentData);
			else
				tset = new TransactionSet(context, po, bLoadInvoiceData, bLoadPickData, bLoadShipmentData);
			if (hmSession != null)
				hmSession.put(strKey, tset);
		}
		return tset;
	}

	public TransactionSet getTransactionSetForPO(HashMap<String, TransactionSet> hmSession, UserContext context, CHSC_PO po)
		throws SQLException
	{
		return getTransactionSet(hmSession, context, po);
	}

	/**
	 * The set of the order; null (and logged) when there is no such order.
	 */
	public TransactionSet getTransactionSetForPO(HashMap<String, TransactionSet> hmSession, UserContext context,
		String strDBID, int nPOID) throws SQLException
	{
		return getTransactionSetForPO(hmSession, context, strDBID, nPOID, false);
	}

	/**
	 * As above; with bQuiet a missing order is not logged (batch jobs that skip them).
	 */
	public TransactionSet getTransactionSetForPO(HashMap<String, TransactionSet> hmSession, UserContext context,
		String strDBID, int nPOID, boolean bQuiet) throws SQLException
	{
		CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, strDBID, nPOID);
		if (po == null)
		{
			// The order is still null-returned when quiet; only the log line is skipped.
			if (!bQuiet)
				Debug.getInstance().log("No order " + strDBID + ":" + nPOID);
			return null;
		}
		return getTransactionSet(hmSession, context, po);
	}
}
