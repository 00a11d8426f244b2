// Stand-in for the istad.chs.payments library: a status an invoice can have (table CHSC_INVOICE_STATUS).
package istad.chs.payments;

import istad.chs.data._CHSC_INVOICE_STATUS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_INVOICE_STATUS extends _CHSC_INVOICE_STATUS
{
	public CHSC_INVOICE_STATUS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_INVOICE_STATUS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_INVOICE_STATUS> al = new ArrayList<CHSC_INVOICE_STATUS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_INVOICE_STATUS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_INVOICE_STATUS(rset));
				}
			}
		}
		return al.toArray(new CHSC_INVOICE_STATUS[0]);
	}

	/**
	 * The status given to invoices that are closed automatically once paid.
	 */
	public static CHSC_INVOICE_STATUS getAutoClosedStatuse(Connection conn) throws SQLException
	{
		CHSC_INVOICE_STATUS[] a = load(conn, "WHERE AutoClosed = 'Y' ORDER BY StatusID");
		return (a.length > 0) ? a[0] : null;
	}
}
