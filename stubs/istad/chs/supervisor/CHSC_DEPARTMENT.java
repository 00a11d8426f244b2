// Stand-in for the istad.chs library: a department that workgroups belong to (CHSC_DEPARTMENT).
package istad.chs.supervisor;

import istad.chs.data._CHSC_DEPARTMENT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DEPARTMENT extends _CHSC_DEPARTMENT
{
	public CHSC_DEPARTMENT()
	{
		setActive("Y");
	}

	public CHSC_DEPARTMENT(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_DEPARTMENT[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DEPARTMENT> al = new ArrayList<CHSC_DEPARTMENT>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DEPARTMENT(res));
		close(res);
		return al.toArray(new CHSC_DEPARTMENT[al.size()]);
	}

	public static CHSC_DEPARTMENT getDepartment(Connection conn, String strDepartmentID) throws SQLException
	{
		CHSC_DEPARTMENT[] departments = load(conn, "WHERE DepartmentID = ?", strDepartmentID);
		return departments.length == 0 ? null : departments[0];
	}

	public static CHSC_DEPARTMENT[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY DepartmentID");
	}

	public static CHSC_DEPARTMENT[] getDepartments(Connection conn, boolean bActive) throws SQLException
	{
		return load(conn, (bActive ? "WHERE Active = 'Y' " : "") + "ORDER BY DepartmentID");
	}

	/**
	 * The departments whose ID or description starts with strStart.
	 */
	public static CHSC_DEPARTMENT[] getDepartmentLike(Connection conn, String strStart) throws SQLException
	{
		String str = strStart + "%";
		return load(conn, "WHERE DepartmentID LIKE ? OR Description LIKE ? ORDER BY DepartmentID", str, str);
	}

	/**
	 * The departments whose ID or description holds strName, only the active ones when bActive.
	 */
	public static CHSC_DEPARTMENT[] getSimilar(Connection conn, String strName, boolean bActive) throws SQLException
	{
		String str = "%" + (strName == null ? "" : strName.trim()) + "%";
		return load(conn, "WHERE (DepartmentID LIKE ? OR Description LIKE ?)" + (bActive ? " AND Active = 'Y'" : "") + " ORDER BY DepartmentID", str, str);
	}
}
