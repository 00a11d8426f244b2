// Stand-in for the istad.chs.quotes library: finds, loads and creates quotes (table CHSC_QUOTE).
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import norian.util.NString;

public class CHSC_QUOTE_Factory
{
	static CHSC_QUOTE_Factory one;

	public static CHSC_QUOTE_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_QUOTE_Factory();
		}
		return one;
	}

	CHSC_QUOTE[] load(UserContext context, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_QUOTE> al = new ArrayList<CHSC_QUOTE>();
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
					al.add(new CHSC_QUOTE(context, rset));
				}
			}
		}
		return al.toArray(new CHSC_QUOTE[0]);
	}

	/**
	 * A new quote, saved at once so that it has its ID.
	 */
	public CHSC_QUOTE newCHSC_QUOTE(UserContext context) throws SQLException
	{
		CHSC_QUOTE quote = new CHSC_QUOTE(context);
		quote.save(context.getAnyConnection());
		return quote;
	}

	public CHSC_QUOTE newCHSC_QUOTE(UserContext context, ResultSet rset) throws SQLException
	{
		return new CHSC_QUOTE(context, rset);
	}

	public CHSC_QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		CHSC_QUOTE[] a = load(context, "WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The quotes of a transaction: parent type 12 a project bid package (ID and package ID).
	 */
	public CHSC_QUOTE[] getMatchingQuotes(UserContext context, int nParentType, String strParentDBID, int nParentID, int nParentSubID) throws SQLException
	{
		return load(context, "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? AND ParentSubID = ? ORDER BY QuoteID", nParentType, strParentDBID, nParentID, nParentSubID);
	}

	/**
	 * Quotes whose number or project name holds the text, newest first; nMax > 0 limits the count
	 * and nParentType > 0 keeps the quotes of that parent type.
	 */
	public List<CHSC_QUOTE> getByPhaseNameWithLimit(UserContext context, String strText, int nMax, int nParentType) throws SQLException
	{
		String strPattern = "%" + NString.trim(strText).toUpperCase() + "%";
		String strWhere = "WHERE (UPPER(QuoteNumber) LIKE ? OR UPPER(Project) LIKE ? OR UPPER(BidName) LIKE ?)";
		if (nParentType > 0)
		{
			strWhere += " AND ParentType = " + nParentType;
		}
		strWhere += " ORDER BY UpdateDate DESC";
		if (nMax > 0)
		{
			strWhere += " FETCH FIRST " + nMax + " ROWS ONLY";
		}
		return new ArrayList<CHSC_QUOTE>(Arrays.asList(load(context, strWhere, strPattern, strPattern, strPattern)));
	}

	public CHSC_QUOTE[] getQuotesInTimeFrame(UserContext context, CHSC_DISTRIBUTORS dist, Date dateFrom, Date dateTo) throws SQLException
	{
		return load(context, "WHERE DistributorID = ? AND BidDate >= ? AND BidDate <= ? ORDER BY BidDate",
			dist.getDistributorID(), new Timestamp(dateFrom.getTime()), new Timestamp(dateTo.getTime()));
	}

	/**
	 * A customer's quotes whose project name matches the pattern (SQL wildcards allowed).
	 */
	public CHSC_QUOTE[] getQuotesForCustomerByProject(UserContext context, String strDistributorID, String strPattern) throws SQLException
	{
		return load(context, "WHERE DistributorID = ? AND UPPER(Project) LIKE UPPER(?) ORDER BY Project, BidDate DESC", strDistributorID,
			NString.isBlank(strPattern) ? "%" : strPattern);
	}

	/**
	 * Adds to the query, after strConnector, the condition that keeps the quotes (alias strAlias)
	 * the user may see, as for orders.
	 */
	public String getSecurityFilter(UserContext context, String strAlias, String strConnector, String strQuery) throws SQLException
	{
		return CHSC_PO_Factory.getInstance().getSecurityFilter(context, strAlias, strConnector, strQuery);
	}
}
