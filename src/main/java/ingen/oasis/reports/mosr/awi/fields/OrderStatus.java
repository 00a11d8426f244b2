/*
 * Describes the Order Status report field, grouping on the header's numeric Status code and
 * showing it as the status name looked up through any connection from the context.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_STATUS;

import java.sql.SQLException;

public class OrderStatus extends Field
{
	@Override
	public String getFieldName()
	{
		return "Order Status";
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		// The ID must parse as an int, so a blank or non-numeric value throws
		// NumberFormatException; an unknown code is shown as the code itself.
		int code = Integer.parseInt(strID);
		
		CHSC_PO_STATUS status = CHSC_PO_STATUS.getByCode(context.getAnyConnection(), code);
		if( status != null) strID = status.getName();
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "h.Status";
	}
}
