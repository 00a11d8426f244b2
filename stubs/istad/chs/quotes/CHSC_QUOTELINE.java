// Stand-in for the istad.chs.quotes library: a line of a quote (table CHSC_QUOTELINE).
package istad.chs.quotes;

import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.dba.LineRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTELINE extends _CHSC_QUOTELINE implements LineRecord
{
	public CHSC_QUOTELINE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_QUOTELINE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_QUOTELINE> al = new ArrayList<CHSC_QUOTELINE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_QUOTELINE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_QUOTELINE(rset));
				}
			}
		}
		return al.toArray(new CHSC_QUOTELINE[0]);
	}

	CHSC_QUOTE quote;

	public CHSC_QUOTE getQuote()
	{
		return quote;
	}
}
