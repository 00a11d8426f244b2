// Stand-in for the istad.chs.quotes library: a status a quote can have and how it counts in win / loss figures (table CHSC_QUOTE_STATUS).
package istad.chs.quotes;

import istad.chs.DBLogin;
import istad.chs.data._CHSC_QUOTE_STATUS;
import norian.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTE_STATUS extends _CHSC_QUOTE_STATUS
{
	public CHSC_QUOTE_STATUS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_QUOTE_STATUS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_QUOTE_STATUS> al = new ArrayList<CHSC_QUOTE_STATUS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_QUOTE_STATUS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_QUOTE_STATUS(rset));
				}
			}
		}
		return al.toArray(new CHSC_QUOTE_STATUS[0]);
	}

	static CHSC_QUOTE_STATUS[] aAll;

	/**
	 * All statuses, read once from the database of the login.
	 */
	static synchronized CHSC_QUOTE_STATUS[] getAll()
	{
		if (aAll == null)
		{
			try
			{
				aAll = load(DBLogin.getAnyConnection(), "ORDER BY QuoteStatusID");
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
				return new CHSC_QUOTE_STATUS[0];
			}
		}
		return aAll;
	}

	public static CHSC_QUOTE_STATUS getByCode(int nQuoteStatusID)
	{
		for (CHSC_QUOTE_STATUS status : getAll())
		{
			if (status.nQuoteStatusID == nQuoteStatusID)
			{
				return status;
			}
		}
		return null;
	}

	/**
	 * As getByCode, read through the given connection.
	 */
	public static CHSC_QUOTE_STATUS getByCodeWC(Connection conn, int nQuoteStatusID) throws SQLException
	{
		CHSC_QUOTE_STATUS[] a = load(conn, "WHERE QuoteStatusID = ?", nQuoteStatusID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The status of closed quotes.
	 */
	public static CHSC_QUOTE_STATUS getClosed()
	{
		for (CHSC_QUOTE_STATUS status : getAll())
		{
			if ("Y".equals(status.strClosed))
			{
				return status;
			}
		}
		return null;
	}

	/**
	 * The status of quotes that are out to the customer.
	 */
	public static CHSC_QUOTE_STATUS getOnQuote()
	{
		for (CHSC_QUOTE_STATUS status : getAll())
		{
			if ("Y".equals(status.strOnQuote))
			{
				return status;
			}
		}
		return null;
	}

	/**
	 * CalculateAs: W a win, L a loss, U unknown, I left out of the figures.
	 */
	public boolean isCalculateAsWin()
	{
		return "W".equals(strCalculateAs);
	}

	public boolean isCalculateAsLoss()
	{
		return "L".equals(strCalculateAs);
	}

	public boolean isCalculateAsUnknown()
	{
		return "U".equals(strCalculateAs);
	}

	public boolean isIgnoreOnCalculation()
	{
		return "I".equals(strCalculateAs);
	}

	public String toString()
	{
		return strName;
	}
}
