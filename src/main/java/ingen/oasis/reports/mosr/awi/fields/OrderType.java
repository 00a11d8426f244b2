/*
 * Describes the Order Type report field, grouping on the header's numeric OrderType code and
 * showing it as the type's description.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_TYPE;

import java.sql.SQLException;

public class OrderType extends Field
{
	@Override
	public String getFieldName()
	{
		return "Order Type";
	}

	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		// A blank or non-numeric ID throws NumberFormatException here; an unknown code is shown as
		// the code itself.
		int code = Integer.parseInt(strID);
		
		CHSC_PO_TYPE type = CHSC_PO_TYPE.getByCode(context.getAnyConnection(), code);
		if( type != null) strID = type.getDescription();
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "h.OrderType";
	}
}
