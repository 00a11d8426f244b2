// Stand-in for the istad.chs library: finds and makes manufacturers (CHSC_MANUFACTURERS) and keeps their names at hand.
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import norian.util.NString;

public class CHSC_MANUFACTURERS_Factory
{
	static CHSC_MANUFACTURERS_Factory one = null;

	HashMap<String, CHSC_MANUFACTURERS> hmCache = new HashMap<String, CHSC_MANUFACTURERS>();

	public static synchronized CHSC_MANUFACTURERS_Factory getInstance()
	{
		if (one == null)
			one = new CHSC_MANUFACTURERS_Factory();
		return one;
	}

	CHSC_MANUFACTURERS[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURERS> al = new ArrayList<CHSC_MANUFACTURERS>();
		ResultSet res = CHSC_MANUFACTURERS.find(context.getAnyConnection(), strRest, values);
		while (res.next())
		{
			CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(res);
			mfg.context = context;
			al.add(mfg);
		}
		CHSC_MANUFACTURERS.close(res);
		return al.toArray(new CHSC_MANUFACTURERS[al.size()]);
	}

	CHSC_MANUFACTURERS first(CHSC_MANUFACTURERS[] mfgs)
	{
		return mfgs.length == 0 ? null : mfgs[0];
	}

	public CHSC_MANUFACTURERS newCHSC_MANUFACTURERS(UserContext context)
	{
		return new CHSC_MANUFACTURERS(context);
	}

	/**
	 * Forgets the names kept by getManufacturerName and getManufacturerDisplayID.
	 */
	public synchronized void clearCache()
	{
		hmCache.clear();
	}

	synchronized CHSC_MANUFACTURERS getCached(UserContext context, String strManufacturerID) throws SQLException
	{
		if (!hmCache.containsKey(strManufacturerID))
			hmCache.put(strManufacturerID, getManufacturer(context, strManufacturerID));
		return hmCache.get(strManufacturerID);
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) throws SQLException
	{
		return first(load(context, "WHERE ManufacturerID = ?", strManufacturerID));
	}

