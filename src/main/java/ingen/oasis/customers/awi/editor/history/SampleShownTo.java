/*
 * Loads the sample showings and catalog drops recorded against a distributor and exposes each row
 * as an IAdHoc history event. getForCustomer runs the query and builds one instance per row.
 * getWhat and getObject produce the strings that CustomerHistoryItem uses to detect samples and to
 * look up the kit.
 */
package ingen.oasis.customers.awi.editor.history;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class SampleShownTo implements IAdHoc
{
	String strSampleType;
	String strItem;
	String strNotes;
	Date date;
	String strWho;
	String kitID;
	String dbid;
	
	/**
	 * Reads columns by position, so this order must match the SELECT list in getForCustomer.
	 */
	public SampleShownTo(ResultSet res) throws SQLException
	{
		strSampleType = res.getString(1);
		strItem = res.getString(2);
		strNotes = res.getString(3);
		date = res.getDate(4);
		strWho = res.getString(5);
		kitID = res.getString(6);
		dbid = res.getString(7);
	}

	@Override
	public String getWhat()
	{
		String str;
		if (StringExtras.isBlankNULL(strNotes))
		{
			str = strItem;
		}
		else
		{
			str = strItem + " - " + strNotes;
		}
		// Type "C" marks a catalog; any other value, null included, is treated as a sample.
		if (strSampleType != null && strSampleType.equals("C"))
		{
			str = "Left catalog " + str;
		}
		else
		{
			str = "Shown sample " + str;
		}
		return str;
	}

	/**
	 * Produces "dbid,kitID", which CustomerHistoryItem splits apart again.
	 */
	@Override
	public String getObject()
	{
		return dbid + "," + kitID;
	}

	@Override
	public Date getWhen()
	{
		return date;
	}

	@Override
	public String getWho()
	{
		return strWho;
	}
	
	/**
	 * Unless both dates are given, the query covers the whole history. Otherwise it keeps
	 * checkouts whose DateOut falls between dateEnd and dateStart inclusive, with dateStart as the
	 * later bound. Rows come back in ascending DateOut order.
	 */
	public static ArrayList<IAdHoc> getForCustomer(UserContext context, CHSC_DISTRIBUTORS dist, Date dateStart, Date dateEnd) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		String strQuery = "";
		if (dateStart == null || dateEnd == null)
		{
			strQuery = "SELECT i.SampleType, i.PartNumber, s.Comments, ck.DateOut, ck.UserID, i.SampleKitID, i.DBID FROM SMPL_ITEM i, SMPL_ITEM_CHECKOUT ck, SMPL_ITEM_SHOWNTO s "
			+ " WHERE i.DBID = ck.DBID "
			+ " AND i.SampleKitID = ck.SampleKitID "
			+ " AND s.DBID = ck.DBID "
			+ " AND s.SampleKitID = ck.SampleKitID "
			+ " AND s.CheckoutID = ck.CheckoutID "
			+ " AND s.DistributorID = " + DBObject.quote(dist.getDistributorID())
			+ " ORDER BY ck.DateOut";
		}
		else
		{
			strQuery = "SELECT i.SampleType, i.PartNumber, s.Comments, ck.DateOut, ck.UserID, i.SampleKitID, i.DBID FROM SMPL_ITEM i, SMPL_ITEM_CHECKOUT ck, SMPL_ITEM_SHOWNTO s "
					+ " WHERE i.DBID = ck.DBID "
					+ " AND i.SampleKitID = ck.SampleKitID "
					+ " AND s.DBID = ck.DBID "
					+ " AND s.SampleKitID = ck.SampleKitID "
					+ " AND s.CheckoutID = ck.CheckoutID "
					+ " AND s.DistributorID = " + DBObject.quote(dist.getDistributorID())
					+ " AND ck.DateOut <= " + DBObject.quote(conn, dateStart)
					+ " AND ck.DateOut >= " + DBObject.quote(conn, dateEnd)
					+ " ORDER BY ck.DateOut";

		}
		ResultSet res = conn.createStatement().executeQuery(strQuery);
		ArrayList<IAdHoc> v = new ArrayList<IAdHoc>();
		while (res.next())
		{
			v.add(new SampleShownTo(res));
		}
		DBObject.close(res);
		return v;
	}

}
