/*
 * Describes one pivot dimension for the generators: its name, how stored values map to display
 * text and back, the database object for an id, and the SQL expression, join and split text
 * spliced into report queries.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public interface IField {

	public String getFieldName();
	public String getUserText(UserContext context, String strValue) throws SQLException;
	public String getInternalIdFromDisplayId(UserContext context,String strDisplayId) throws SQLException;
    public DBObject getDBO(UserContext context,String strIID) throws SQLException;
    public String getSQLField(Generator gen);
    public String getJoin();
    public String getSplitField();
}
