// Stand-in for the norian.cd library: a context that runs Selects, DML and scripts on one JDBC connection.
package norian.cd.ds;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import norian.sql.Quote;
import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;
import norian.sql.runsql.Jdbc;
import norian.util.Debug;

public class CDJdbcContext implements ICDJdbcContext
{
	Connection conn;

	public CDJdbcContext(Connection conn)
	{
		this.conn = conn;
	}

	@Override
	public Connection getConnection()
	{
		return conn;
	}

	@Override
	public Result execute(Select sel) throws SQLException
	{
		PreparedStatement ps = sel.prepare(conn);
		return new Result(ps, ps.executeQuery());
	}

	/** Runs a query given as text. */
	public Result execute(String strQuery) throws SQLException
	{
		Statement stmt = conn.createStatement();
		return new Result(stmt, stmt.executeQuery(strQuery));
	}

	@Override
	public int insert(DML dml) throws SQLException
	{
		try (PreparedStatement ps = dml.prepareInsert(conn))
		{
			return ps.executeUpdate();
		}
	}

	/** Writes the assignments; nothing to write is 0 rows. */
	@Override
	public int update(DML dml) throws SQLException
	{
		if (!dml.hasAssignments()) return 0;
		try (PreparedStatement ps = dml.prepareUpdate(conn))
		{
			return ps.executeUpdate();
		}
	}

	@Override
	public int delete(DML dml) throws SQLException
	{
		try (PreparedStatement ps = dml.prepareDelete(conn))
		{
			return ps.executeUpdate();
		}
	}

	@Override
	public void runSQL(InputStream is) throws SQLException, IOException
	{
		Jdbc.runSQL(conn, is);
	}

	/** The database's clock; this machine's when it cannot be read. */
	@Override
	public Date getDBTime()
	{
		try
		{
			return Quote.getInstance(conn).getServerTime(conn);
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return new Date();
		}
	}
}
