// Stand-in for the norian.cd library: where column-mapped objects are read and written.
package norian.cd;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Date;

import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;

public interface ICDContext
{
	Result execute(Select sel) throws SQLException;

	int insert(DML dml) throws SQLException;

	int update(DML dml) throws SQLException;

	int delete(DML dml) throws SQLException;

	/** Runs an SQL script. */
	void runSQL(InputStream is) throws SQLException, IOException;

	/** The database's clock. */
	Date getDBTime();
}
