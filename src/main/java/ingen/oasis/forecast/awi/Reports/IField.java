/*
 * Describes a report dimension: its name, the display text for a key, the SQL expression used to
 * select, group and order by it, an extra join appended after FROM, and an optional database
 * object for a key.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public interface IField
	{
	abstract String getFieldName();

	abstract String getUserText(UserContext context, String variantID)
		throws SQLException;

	abstract String getSQLField(Generator g);
	
	abstract String getJoin();

	DBObject getDBO(UserContext context, String variantID)
		throws SQLException;
	}
