// Stand-in for the istad.chs.samples library: a customer (and contact) a checked-out sample kit was shown to or left with (table SMPL_ITEM_SHOWNTO).
package istad.chs.samples;

import istad.chs.data._SMPL_ITEM_SHOWNTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SMPL_ITEM_SHOWNTO extends _SMPL_ITEM_SHOWNTO
{
	public SMPL_ITEM_SHOWNTO(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SMPL_ITEM_SHOWNTO[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SMPL_ITEM_SHOWNTO> al = new ArrayList<SMPL_ITEM_SHOWNTO>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SMPL_ITEM_SHOWNTO " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SMPL_ITEM_SHOWNTO(rset));
				}
			}
		}
		return al.toArray(new SMPL_ITEM_SHOWNTO[0]);
	}

	public SMPL_ITEM_SHOWNTO(SMPL_ITEM_CHECKOUT ck, String strDistributorID)
	{
		strDBID = ck.getDBID();
		nSampleKitID = ck.getSampleKitID();
		nCheckoutID = ck.getCheckoutID();
		this.strDistributorID = strDistributorID;
	}

	public static SMPL_ITEM_SHOWNTO[] getForCheckout(Connection conn, String strDBID, int nSampleKitID, int nCheckoutID) throws SQLException
	{
		return load(conn, "WHERE DBID = ? AND SampleKitID = ? AND CheckoutID = ? ORDER BY ShownToID", strDBID, nSampleKitID, nCheckoutID);
	}

	public static SMPL_ITEM_SHOWNTO getShownTo(Connection conn, String strDBID, int nSampleKitID, int nCheckoutID, String strDistributorID) throws SQLException
	{
		SMPL_ITEM_SHOWNTO[] a = load(conn, "WHERE DBID = ? AND SampleKitID = ? AND CheckoutID = ? AND DistributorID = ? ORDER BY ShownToID", strDBID, nSampleKitID, nCheckoutID, strDistributorID);
		return (a.length > 0) ? a[0] : null;
	}

	public static SMPL_ITEM_SHOWNTO[] getAllForContact(Connection conn, String strContactDBID, int nContactID) throws SQLException
	{
		return load(conn, "WHERE ContactDBID = ? AND ContactID = ? ORDER BY DBID, SampleKitID, CheckoutID", strContactDBID, nContactID);
	}
}
