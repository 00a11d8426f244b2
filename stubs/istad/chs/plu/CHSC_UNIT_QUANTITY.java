// Stand-in for the istad.chs.plu library: a quantity code of price list parts and its description (table CHSC_UNIT_QUANTITY).
package istad.chs.plu;

import istad.chs.data._CHSC_UNIT_QUANTITY;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_UNIT_QUANTITY extends _CHSC_UNIT_QUANTITY
{
	public CHSC_UNIT_QUANTITY(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_UNIT_QUANTITY[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_UNIT_QUANTITY> al = new ArrayList<CHSC_UNIT_QUANTITY>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_UNIT_QUANTITY " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_UNIT_QUANTITY(rset));
				}
			}
		}
		return al.toArray(new CHSC_UNIT_QUANTITY[0]);
	}

	public static CHSC_UNIT_QUANTITY[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Code");
	}

	public String toString()
	{
		return strCodeDescription;
	}
}
