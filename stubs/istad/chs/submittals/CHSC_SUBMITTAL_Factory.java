// Stand-in for the istad.chs.submittals library: finds and loads submittals (table CHSC_SUBMITTAL).
package istad.chs.submittals;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CHSC_SUBMITTAL_Factory
{
	static CHSC_SUBMITTAL_Factory one;

	public static CHSC_SUBMITTAL_Factory getInstance()
	{
		if (one == null)
		{
			one = new CHSC_SUBMITTAL_Factory();
		}
		return one;
	}

	public CHSC_SUBMITTAL getSubmittal(UserContext context, String strDBID, int nSubmittalID) throws SQLException
	{
		CHSC_SUBMITTAL[] a = CHSC_SUBMITTAL.load(context.getAnyConnection(), "WHERE DBID = ? AND SubmittalID = ?", strDBID, nSubmittalID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The submittals of a transaction: parent type 1 a quote, 2 an order.
	 */
	public CHSC_SUBMITTAL[] getMatchingSubmittals(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException
	{
		return CHSC_SUBMITTAL.load(context.getAnyConnection(), "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY SubmittalID", nParentType, strParentDBID, nParentID);
	}
}
