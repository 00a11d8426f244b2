// Stand-in for the istad.chs library: a workgroup that uses a price list for quotes ("Q") or orders ("O") (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP extends _CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP
{
	public CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(UserContext context)
	{
	}

	public CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] getForPriceList(UserContext context, String strDBID, int nPartsListIDN) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP> al = new ArrayList<CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP>();
		ResultSet res = query(context.getAnyConnection(), "WHERE DBID = ? AND PartsListIDN = ? ORDER BY Application, WorkgroupID", strDBID, nPartsListIDN);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(res));
		close(res);
		return al.toArray(new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[al.size()]);
	}

	public boolean isQuotes()
	{
		return NString.equals(NString.trim(getApplication()), "Q");
	}
}
