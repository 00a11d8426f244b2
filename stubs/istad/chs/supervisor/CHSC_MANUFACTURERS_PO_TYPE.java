// Stand-in for the istad.chs library: a manufacturer's lead time for one kind of purchase order (CHSC_MANUFACTURERS_PO_TYPE).
package istad.chs.supervisor;

import istad.chs.data._CHSC_MANUFACTURERS_PO_TYPE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_MANUFACTURERS_PO_TYPE extends _CHSC_MANUFACTURERS_PO_TYPE
{
	public CHSC_MANUFACTURERS_PO_TYPE(ResultSet res) throws SQLException
	{
		super(res);
	}

	/**
	 * The row of the manufacturer and order kind; null when there is none.
	 */
	public static CHSC_MANUFACTURERS_PO_TYPE getForManufacturerPOType(Connection conn, String strManufacturerID, int nPOType) throws SQLException
	{
		ResultSet res = query(conn, "WHERE ManufacturerID = ? AND POType = ?", strManufacturerID, nPOType);
		CHSC_MANUFACTURERS_PO_TYPE type = res.next() ? new CHSC_MANUFACTURERS_PO_TYPE(res) : null;
		close(res);
		return type;
	}
}
