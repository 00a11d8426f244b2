/*
 * Describes the CSR report field, which groups by the order header's CSR user ID and displays each
 * ID as that user's full name.
 */
package ingen.oasis.reports.mosr.awi.fields;

import ingen.oasis.reports.mosr.awi.Field;
import ingen.oasis.reports.mosr.awi.Generator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CSR extends Field
{
	@Override
	public String getFieldName()
	{
		return "CSR";
	}

	@Override
	public DBObject getDBO(UserContext context, String strID) throws SQLException
	{
		DBObject dbo = CHSC_USERS.getUser(context, strID);
		return dbo;
	}

	@Override
	public String getUserText(UserContext context, String strID) throws SQLException
	{
		CHSC_USERS u = CHSC_USERS.getUser(context, strID);
		// When no user is found the raw ID is shown unchanged.
		if( u != null) strID = u.getFullName();
		return strID;
	}

	@Override
	public String getSQLField(Generator gen)
	{
		return "h.CSRUserID";
	}	
}
