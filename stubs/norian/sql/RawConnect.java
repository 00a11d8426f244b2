// Stand-in for the norian.sql library: opens JDBC connections by database kind and tells a connection's kind.
package norian.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class RawConnect
{
	/**
	 * DBKind "Sybase" (SQL Anywhere) is served here by the stand-in database, an H2 server in its
	 * MSSQLServer mode that holds one database under this name.
	 */
	public static final String DATABASE_NAME = "OASIS";

	static RawConnect one;

	public static RawConnect getInstance()
	{
		if (one == null)
		{
			one = new RawConnect();
		}
		return one;
	}

	/**
	 * Opens a connection to the server and port for the kind of database; only the kind "Sybase"
	 * has a driver here.
	 */
	public Connection connect(String strKind, String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws SQLException
	{
		if (!"Sybase".equalsIgnoreCase(strKind))
		{
			throw new SQLException("No JDBC driver for database kind " + strKind);
		}
		// HOUR as a plain word, as SQL Anywhere reads DATEPART(hour, ...) (see CS_SYNC_HISTORY in schema/business.sql)
		String strURL = "jdbc:h2:tcp://" + strServer + ":" + strPort + "/" + DATABASE_NAME + ";MODE=MSSQLServer;NON_KEYWORDS=HOUR";
		Properties props = new Properties();
		props.setProperty("user", strUser == null ? "" : strUser);
		props.setProperty("password", strPassword == null ? "" : strPassword);
		Connection conn = DriverManager.getConnection(strURL, props);
		if (options != null)
		{
			conn.setAutoCommit(options.isAutoCommit());
		}
		return conn;
	}

	/**
	 * The kind of database behind a connection: "Sybase", "SQLServer", "Oracle", "PostgreSQL" or
	 * the product name. The stand-in H2 server runs in its MSSQLServer mode, so it counts as
	 * "SQLServer".
	 */
	public String getType(Connection conn) throws SQLException
	{
		String strProduct = conn.getMetaData().getDatabaseProductName();
		if (strProduct.equals("H2") || strProduct.contains("SQL Server")) return "SQLServer";
		if (strProduct.contains("Anywhere") || strProduct.contains("Sybase")) return "Sybase";
		if (strProduct.contains("Oracle")) return "Oracle";
		return strProduct;
	}

	public boolean isType(String strKind, Connection conn)
	{
		try
		{
			return conn != null && strKind.equalsIgnoreCase(getType(conn));
		}
		catch (SQLException ex)
		{
			return false;
		}
	}
}
