// Stand-in for the istad.chs.shipments library: a shipment of a purchase order (table CHSC_SHIPMENT).
package istad.chs.shipments;

import istad.chs.data._CHSC_SHIPMENT;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_SHIPMENT extends _CHSC_SHIPMENT
{
	public CHSC_SHIPMENT(ResultSet rset) throws SQLException
	{
		super(rset);
	}
}
