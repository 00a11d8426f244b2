// Stand-in for the norian.cd library: a data store that writes its own SQL on the context's JDBC connection.
package norian.cd.ds;

import java.sql.Connection;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;
import norian.cd.ICDObject;

public abstract class CDJdbc<T extends ICDObject> implements ICDDataStore<T>
{
	/** The connection of a JDBC context. */
	public Connection getConnection(ICDContext cdcontext)
	{
		return ((ICDJdbcContext)cdcontext).getConnection();
	}
}
