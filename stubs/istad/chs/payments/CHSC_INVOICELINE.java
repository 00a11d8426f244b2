// Stand-in for the istad.chs.payments library: a line of an invoice (table CHSC_INVOICELINE); it keeps the context it was loaded in to reach its invoice.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.data._CHSC_INVOICELINE;
import norian.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_INVOICELINE extends _CHSC_INVOICELINE
{
	public CHSC_INVOICELINE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_INVOICELINE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_INVOICELINE> al = new ArrayList<CHSC_INVOICELINE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_INVOICELINE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_INVOICELINE(rset));
				}
			}
		}
		return al.toArray(new CHSC_INVOICELINE[0]);
	}

	UserContext context;
	CHSC_INVOICE invoice;

	public CHSC_INVOICELINE(UserContext context, ResultSet rset) throws SQLException
	{
		this(rset);
		this.context = context;
	}

	public CHSC_INVOICE getInvoice()
	{
		if (invoice == null && context != null)
		{
			try
			{
				invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(context, strDBID, nInvoiceID);
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return invoice;
	}
}
