// Stand-in for the norian.cd library: a context that works on a JDBC connection.
package norian.cd.ds;

import java.sql.Connection;

import norian.cd.ICDContext;

public interface ICDJdbcContext extends ICDContext
{
	Connection getConnection();
}
