// Stand-in for the istad.chs.reports library: finds stored reports (table CHSC_REPORT).
package istad.chs.reports;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CHSC_REPORT_Factory
{
	static CHSC_REPORT_Factory one;

	public static CHSC_REPORT_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_REPORT_Factory();
		}
		return one;
	}

	public CHSC_REPORT getReport(UserContext context, String strDBID, int nReportID) throws SQLException
	{
		CHSC_REPORT[] a = CHSC_REPORT.load(context.getAnyConnection(), "WHERE DBID = ? AND ReportID = ?", strDBID, nReportID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The stored reports by name: of every user with bAllUsers, else the user's own; with
	 * bModuleOnly only those run by a code module.
	 */
	public CHSC_REPORT[] getReports(UserContext context, boolean bAllUsers, boolean bModuleOnly) throws SQLException
	{
		String strWhere = bModuleOnly ? "WHERE CodeModule IS NOT NULL" : "WHERE 1 = 1";
		if (!bAllUsers)
		{
			return CHSC_REPORT.load(context.getAnyConnection(), strWhere + " AND UserID = ? ORDER BY ShortName", context.getUserID());
		}
		return CHSC_REPORT.load(context.getAnyConnection(), strWhere + " ORDER BY ShortName");
	}
}
