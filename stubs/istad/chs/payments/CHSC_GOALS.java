// Stand-in for the istad.chs.payments library: a sales goal of a sales account for a manufacturer or customer over a time frame (table CHSC_GOALS).
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.data._CHSC_GOALS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_GOALS extends _CHSC_GOALS
{
	public CHSC_GOALS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_GOALS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_GOALS> al = new ArrayList<CHSC_GOALS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_GOALS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_GOALS(rset));
				}
			}
		}
		return al.toArray(new CHSC_GOALS[0]);
	}

	public CHSC_GOALS(UserContext context)
	{
		strDBID = context.getDBID();
	}

	public static CHSC_GOALS[] getForAccount(UserContext context, String strAccountID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE AccountID = ? ORDER BY StartDate, GoalID", strAccountID);
	}

	public static CHSC_GOALS[] getForManufacturer(UserContext context, String strManufacturerID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE ManufacturerID = ? ORDER BY StartDate, GoalID", strManufacturerID);
	}

	/**
	 * The goal with that short name, or null.
	 */
	public static CHSC_GOALS getMatchingRows(UserContext context, String strShortName) throws SQLException
	{
		CHSC_GOALS[] a = load(context.getAnyConnection(), "WHERE ShortName = ?", strShortName);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * A goal with nothing filled in: no name, description or amounts.
	 */
	public boolean isBlank()
	{
		return (strShortName == null || strShortName.trim().length() == 0) && (strDescription == null || strDescription.trim().length() == 0)
			&& bdAmount == null && bdSalesAmount == null;
	}
}
