// Stand-in for the istad.chs library: finds and makes representatives (CHSC_REPRESENTATIVES).
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CHSC_REPRESENTATIVES_Factory
{
	static CHSC_REPRESENTATIVES_Factory one = null;

	public static synchronized CHSC_REPRESENTATIVES_Factory getInstance()
	{
		if (one == null)
			one = new CHSC_REPRESENTATIVES_Factory();
		return one;
	}

	CHSC_REPRESENTATIVES[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_REPRESENTATIVES> al = new ArrayList<CHSC_REPRESENTATIVES>();
		ResultSet res = CHSC_REPRESENTATIVES.find(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_REPRESENTATIVES(res));
		CHSC_REPRESENTATIVES.close(res);
		return al.toArray(new CHSC_REPRESENTATIVES[al.size()]);
	}

	CHSC_REPRESENTATIVES first(CHSC_REPRESENTATIVES[] reps)
	{
		return reps.length == 0 ? null : reps[0];
	}

	public CHSC_REPRESENTATIVES newCHSC_REPRESENTATIVES(UserContext context)
	{
		return new CHSC_REPRESENTATIVES(context);
	}

	public CHSC_REPRESENTATIVES getRepresentative(UserContext context, String strRepresentativeID) throws SQLException
	{
		return first(load(context.getAnyConnection(), "WHERE RepresentativeID = ?", strRepresentativeID));
	}

	public CHSC_REPRESENTATIVES getRepresentativeByDisplayID(UserContext context, String strDisplayID) throws SQLException
	{
		return first(load(context.getAnyConnection(), "WHERE DisplayID = ?", strDisplayID));
	}

	public CHSC_REPRESENTATIVES getRepresentativeByName(UserContext context, String strName) throws SQLException
	{
		return first(load(context.getAnyConnection(), "WHERE RepresentativeName = ?", strName));
	}

	/**
	 * The representatives that have a phone of kind strKind holding strValue (P2P partners keep their database ID as kind "DBID").
	 */
	public CHSC_REPRESENTATIVES[] getRepresentativesByPhoneKind(UserContext context, String strKind, String strValue) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE RepresentativeID IN (SELECT RepresentativeID FROM CHSC_REPRESENTATIVE_PHONE WHERE Kind = ? AND PhoneNumber = ?) ORDER BY RepresentativeName",
				strKind, strValue);
	}

	/**
	 * The representative whose P2P database ID (its phone of kind "DBID") is strDBID; null when none.
	 */
	public CHSC_REPRESENTATIVES getRepresentativeByDBID(Connection conn, String strDBID) throws SQLException
	{
		return first(load(conn, "WHERE RepresentativeID IN (SELECT RepresentativeID FROM CHSC_REPRESENTATIVE_PHONE WHERE Kind = 'DBID' AND PhoneNumber = ?)", strDBID));
	}

	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, boolean bActiveOnly) throws SQLException
	{
		return load(context.getAnyConnection(), (bActiveOnly ? "WHERE Active = 'Y' " : "") + "ORDER BY RepresentativeName");
	}

	/**
	 * The representatives whose name or display ID matches strName (a LIKE pattern; any when blank).
	 */
	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, String strName, boolean bActiveOnly) throws SQLException
	{
		String str = NString.isBlank(strName) ? "%" : strName.trim();
		if (!str.contains("%"))
			str = "%" + str + "%";
		return load(context.getAnyConnection(), "WHERE (RepresentativeName LIKE ? OR DisplayID LIKE ?)" + (bActiveOnly ? " AND Active = 'Y'" : "") + " ORDER BY RepresentativeName",
				str, str);
	}

	/**
	 * The representatives whose RepresentativeID the query selects.
	 */
	public CHSC_REPRESENTATIVES[] loadObjectsFromID(UserContext context, String strQuery) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE RepresentativeID IN (" + strQuery + ") ORDER BY RepresentativeName");
	}
}
