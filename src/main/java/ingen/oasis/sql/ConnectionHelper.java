package ingen.oasis.sql;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs one query on the user's connection and hands each row to processRow; the statement is
 * closed afterwards, the connection stays open.
 * <PRE>
 * new ConnectionHelper(context, strQuery)
 * {
 *     protected void processRow(ResultSet rs) throws Exception { ... }
 * }.process();
 * </PRE>
 */
public abstract class ConnectionHelper
{
	UserContext context;
	String strQuery;

	public ConnectionHelper(UserContext context, String strQuery)
	{
		this.context = context;
		this.strQuery = strQuery;
	}

	/**
	 * Runs the query; an exception from the query or a row ends it and goes to the caller.
	 */
	public void process() throws Exception
	{
		// The connection belongs to the context and stays open. Try-with-resources closes the
		// result set, then the statement, even when processRow throws.
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rs = stmt.executeQuery(strQuery))
		{
			// Rows go to processRow in the order the query returns them. An empty result never
			// calls it.
			while (rs.next())
				processRow(rs);
		}
	}

	protected abstract void processRow(ResultSet rs) throws Exception;
}
