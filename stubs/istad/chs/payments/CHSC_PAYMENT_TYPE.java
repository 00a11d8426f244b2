// Stand-in for the istad.chs.payments library: a kind of payment (check, wire, ...) (table CHSC_PAYMENT_TYPE).
package istad.chs.payments;

import istad.chs.data._CHSC_PAYMENT_TYPE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PAYMENT_TYPE extends _CHSC_PAYMENT_TYPE
{
	public CHSC_PAYMENT_TYPE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PAYMENT_TYPE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PAYMENT_TYPE> al = new ArrayList<CHSC_PAYMENT_TYPE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PAYMENT_TYPE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PAYMENT_TYPE(rset));
				}
			}
		}
		return al.toArray(new CHSC_PAYMENT_TYPE[0]);
	}

	public static CHSC_PAYMENT_TYPE[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY PaymentType");
	}

	public String toString()
	{
		return strDescription;
	}
}
