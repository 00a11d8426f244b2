// Stand-in for the istad.chs library: a customer's own price, commission and cost of a part of a price list (CHSC_MANUFACTURERPARTSLISTEX).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURERPARTSLISTEX;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;

public class CHSC_MANUFACTURERPARTSLISTEX extends _CHSC_MANUFACTURERPARTSLISTEX
{
	UserContext context = null;

	public CHSC_MANUFACTURERPARTSLISTEX(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list)
	{
		this.context = context;
		if (list != null)
		{
			setDBID(list.getDBID());
			setPartsListIDN(list.getPartsListIDN());
			setEffectiveEnd(list.getEffectiveEnd());
		}
	}

	public CHSC_MANUFACTURERPARTSLISTEX(UserContext context, String strDBID, int nPartsListIDN, CHSC_DISTRIBUTORS dist, String strPartNumber)
	{
		this.context = context;
		setDBID(strDBID);
		setPartsListIDN(nPartsListIDN);
		if (dist != null)
			setDistributorID(dist.getDistributorID());
		setPartNumber(strPartNumber);
	}

	public CHSC_MANUFACTURERPARTSLISTEX(ResultSet res) throws SQLException
	{
		super(res);
	}

	/**
	 * The exceptions of the list number nPartsListIDN; a null database ID or part number matches any.
	 */
	public static CHSC_MANUFACTURERPARTSLISTEX[] getExceptions(UserContext context, String strDBID, int nPartsListIDN, String strPartNumber) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURERPARTSLISTEX> al = new ArrayList<CHSC_MANUFACTURERPARTSLISTEX>();
		ArrayList<Object> alValues = new ArrayList<Object>();
		alValues.add(nPartsListIDN);
		String strWhere = "WHERE PartsListIDN = ?";
		if (strDBID != null)
		{
			strWhere += " AND DBID = ?";
			alValues.add(strDBID);
		}
		if (strPartNumber != null)
		{
			strWhere += " AND PartNumber = ?";
			alValues.add(strPartNumber);
		}
		ResultSet res = query(context.getAnyConnection(), strWhere + " ORDER BY PartNumber, DistributorID", alValues.toArray());
		while (res.next())
		{
			CHSC_MANUFACTURERPARTSLISTEX ex = new CHSC_MANUFACTURERPARTSLISTEX(res);
			ex.context = context;
			al.add(ex);
		}
		close(res);
		return al.toArray(new CHSC_MANUFACTURERPARTSLISTEX[al.size()]);
	}

	/**
	 * The exception of part strPartNumber for customer strDistributorID; null when there is none.
	 */
	public static CHSC_MANUFACTURERPARTSLISTEX getException(UserContext context, String strDBID, int nPartsListIDN, String strPartNumber, String strDistributorID) throws SQLException
	{
		for (CHSC_MANUFACTURERPARTSLISTEX ex : getExceptions(context, strDBID, nPartsListIDN, strPartNumber))
			if (strDistributorID != null && strDistributorID.equals(ex.getDistributorID()))
				return ex;
		return null;
	}

	/**
	 * The display ID of the exception's customer.
	 */
	public String getDisplayID()
	{
		try
		{
			return context == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorDisplayID(context, getDistributorID(), false);
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
}
