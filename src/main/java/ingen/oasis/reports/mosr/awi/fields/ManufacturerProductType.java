/*
 * Describes the Manufacturer Product Type report field: lines join to their manufacturer and group
 * by its product type, with a missing or empty type grouped as 'Unknown'. Values display as the
 * grouped text.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class ManufacturerProductType extends Field
{
	@Override
	public String getFieldName()
	{
		return "Manufacturer Product Type";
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
		// COALESCE turns a NULL type, including lines with no matching manufacturer through the
		// outer join, into '' so both fall under 'Unknown'.
		return "CASE WHEN COALESCE(mfg.ProductType,'') > '' THEN mfg.ProductType ELSE 'Unknown' END";
	}

	@Override
	public String getJoin()
	{
		// The outer join keeps lines whose manufacturer is absent from CHSC_MANUFACTURERS.
		return "LEFT OUTER JOIN CHSC_MANUFACTURERS mfg \nON mfg.ManufacturerID = line.ManufacturerID \n";
	}
}
