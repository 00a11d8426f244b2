// Stand-in for the istad.chs.quotes library: the share of a sales account in a quote's commission (table CHSC_QUOTESPLIT).
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTESPLIT;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTESPLIT extends _CHSC_QUOTESPLIT
{
	public CHSC_QUOTESPLIT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_QUOTESPLIT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_QUOTESPLIT> al = new ArrayList<CHSC_QUOTESPLIT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_QUOTESPLIT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_QUOTESPLIT(rset));
				}
			}
		}
		return al.toArray(new CHSC_QUOTESPLIT[0]);
	}

	public CHSC_QUOTESPLIT(UserContext context, String strDBID, int nQuoteID)
	{
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
	}

	public static CHSC_QUOTESPLIT[] getAllForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE DBID = ? AND QuoteID = ? ORDER BY SplitID", strDBID, nQuoteID);
	}
}
