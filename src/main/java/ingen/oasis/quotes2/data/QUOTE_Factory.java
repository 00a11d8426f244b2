package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Finds and loads quotes (table CHSC_QUOTE) as QUOTE objects.
 */
public class QUOTE_Factory
{
	static QUOTE_Factory one;

	public static QUOTE_Factory getInstance()
	{
		// The instance is created on the first call.
		if (one == null)
		{
			one = new QUOTE_Factory();
		}
		return one;
	}

	QUOTE[] load(UserContext context, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<QUOTE> al = new ArrayList<QUOTE>();
		// The WHERE text is appended as given. The values bind to its ? marks in the order passed,
		// so their count and order must match.
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT " + CHSC_QUOTE.getSelectListS() + " FROM CHSC_QUOTE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new QUOTE(context, rset));
				}
			}
		}
		// When no row matches, the result is an empty array.
		return al.toArray(new QUOTE[0]);
	}

	/**
	 * The quote, or null when there is none with that key.
	 */
	public QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		QUOTE[] a = load(context, "WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID);
		// When more than one row matches, the first is returned.
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The quotes of one parent, oldest first: parent type 12 is a project bid package (project ID
	 * and package ID).
	 */
	public QUOTE[] getMatchingQuotes(UserContext context, int nParentType, String strParentDBID, int nParentID, int nParentSubID) throws SQLException
	{
		// The quotes come back in QuoteID order.
		return load(context, "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? AND ParentSubID = ? ORDER BY QuoteID",
			nParentType, strParentDBID, nParentID, nParentSubID);
	}
}
