/*
 * Groups on the same line.ManufacturerID column as Manufacturer but displays the raw ID rather
 * than the name, while getDBO still loads the full manufacturer record.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class ManufacturerID extends Field
{
	@Override
	public String getFieldName()
	{
		return "ManufacturerID";
	}

	@Override
	public DBObject getDBO(UserContext context, String strID) throws SQLException
	{
		DBObject dbo = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID);
		return dbo;
	}

	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "line.ManufacturerID";
	}
}
