// Stand-in for the istad.chs.orders library: finds and loads purchase orders (table CHSC_PO).
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import norian.util.NString;

public class CHSC_PO_Factory
{
	static CHSC_PO_Factory one;

	public static CHSC_PO_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_PO_Factory();
		}
		return one;
	}

	CHSC_PO[] load(UserContext context, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PO> al = new ArrayList<CHSC_PO>();
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT " + CHSC_PO.getSelectListS() + " FROM CHSC_PO " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PO(context, rset));
				}
			}
		}
		return al.toArray(new CHSC_PO[0]);
	}

	public CHSC_PO getPO(UserContext context, String strDBID, int nPOID) throws SQLException
	{
		CHSC_PO[] a = load(context, "WHERE DBID = ? AND POID = ?", strDBID, nPOID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The orders whose number holds the text, newest first.
	 */
	public List<CHSC_PO> getByPoNumber(UserContext context, String strPONumber) throws SQLException
	{
		return Arrays.asList(load(context, "WHERE UPPER(PONumber) LIKE ? ORDER BY EntryDate DESC", "%" + NString.trim(strPONumber).toUpperCase() + "%"));
	}

	/**
	 * The orders made from a transaction: parent type 1 a quote, 2 an order (its release
	 * orders).
	 */
	public CHSC_PO[] getMatchingRows(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException
	{
		return load(context, "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY EntryDate, POID", nParentType, strParentDBID, nParentID);
	}

	/**
	 * The orders of a customer entered within the time frame.
	 */
	public CHSC_PO[] getPOsInTimeFrame(UserContext context, CHSC_DISTRIBUTORS dist, Date dateFrom, Date dateTo) throws SQLException
	{
		return load(context, "WHERE DistributorID = ? AND EntryDate >= ? AND EntryDate <= ? ORDER BY EntryDate",
			dist.getDistributorID(), new Timestamp(dateFrom.getTime()), new Timestamp(dateTo.getTime()));
	}

	/**
	 * Orders matching every given criterion (patterns take SQL wildcards); blank criteria are left
	 * out, nMax > 0 limits the count, newest first.
	 */
	public CHSC_PO[] getMatchingPOs(UserContext context, String strPONumber, String strDistributorID, String strManufacturerID, String strProject,
		String strQuoterUserID, String strCSRUserID, String strBuySell, int nMax, Date dateFrom, Date dateTo) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder("WHERE 1 = 1");
		String[][] aCriteria = {{"UPPER(PONumber) LIKE UPPER(?)", strPONumber}, {"DistributorID = ?", strDistributorID}, {"ManufacturerID = ?", strManufacturerID},
			{"UPPER(Project) LIKE UPPER(?)", strProject}, {"QuoterUserID = ?", strQuoterUserID}, {"CSRUserID = ?", strCSRUserID}, {"BuySell = ?", strBuySell}};
		for (String[] a : aCriteria)
		{
			if (!NString.isBlank(a[1]))
			{
				sb.append(" AND " + a[0]);
				alParams.add(a[1]);
			}
		}
		if (dateFrom != null)
		{
			sb.append(" AND EntryDate >= ?");
			alParams.add(new Timestamp(dateFrom.getTime()));
		}
		if (dateTo != null)
		{
			sb.append(" AND EntryDate <= ?");
			alParams.add(new Timestamp(dateTo.getTime()));
		}
		sb.append(" ORDER BY EntryDate DESC, POID DESC");
		if (nMax > 0)
		{
			sb.append(" FETCH FIRST " + nMax + " ROWS ONLY");
		}
		return load(context, sb.toString(), alParams.toArray());
	}

	/**
	 * Runs a query that selects the columns of getSelectListS (plain or aliased) and loads an
	 * order from each row.
	 */
	public CHSC_PO[] loadObjects(UserContext context, String strQuery) throws SQLException
	{
		ArrayList<CHSC_PO> al = new ArrayList<CHSC_PO>();
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next())
			{
				al.add(new CHSC_PO(context, rset));
			}
		}
		return al.toArray(new CHSC_PO[0]);
	}

	/**
	 * Adds to the query, after strConnector ("AND" or "WHERE"), the condition that keeps the
	 * orders (alias strAlias) the user may see: a user limited to some workgroups sees the orders
	 * of those workgroups and the ones he quotes or serves as CSR.
	 */
	public String getSecurityFilter(UserContext context, String strAlias, String strConnector, String strQuery) throws SQLException
	{
		return securityFilter(context, strAlias, strConnector, strQuery);
	}

	static String securityFilter(UserContext context, String strAlias, String strConnector, String strQuery) throws SQLException
	{
		int nCount = 0;
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT COUNT(*) FROM CHSC_USERTERRITORYACCESS WHERE UserID = ?"))
		{
			stmt.setString(1, context.getUserID());
			try (ResultSet rset = stmt.executeQuery())
			{
				rset.next();
				nCount = rset.getInt(1);
			}
		}
		if (nCount > 0)
		{
			String strUser = DBObject.quote(context.getUserID());
			strQuery += " " + strConnector + " (" + strAlias + ".CreateTerritoryID IS NULL"
				+ " OR " + strAlias + ".CreateTerritoryID IN (SELECT TerritoryID FROM CHSC_USERTERRITORYACCESS WHERE UserID = " + strUser + ")"
				+ " OR " + strAlias + ".QuoterUserID = " + strUser + " OR " + strAlias + ".CSRUserID = " + strUser + ")";
		}
		return strQuery;
	}
}
