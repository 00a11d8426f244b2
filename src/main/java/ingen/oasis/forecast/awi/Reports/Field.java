/*
 * Base for report fields that supplies defaults: an empty getJoin, which adds nothing to the
 * query, and no database object.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public abstract class Field
	implements IField
	{
	@Override
	public String getJoin()
		{
		return "";
		}

	@Override
	public DBObject getDBO(UserContext context, String variantID)
		throws SQLException
		{
		return null;
		}
	}
