/*
 * Describes the Customer report field, grouping on the header's distributor ID; getDBO loads the
 * distributor record and getUserText asks the same factory for its display name.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class Customer extends Field
{
	@Override
	public String getFieldName()
	{
		return "Customer";
	}

	@Override
	public DBObject getDBO(UserContext context, String strID) throws SQLException
	{
		DBObject dbo = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
		return dbo;
	}
	
	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		// The factory's result is returned as is, with no fallback to the raw ID as CSR has.
		return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "h.DistributorID";
	}
}
