// Stand-in for the istad.chs.payments library: a payment received, on an invoice (table CHSC_PAYMENT).
package istad.chs.payments;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_PAYMENT;
import norian.util.NString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PAYMENT extends _CHSC_PAYMENT implements IAttachmentFactory
{
	public CHSC_PAYMENT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PAYMENT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PAYMENT> al = new ArrayList<CHSC_PAYMENT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PAYMENT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PAYMENT(rset));
				}
			}
		}
		return al.toArray(new CHSC_PAYMENT[0]);
	}

	public CHSC_PAYMENT(UserContext context, ResultSet rset) throws SQLException
	{
		super(rset);
	}

	public boolean isSell()
	{
		return "Y".equals(strBuySell);
	}

	public boolean isCommissioned()
	{
		return "N".equals(strBuySell);
	}

	public static CHSC_PAYMENT getPayment(UserContext context, String strDBID, int nPaymentID) throws SQLException
	{
		CHSC_PAYMENT[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND PaymentID = ?", strDBID, nPaymentID);
		return (a.length > 0) ? a[0] : null;
	}

	public static CHSC_PAYMENT[] getPaymentsWithInvoice(UserContext context, String strInvoiceDBID, int nInvoiceID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE InvoiceDBID = ? AND InvoiceID = ? ORDER BY DateReceived", strInvoiceDBID, nInvoiceID);
	}

	public IAttachment newAttachment(UserContext context)
	{
		return new CHSC_PAYMENT_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_PAYMENT_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND PaymentID = ? ORDER BY CreateDate", strDBID, nPaymentID)));
	}

	public String toString()
	{
		return "Payment " + NString.trim(strCheckNumber);
	}
}
