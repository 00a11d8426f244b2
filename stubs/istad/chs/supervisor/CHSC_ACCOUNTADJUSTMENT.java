// Stand-in for the istad.chs library: an adjustment booked to a sales account on a date (CHSC_ACCOUNTADJUSTMENT).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_ACCOUNTADJUSTMENT;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CHSC_ACCOUNTADJUSTMENT extends _CHSC_ACCOUNTADJUSTMENT
{
	/**
	 * A new adjustment of strAccountID, numbered after its last one.
	 */
	public CHSC_ACCOUNTADJUSTMENT(UserContext context, String strAccountID) throws SQLException
	{
		setAccountID(strAccountID);
		setSequence(Math.max(0, SQL.getInt(context.getAnyConnection(), "SELECT MAX(Sequence) FROM CHSC_ACCOUNTADJUSTMENT WHERE AccountID = " + quote(strAccountID))) + 1);
	}

	public CHSC_ACCOUNTADJUSTMENT(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static CHSC_ACCOUNTADJUSTMENT[] getRowsForAccount(Connection conn, String strAccountID) throws SQLException
	{
		ArrayList<CHSC_ACCOUNTADJUSTMENT> al = new ArrayList<CHSC_ACCOUNTADJUSTMENT>();
		ResultSet res = query(conn, "WHERE AccountID = ? ORDER BY EffectiveDate, Sequence", strAccountID);
		while (res.next())
			al.add(new CHSC_ACCOUNTADJUSTMENT(res));
		close(res);
		return al.toArray(new CHSC_ACCOUNTADJUSTMENT[al.size()]);
	}

	/**
	 * True for an adjustment without description and amount.
	 */
	public boolean isBlank()
	{
		return NString.isBlank(getDescription()) && getTotalPrice() == null;
	}
}
