// Stand-in for the istad.chs.shipments library: a line of a shipment: when an order line is scheduled (DateType 1) or shipped (table CHSC_SHIPMENTLINE).
package istad.chs.shipments;

import istad.chs.data._CHSC_SHIPMENTLINE;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_SHIPMENTLINE extends _CHSC_SHIPMENTLINE
{
	public CHSC_SHIPMENTLINE(ResultSet rset) throws SQLException
	{
		super(rset);
	}
}