	/**
	 * The manufacturer strManufacturerID, only an active one when bActiveOnly; null when there is none.
	 */
	public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID, boolean bActiveOnly) throws SQLException
	{
		return first(load(context, "WHERE ManufacturerID = ?" + (bActiveOnly ? " AND Active = 'Y'" : ""), strManufacturerID));
	}

	/**
	 * The name of the manufacturer; its ID when there is no such manufacturer.
	 */
	public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = NString.isBlank(strManufacturerID) ? null : getCached(context, strManufacturerID);
		return mfg == null ? strManufacturerID : mfg.getManufacturerName();
	}

	/**
	 * The display ID of the manufacturer; its ID when bIDIfBlank and it has none.
	 */
	public String getManufacturerDisplayID(UserContext context, String strManufacturerID, boolean bIDIfBlank) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = NString.isBlank(strManufacturerID) ? null : getCached(context, strManufacturerID);
		String str = mfg == null ? null : mfg.getDisplayID();
		return NString.isBlank(str) && bIDIfBlank ? strManufacturerID : str;
	}

	public CHSC_MANUFACTURERS getManufacturerByDisplayID(UserContext context, String strDisplayID) throws SQLException
	{
		return first(load(context, "WHERE DisplayID = ?", strDisplayID));
	}

	public CHSC_MANUFACTURERS getActiveManufacturerByDisplayID(UserContext context, String strDisplayID) throws SQLException
	{
		return first(load(context, "WHERE DisplayID = ? AND Active = 'Y'", strDisplayID));
	}

	public CHSC_MANUFACTURERS getManufacturerByName(UserContext context, String strName) throws SQLException
	{
		return first(load(context, "WHERE ManufacturerName = ?", strName));
	}

	public CHSC_MANUFACTURERS getActiveManufacturerByName(UserContext context, String strName) throws SQLException
	{
		return first(load(context, "WHERE ManufacturerName = ? AND Active = 'Y'", strName));
	}

	/**
	 * The manufacturer that the product catalog knows by strIngenID, only an active one when bActiveOnly.
	 */
	public CHSC_MANUFACTURERS getManufacturerByIngenCode(UserContext context, String strIngenID, boolean bActiveOnly) throws SQLException
	{
		return first(load(context, "WHERE IngenID = ?" + (bActiveOnly ? " AND Active = 'Y'" : ""), strIngenID));
	}

	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, boolean bActiveOnly) throws SQLException
	{
		return load(context, (bActiveOnly ? "WHERE Active = 'Y' " : "") + "ORDER BY ManufacturerName");
	}

	/**
	 * The manufacturers of workgroup strWorkgroup (all when null) whose name holds strName (all when blank).
	 */
	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, String strWorkgroup, String strName, boolean bActiveOnly) throws SQLException
	{
		String strWhere = "WHERE ManufacturerName LIKE ?" + (bActiveOnly ? " AND Active = 'Y'" : "");
		String strLike = "%" + (NString.isBlank(strName) ? "" : strName.trim()) + "%";
		if (strWorkgroup == null)
			return load(context, strWhere + " ORDER BY ManufacturerName", strLike);
		return load(context, strWhere + " AND ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURER_REPED_AT WHERE TerritoryID = ?) ORDER BY ManufacturerName",
				strLike, strWorkgroup);
	}

	/**
	 * The manufacturers whose name or display ID matches the LIKE pattern.
	 */
	public CHSC_MANUFACTURERS[] getManufacturersLike(UserContext context, String strPattern) throws SQLException
	{
		return load(context, "WHERE ManufacturerName LIKE ? OR DisplayID LIKE ? ORDER BY ManufacturerName", strPattern, strPattern);
	}

	public CHSC_MANUFACTURERS[] getParentManufacturers(UserContext context) throws SQLException
	{
		return load(context, "WHERE (ParentCompany IS NULL OR ParentCompany = '') ORDER BY ManufacturerName");
	}

	public CHSC_MANUFACTURERS[] getParentManufacturersLike(UserContext context, String strPattern) throws SQLException
	{
		return load(context, "WHERE (ParentCompany IS NULL OR ParentCompany = '') AND (ManufacturerName LIKE ? OR DisplayID LIKE ?) ORDER BY ManufacturerName",
				strPattern, strPattern);
	}

	/**
	 * The manufacturer, the one it belongs to and all that belong to either.
	 */
	public List<CHSC_MANUFACTURERS> getRelatedManufacturers(UserContext context, String strManufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(context, strManufacturerID);
		if (mfg == null)
			return new ArrayList<CHSC_MANUFACTURERS>();
		String strParent = mfg.isParent() ? mfg.getManufacturerID() : mfg.getParentCompany();
		return new ArrayList<CHSC_MANUFACTURERS>(Arrays.asList(load(context, "WHERE ManufacturerID = ? OR ParentCompany = ? ORDER BY ManufacturerName", strParent, strParent)));
	}

	public CHSC_MANUFACTURERS[] getManufacturersForSpecialization(UserContext context, String strSpecialization) throws SQLException
	{
		return load(context, "WHERE Specialization = ? ORDER BY ManufacturerName", strSpecialization);
	}

	public CHSC_MANUFACTURERS[] getManufacturersWithAccountingContact(UserContext context) throws SQLException
	{
		return load(context, "WHERE AccountingContactID > 0 ORDER BY ManufacturerName");
	}

	public CHSC_MANUFACTURERS[] getManufacturersWithCSRContact(UserContext context) throws SQLException
	{
		return load(context, "WHERE CSRContactID > 0 ORDER BY ManufacturerName");
	}

	public CHSC_MANUFACTURERS[] getManufacturersWithRMAContact(UserContext context) throws SQLException
	{
		return load(context, "WHERE RMAContactID > 0 ORDER BY ManufacturerName");
	}

	public CHSC_MANUFACTURERS[] getManufacturersWithQuoterContact(UserContext context) throws SQLException
	{
		return load(context, "WHERE QuoterContactID > 0 ORDER BY ManufacturerName");
	}

	/**
	 * The manufacturers whose ManufacturerID the query selects.
	 */
	public CHSC_MANUFACTURERS[] loadObjectsFromID(UserContext context, String strQuery) throws SQLException
	{
		return load(context, "WHERE ManufacturerID IN (" + strQuery + ") ORDER BY ManufacturerName");
	}
}
