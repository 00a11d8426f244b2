// Stand-in for the istad.chs library: finds and makes customers (CHSC_DISTRIBUTORS) and keeps their names at hand.
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.NString;

public class CHSC_DISTRIBUTORS_Factory
{
	static CHSC_DISTRIBUTORS_Factory one = null;

	HashMap<String, CHSC_DISTRIBUTORS> hmCache = new HashMap<String, CHSC_DISTRIBUTORS>();

	public static synchronized CHSC_DISTRIBUTORS_Factory getInstance()
	{
		if (one == null)
			one = new CHSC_DISTRIBUTORS_Factory();
		return one;
	}

	CHSC_DISTRIBUTORS[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTORS> al = new ArrayList<CHSC_DISTRIBUTORS>();
		ResultSet res = CHSC_DISTRIBUTORS.find(context.getAnyConnection(), strRest, values);
		while (res.next())
			al.add(newCHSC_DISTRIBUTORS(context, res));
		CHSC_DISTRIBUTORS.close(res);
		return al.toArray(new CHSC_DISTRIBUTORS[al.size()]);
	}

	CHSC_DISTRIBUTORS first(CHSC_DISTRIBUTORS[] dists)
	{
		return dists.length == 0 ? null : dists[0];
	}

	/**
	 * The condition of a customer type: 0 active, 1 inactive, 2 active parent companies, 3 on credit hold, else all.
	 */
	static String getTypeWhere(int nType)
	{
		switch (nType)
		{
			case 0:
				return "Active = 'Y'";
			case 1:
				return "Active <> 'Y'";
			case 2:
				return "Active = 'Y' AND (ParentCompany IS NULL OR ParentCompany = '')";
			case 3:
				return "CreditHold = 'Y'";
			default:
				return "1 = 1";
		}
	}

	public CHSC_DISTRIBUTORS newCHSC_DISTRIBUTORS(UserContext context)
	{
		return new CHSC_DISTRIBUTORS(context);
	}

	public CHSC_DISTRIBUTORS newCHSC_DISTRIBUTORS(UserContext context, ResultSet res) throws SQLException
	{
		CHSC_DISTRIBUTORS dist = new CHSC_DISTRIBUTORS(res);
		dist.context = context;
		return dist;
	}

	/**
	 * Forgets the names kept by getDistributorName and getDistributorDisplayID.
	 */
	public synchronized void clearCache()
	{
		hmCache.clear();
	}

	synchronized CHSC_DISTRIBUTORS getCached(UserContext context, String strDistributorID) throws SQLException
	{
		if (!hmCache.containsKey(strDistributorID))
			hmCache.put(strDistributorID, getDistributor(context, strDistributorID));
		return hmCache.get(strDistributorID);
	}

	public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strDistributorID) throws SQLException
	{
		return first(load(context, "WHERE DistributorID = ?", strDistributorID));
	}

	public CHSC_DISTRIBUTORS getDistributorByDisplayID(UserContext context, String strDisplayID) throws SQLException
	{
		return first(load(context, "WHERE DisplayID = ?", strDisplayID));
	}

	public CHSC_DISTRIBUTORS getDistributorByName(UserContext context, String strName) throws SQLException
	{
		return first(load(context, "WHERE DistributorName = ?", strName));
	}

	/**
	 * The name of the customer; its ID when there is no such customer.
	 */
	public String getDistributorName(UserContext context, String strDistributorID) throws SQLException
	{
		CHSC_DISTRIBUTORS dist = NString.isBlank(strDistributorID) ? null : getCached(context, strDistributorID);
		return dist == null ? strDistributorID : dist.getDistributorName();
	}

	/**
	 * The display ID of the customer; its ID when bIDIfBlank and it has none.
	 */
	public String getDistributorDisplayID(UserContext context, String strDistributorID, boolean bIDIfBlank) throws SQLException
	{
		CHSC_DISTRIBUTORS dist = NString.isBlank(strDistributorID) ? null : getCached(context, strDistributorID);
		String str = dist == null ? null : dist.getDisplayID();
		return NString.isBlank(str) && bIDIfBlank ? strDistributorID : str;
	}

	/**
	 * The customers of a type (see getTypeWhere) served by workgroup strWorkgroup (all when null).
	 */
	public CHSC_DISTRIBUTORS[] getDistributors(UserContext context, String strWorkgroup, int nType) throws SQLException
	{
		if (strWorkgroup == null)
			return load(context, "WHERE " + getTypeWhere(nType) + " ORDER BY DistributorName");
		return load(context, "WHERE " + getTypeWhere(nType) + " AND DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_REPPED_BY WHERE TerritoryID = ?) ORDER BY DistributorName",
				strWorkgroup);
	}

	/**
	 * The customers served by workgroup strWorkgroup (all when null) in role strRole (any when null) whose name holds strName (any when blank).
	 */
	public CHSC_DISTRIBUTORS[] getDistributors(UserContext context, String strWorkgroup, String strRole, String strName, boolean bActiveOnly) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		String strWhere = "WHERE DistributorName LIKE ?";
		alValues.add("%" + (NString.isBlank(strName) ? "" : strName.trim()) + "%");
		if (bActiveOnly)
			strWhere += " AND Active = 'Y'";
		if (strRole != null)
		{
			strWhere += " AND (Role = ? OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_ALTERNATEROLE WHERE Role = ?))";
			alValues.add(strRole);
			alValues.add(strRole);
		}
		if (strWorkgroup != null)
		{
			strWhere += " AND DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_REPPED_BY WHERE TerritoryID = ?)";
			alValues.add(strWorkgroup);
		}
		return load(context, strWhere + " ORDER BY DistributorName", alValues.toArray());
	}

	/**
	 * The customers of a type (see getTypeWhere) whose name or display ID matches the LIKE pattern.
	 */
	public CHSC_DISTRIBUTORS[] getDistributorsLike(UserContext context, String strPattern, int nType) throws SQLException
	{
		return load(context, "WHERE " + getTypeWhere(nType) + " AND (DistributorName LIKE ? OR DisplayID LIKE ?) ORDER BY DistributorName", strPattern, strPattern);
	}

	/**
	 * The customers whose DistributorID the query selects.
	 */
	public CHSC_DISTRIBUTORS[] loadObjectsFromID(UserContext context, String strQuery) throws SQLException
	{
		return load(context, "WHERE DistributorID IN (" + strQuery + ") ORDER BY DistributorName");
	}
}
