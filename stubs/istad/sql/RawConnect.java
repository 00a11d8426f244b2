// Stand-in for the istad.sql library: opens a connection and remembers its settings, tells a connection's kind.
package istad.sql;

import java.sql.Connection;
import java.sql.SQLException;

import norian.sql.RawConnect_options;

public class RawConnect
{
	static String strLastServerKind;
	static String strLastServer;
	static String strLastPort;
	static String strLastUser;
	static String strLastPassword;

	/** Opens a connection (auto-commit off) and keeps its settings as the last ones used. */
	public static Connection getConnection(String strKind, String strServer, String strPort, String strUser, String strPassword) throws SQLException
	{
		RawConnect_options options = new RawConnect_options();
		options.setAutoCommit(false);
		Connection conn = norian.sql.RawConnect.getInstance().connect(strKind, strServer, strPort, strUser, strPassword, options);
		strLastServerKind = strKind;
		strLastServer = strServer;
		strLastPort = strPort;
		strLastUser = strUser;
		strLastPassword = strPassword;
		return conn;
	}

	public static String getLastServerKind() { return strLastServerKind; }
	public static String getLastServer() { return strLastServer; }
	public static String getLastPort() { return strLastPort; }
	public static String getLastUser() { return strLastUser; }
	public static String getLastPassword() { return strLastPassword; }

	public static boolean isSybase(Connection conn)
	{
		return norian.sql.RawConnect.getInstance().isType("Sybase", conn);
	}

	public static boolean isMSSQL(Connection conn)
	{
		return norian.sql.RawConnect.getInstance().isType("SQLServer", conn);
	}
}
