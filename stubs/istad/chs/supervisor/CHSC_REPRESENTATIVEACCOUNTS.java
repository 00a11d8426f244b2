// Stand-in for the istad.chs library: a representative's account with a manufacturer (CHSC_REPRESENTATIVEACCOUNTS).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_REPRESENTATIVEACCOUNTS;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REPRESENTATIVEACCOUNTS extends _CHSC_REPRESENTATIVEACCOUNTS
{
	public CHSC_REPRESENTATIVEACCOUNTS(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_REPRESENTATIVES rep)
	{
		setManufacturerID(mfg.getManufacturerID());
		setRepresentativeID(rep.getRepresentativeID());
	}

	public CHSC_REPRESENTATIVEACCOUNTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static CHSC_REPRESENTATIVEACCOUNTS[] getManufacturerAccounts(UserContext context, String strManufacturerID) throws SQLException
	{
		ArrayList<CHSC_REPRESENTATIVEACCOUNTS> al = new ArrayList<CHSC_REPRESENTATIVEACCOUNTS>();
		ResultSet res = query(context.getAnyConnection(), "WHERE ManufacturerID = ? ORDER BY RepresentativeID", strManufacturerID);
		while (res.next())
			al.add(new CHSC_REPRESENTATIVEACCOUNTS(res));
		close(res);
		return al.toArray(new CHSC_REPRESENTATIVEACCOUNTS[al.size()]);
	}
}
