// Stand-in for the istad.chs library: the program's mode (GUI, WEB, batch), the login's connection pool and the database's id, version and release.
package istad.chs;

import istad.util.Preferences;

import java.sql.Connection;
import java.sql.SQLException;

import norian.sql.ConnectionPool;
import norian.sql.RawConnect_options;
import norian.util.Debug;

public class DBLogin
{
	static final int MODE_BATCH = 0;
	static final int MODE_GUI = 1;
	static final int MODE_WEB = 2;

	static int nMode = MODE_BATCH;
	static boolean bO4 = false;
	static ConnectionPool pool = null;
	static Connection connAny = null;
	static CHSC_SOFTWARE software = null;

	public static void setGUI()
	{
		nMode = MODE_GUI;
	}

	public static void setWEB()
	{
		nMode = MODE_WEB;
	}

	public static void setBatch()
	{
		nMode = MODE_BATCH;
	}

	public static void setO4()
	{
		bO4 = true;
	}

	public static boolean isGUI()
	{
		return nMode == MODE_GUI;
	}

	public static boolean isWEB()
	{
		return nMode == MODE_WEB;
	}

	/**
	 * The login's pool, opened on first use with the database settings of the preferences.
	 */
	public static synchronized ConnectionPool getConnectionPool() throws Exception
	{
		if (pool == null)
		{
			RawConnect_options options = new RawConnect_options();
			options.setApplicationName(bO4 ? "OASIS-O4" : "OASIS");
			options.setAutoCommit(false);
			options.setConnectionName("OASIS-Login");
			pool = new ConnectionPool(Preferences.get("DBKind", "Sybase"), Preferences.get("DBServer", "localhost"), Preferences.get("DBPort", "2638"),
					Preferences.get("DBUser", "oasis"), Preferences.get("DBPassword", ""), options);
			pool.setDebug(Preferences.get("DBDebug", "N").equals("Y"));
			pool.setDebugSpeedOnly(Preferences.get("DBDebug", "N").equals("S"));
		}
		return pool;
	}

	/**
	 * The one connection the login shares with whoever needs a connection; taken again when it was closed.
	 */
	public static synchronized Connection getAnyConnection() throws Exception
	{
		if (connAny == null || connAny.isClosed())
			connAny = getTestConnection();
		return connAny;
	}

	/**
	 * A connection of its own from the login's pool, checked to answer before it is handed out.
	 */
	public static Connection getTestConnection() throws Exception
	{
		Connection conn = getConnectionPool().getConnectionNoWait("istad.chs.DBLogin");
		if (conn == null)
			throw new Exception("Busy - no database connection free");
		if (!conn.isValid(10))
			throw new Exception("The database does not answer");
		return conn;
	}

	static synchronized void setSoftware(CHSC_SOFTWARE s)
	{
		if (s != null)
			software = s;
	}

	public static CHSC_SOFTWARE getSoftware(Connection conn) throws SQLException
	{
		if (software == null)
			setSoftware(CHSC_SOFTWARE.getVersion(conn));
		return software;
	}

	public static String getDBID()
	{
		try
		{
			CHSC_SOFTWARE s = getSoftware(getAnyConnection());
			return s == null ? null : s.getDatabaseID();
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/**
	 * The database id as last read from CHSC_SOFTWARE, by whatever connection read it.
	 */
	public static String getDBIDStatic()
	{
		if (software != null)
			return software.getDatabaseID();
		return getDBID();
	}

	/**
	 * The code's version: the specification version of the packaged jar, else the version that the program shows.
	 */
	public static String getVersion()
	{
		String str = DBLogin.class.getPackage().getSpecificationVersion();
		return str == null ? "4.0" : str;
	}

	/**
	 * The code's release: the implementation version of the packaged jar, else the version.
	 */
	public static String getRelease()
	{
		String str = DBLogin.class.getPackage().getImplementationVersion();
		return str == null ? getVersion() : str;
	}
}
