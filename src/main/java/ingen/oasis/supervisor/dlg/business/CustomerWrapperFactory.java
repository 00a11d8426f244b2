package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

/**
 * Finds customers served by the workgroup (any when none is given) in a role (main or alternate;
 * any when blank). A named search is "Show All" or a role.
 */
public class CustomerWrapperFactory extends WrapperFactory
{
	/**
	 * The kinds of sale a customer is wanted for (nRS): resell (buy/sell customers only),
	 * commissioned (any customer), or both.
	 */
	public static final int RS_RESELL = 1, RS_COMMISSIONED = 2, RS_ALL = 3;

	String strRole;
	boolean bActiveOnly;
	boolean bParentsOnly;
	String strSalesUserID;
	int nRS;

	/**
	 * strSalesUserID, when given, keeps the customers of that sales user only.
	 */
	public CustomerWrapperFactory(UserContext context, String strTerritoryID, String strRole, boolean bActiveOnly, boolean bParentsOnly,
		String strSalesUserID, int nRS)
	{
		super(context, strTerritoryID);
		this.strRole = strRole;
		this.bActiveOnly = bActiveOnly;
		this.bParentsOnly = bParentsOnly;
		this.strSalesUserID = strSalesUserID;
		this.nRS = nRS;
	}

	/**
	 * The customers in the factory's role whose name, display ID or alias matches the pattern.
	 */
	public Wrapper[] searchFor(String strPattern) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		// getWhere adds its parameters first, so the pattern values must be appended after it to
		// keep the ? order.
		String strWhere = getWhere(strRole, alValues)
			+ " AND (DistributorName LIKE ? OR DisplayID LIKE ? OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_ALIAS WHERE DistributorName LIKE ?))";
		alValues.add(strPattern);
		alValues.add(strPattern);
		alValues.add(strPattern);
		return load(strWhere, alValues);
	}

	public Wrapper[] searchAction(String strAction) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		// "Show All" drops the role filter. Any other action is used as the role in place of the
		// factory's strRole.
		return load(getWhere(NString.equals(strAction, SHOW_ALL) ? null : strAction, alValues), alValues);
	}

	/**
	 * The customers updated since the date.
	 */
	Wrapper[] searchUpdatedSince(Date date) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		String strWhere = getWhere(strRole, alValues) + " AND UpdateDate >= ?";
		// Made a Timestamp so the time of day is kept, not only the date.
		alValues.add(new Timestamp(date.getTime()));
		return load(strWhere, alValues);
	}

	/**
	 * strRole here shadows the field; callers pass the role they want, or null for none.
	 */
	String getWhere(String strRole, ArrayList<Object> alValues)
	{
		// "1 = 1" lets every filter, here and in callers, start with AND.
		StringBuilder sb = new StringBuilder("WHERE 1 = 1");
		if (bActiveOnly)
			sb.append(" AND Active = 'Y'");
		if (bParentsOnly)
			sb.append(" AND (ParentCompany IS NULL OR ParentCompany = '')");
		// RS_COMMISSIONED and RS_ALL add no filter for customers.
		if (nRS == RS_RESELL)
			sb.append(" AND BuySellOk = 'Y'");
		if (!NString.isBlank(strSalesUserID))
		{
			sb.append(" AND SalesUserID = ?");
			alValues.add(strSalesUserID);
		}
		if (!NString.isBlank(strTerritoryID))
		{
			sb.append(" AND DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_REPPED_BY WHERE TerritoryID = ?)");
			alValues.add(strTerritoryID);
		}
		if (!NString.isBlank(strRole))
		{
			// Matches the main role or any alternate role; the role is bound twice.
			sb.append(" AND (Role = ? OR DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS_ALTERNATEROLE WHERE Role = ?))");
			alValues.add(strRole);
			alValues.add(strRole);
		}
		return sb.toString();
	}

	Wrapper[] load(String strWhere, ArrayList<Object> alValues) throws SQLException
	{
		return load("SELECT " + CHSC_DISTRIBUTORS.getSelectListS() + " FROM CHSC_DISTRIBUTORS " + strWhere + " ORDER BY DistributorName", alValues,
			rset -> new CustomerWrapper(context, new CHSC_DISTRIBUTORS(rset)));
	}
}
