// Stand-in for the istad.chs library: a customer's account with a manufacturer: number, discount, program and terms (CHSC_DISTRIBUTORACCOUNTS).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_DISTRIBUTORACCOUNTS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DISTRIBUTORACCOUNTS extends _CHSC_DISTRIBUTORACCOUNTS
{
	public CHSC_DISTRIBUTORACCOUNTS(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_DISTRIBUTORS dist)
	{
		setManufacturerID(mfg.getManufacturerID());
		setDistributorID(dist.getDistributorID());
	}

	public CHSC_DISTRIBUTORACCOUNTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_DISTRIBUTORACCOUNTS[] load(UserContext context, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTORACCOUNTS> al = new ArrayList<CHSC_DISTRIBUTORACCOUNTS>();
		ResultSet res = query(context.getAnyConnection(), strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTORACCOUNTS(res));
		close(res);
		return al.toArray(new CHSC_DISTRIBUTORACCOUNTS[al.size()]);
	}

	public static CHSC_DISTRIBUTORACCOUNTS[] getManufacturerAccounts(UserContext context, String strManufacturerID) throws SQLException
	{
		return load(context, "WHERE ManufacturerID = ? ORDER BY DistributorID", strManufacturerID);
	}

	public static CHSC_DISTRIBUTORACCOUNTS[] getDistributorAccounts(UserContext context, String strDistributorID) throws SQLException
	{
		return load(context, "WHERE DistributorID = ? ORDER BY ManufacturerID", strDistributorID);
	}
}
