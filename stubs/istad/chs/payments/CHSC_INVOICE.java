// Stand-in for the istad.chs.payments library: an invoice against a purchase order (table CHSC_INVOICE), with its payments and attachments.
package istad.chs.payments;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_INVOICE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import norian.util.NString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_INVOICE extends _CHSC_INVOICE implements IAttachmentFactory
{
	public CHSC_INVOICE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_INVOICE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_INVOICE> al = new ArrayList<CHSC_INVOICE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_INVOICE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_INVOICE(rset));
				}
			}
		}
		return al.toArray(new CHSC_INVOICE[0]);
	}

	public CHSC_INVOICE(UserContext context, ResultSet rset) throws SQLException
	{
		super(rset);
	}

	/**
	 * "Y" marks the invoice of a resell order.
	 */
	public boolean isSell()
	{
		return "Y".equals(strBuySell);
	}

	/**
	 * The order the invoice bills (its parent order).
	 */
	public CHSC_PO getPO(UserContext context) throws SQLException
	{
		String strPODBID = NString.isBlank(strParentDBID) ? strDBID : strParentDBID;
		int nID = (nParentID > 0) ? nParentID : nPOID;
		return CHSC_PO_Factory.getInstance().getPO(context, strPODBID, nID);
	}

	public CHSC_PAYMENT[] getPayments(UserContext context) throws SQLException
	{
		return CHSC_PAYMENT.getPaymentsWithInvoice(context, strDBID, nInvoiceID);
	}

	public BigDecimal getTotalPriceOfMaterial()
	{
		return bdTotalMaterial;
	}

	/**
	 * The commission and overage the agency expects from this invoice.
	 */
	public BigDecimal getExpectedEarnings(UserContext context)
	{
		BigDecimal bd = (bdTotalCommission == null) ? BigDecimal.ZERO : bdTotalCommission;
		return (bdTotalOverage == null) ? bd : bd.add(bdTotalOverage);
	}

	/**
	 * What is still to be paid: the invoice total (with bEarnings the expected earnings) less the
	 * payments made against it; null for an invoice without a total.
	 */
	public BigDecimal getPayableBalance(Connection conn, boolean bEarnings) throws SQLException
	{
		BigDecimal bd = bEarnings ? getExpectedEarnings(null) : bdTotalPrice;
		if (bd != null)
		{
			for (CHSC_PAYMENT pmt : CHSC_PAYMENT.load(conn, "WHERE InvoiceDBID = ? AND InvoiceID = ?", strDBID, nInvoiceID))
			{
				if (pmt.getAmount() != null)
				{
					bd = bd.subtract(pmt.getAmount());
				}
			}
		}
		return bd;
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_INVOICE_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(CHSC_INVOICE_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND InvoiceID = ? ORDER BY CreateDate", strDBID, nInvoiceID)));
	}

	public String toString()
	{
		return "Invoice " + NString.trim(strInvoiceNumber);
	}
}
