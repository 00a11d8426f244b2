// Stand-in for the istad.chs.samples library: one lending of a sample kit to a user (table SMPL_ITEM_CHECKOUT); it is current until it has a DateIn.
package istad.chs.samples;

import istad.chs.UserContext;
import istad.chs.data._SMPL_ITEM_CHECKOUT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class SMPL_ITEM_CHECKOUT extends _SMPL_ITEM_CHECKOUT
{
	public SMPL_ITEM_CHECKOUT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SMPL_ITEM_CHECKOUT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SMPL_ITEM_CHECKOUT> al = new ArrayList<SMPL_ITEM_CHECKOUT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SMPL_ITEM_CHECKOUT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SMPL_ITEM_CHECKOUT(rset));
				}
			}
		}
		return al.toArray(new SMPL_ITEM_CHECKOUT[0]);
	}

	public SMPL_ITEM_CHECKOUT(UserContext context, SMPL_ITEM item)
	{
		strDBID = item.getDBID();
		nSampleKitID = item.getSampleKitID();
		strUserID = context.getUserID();
		dtDateOut = context.getDBTime();
	}

	/**
	 * Sets the date the kit is expected back; a date before the checkout is refused.
	 */
	public void setExpectedDateInTest(UserContext context, Date date) throws SQLException
	{
		if (date != null && dtDateOut != null && date.before(dtDateOut))
		{
			throw new SQLException("The expected return date is before the checkout date.");
		}
		setExpectedDateIn(date);
	}

	public static SMPL_ITEM_CHECKOUT getCurrentCheckout(Connection conn, SMPL_ITEM item) throws SQLException
	{
		SMPL_ITEM_CHECKOUT[] a = load(conn, "WHERE DBID = ? AND SampleKitID = ? AND DateIn IS NULL ORDER BY CheckoutID DESC", item.getDBID(), item.getSampleKitID());
		return (a.length > 0) ? a[0] : null;
	}

	public static SMPL_ITEM_CHECKOUT[] getMyCurrentCheckout(Connection conn, String strUserID) throws SQLException
	{
		return load(conn, "WHERE UserID = ? AND DateIn IS NULL ORDER BY DateOut", strUserID);
	}

	public static SMPL_ITEM_CHECKOUT[] getKitCheckouts(Connection conn, SMPL_ITEM item) throws SQLException
	{
		return load(conn, "WHERE DBID = ? AND SampleKitID = ? ORDER BY CheckoutID DESC", item.getDBID(), item.getSampleKitID());
	}
}
