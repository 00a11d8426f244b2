// Stand-in for the istad.chs.swing library: the link text that names a database object ("distributor:ACME", "quote:DB1:12").
package istad.chs.swing;

import istad.chs.dba.HeaderRecord;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

public class OASISLink
{
	/**
	 * The object's kind in lower case, then its key, joined with colons: "distributor:ID",
	 * "manufacturer:ID", and for transactions their class name, DBID and ID.
	 */
	public static String createURL(DBObject dbo)
	{
		if (dbo instanceof CHSC_DISTRIBUTORS)
		{
			return "distributor:" + ((CHSC_DISTRIBUTORS) dbo).getDistributorID();
		}
		if (dbo instanceof CHSC_MANUFACTURERS)
		{
			return "manufacturer:" + ((CHSC_MANUFACTURERS) dbo).getManufacturerID();
		}
		String strKind = dbo.getClass().getSimpleName().replace("CHSC_", "").toLowerCase();
		if (dbo instanceof HeaderRecord)
		{
			HeaderRecord hr = (HeaderRecord) dbo;
			return strKind + ":" + hr.getDBID() + ":" + hr.getMyID();
		}
		return strKind + ":" + dbo.getKeyWhere();
	}
}
