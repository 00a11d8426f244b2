// Stand-in for the istad.chs library: finds manufacturers' warehouses (CHSC_MANUFACTURER_WAREHOUSE).
package istad.chs.supervisor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_WAREHOUSE_Factory
{
	static CHSC_MANUFACTURER_WAREHOUSE_Factory one = null;

	public static synchronized CHSC_MANUFACTURER_WAREHOUSE_Factory getInstance()
	{
		if (one == null)
			one = new CHSC_MANUFACTURER_WAREHOUSE_Factory();
		return one;
	}

	/**
	 * The manufacturer's warehouse strCode; null when there is none.
	 */
	public CHSC_MANUFACTURER_WAREHOUSE getManufacturerWarehouse(Connection conn, String strManufacturerID, String strCode) throws SQLException
	{
		ResultSet res = CHSC_MANUFACTURER_WAREHOUSE.find(conn, "WHERE ManufacturerID = ? AND WarehouseCode = ?", strManufacturerID, strCode);
		CHSC_MANUFACTURER_WAREHOUSE warehouse = res.next() ? new CHSC_MANUFACTURER_WAREHOUSE(res) : null;
		CHSC_MANUFACTURER_WAREHOUSE.close(res);
		return warehouse;
	}
}
