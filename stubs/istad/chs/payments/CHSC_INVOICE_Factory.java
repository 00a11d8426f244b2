// Stand-in for the istad.chs.payments library: finds and loads invoices (table CHSC_INVOICE).
package istad.chs.payments;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_INVOICE_Factory
{
	static CHSC_INVOICE_Factory one;

	public static CHSC_INVOICE_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_INVOICE_Factory();
		}
		return one;
	}

	public CHSC_INVOICE newCHSC_INVOICE(UserContext context, ResultSet rset) throws SQLException
	{
		return new CHSC_INVOICE(context, rset);
	}

	public CHSC_INVOICE getInvoice(UserContext context, String strDBID, int nInvoiceID) throws SQLException
	{
		CHSC_INVOICE[] a = CHSC_INVOICE.load(context.getAnyConnection(), "WHERE DBID = ? AND InvoiceID = ?", strDBID, nInvoiceID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The invoices of a transaction: parent type 2 an order.
	 */
	public CHSC_INVOICE[] getMatchingInvoices(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException
	{
		return CHSC_INVOICE.load(context.getAnyConnection(), "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY InvoiceDate", nParentType, strParentDBID, nParentID);
	}
}
