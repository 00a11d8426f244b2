/*
 * Describes the Manufacturer report field on the order line's manufacturer ID, shown as the
 * manufacturer name. getInternalIdFromDisplayId goes the other way, looking a manufacturer up by
 * name and returning its ID, so a displayed name can be turned back into the value the SQL column
 * holds.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class Manufacturer extends Field
{
	@Override
	public String getFieldName()
	{
		return "Manufacturer";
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
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strID);
	}

	@Override
	public String getInternalIdFromDisplayId(UserContext context, String strName) throws SQLException {
		// The name must resolve to a manufacturer, since its ID is read straight from the lookup
		// result.
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strName).getManufacturerID();
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "line.ManufacturerID";
	}
}
