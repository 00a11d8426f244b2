package ingen.oasis.batch.service;

import istad.sql.RawConnect;
import istad.util.Preferences;

import java.sql.Connection;
import java.sql.SQLException;

import norian.util.CLI;
import norian.util.Debug;

/**
 * The database a batch program works on: kind ("Sybase", "SQLServer", "Oracle"), server, port,
 * user and password, and whether its SQL is logged ("Y").
 */
public class Database
{
	String strKind;
	String strServer;
	String strPort;
	String strUser;
	String strPassword;
	boolean bDebug;

	public Database(String strKind, String strServer, String strPort, String strUser, String strPassword, String strDebug)
	{
		this.strKind = strKind;
		this.strServer = strServer;
		this.strPort = strPort;
		this.strUser = strUser;
		this.strPassword = strPassword;
		this.bDebug = "Y".equals(strDebug);
	}

	/**
	 * From the command line (-kind, -server, -port, -user, -password, -debug); what it leaves out
	 * comes from the preferences.
	 */
	public Database(CLI cli)
	{
		// Each value comes from its switch, then its preference, then the default here. The
		// password has no default and stays null when neither gives one.
		this(get(cli, "-kind", "DBKind", "Sybase"), get(cli, "-server", "DBServer", "localhost"), get(cli, "-port", "DBPort", "2638"),
				get(cli, "-user", "DBUser", "oasis"), get(cli, "-password", "DBPassword", null), get(cli, "-debug", "DBDebug", "N"));
	}

	static String get(CLI cli, String strSwitch, String strPreference, String strDefault)
	{
		String str = cli.getNextAfterBasicSwitch(strSwitch);
		// A switch that is present wins even over a preference that is set.
		return (str == null) ? Preferences.get(strPreference, strDefault) : str;
	}

	/**
	 * A new connection to the database, with auto commit off: the batch programs commit their
	 * own work.
	 */
	public Connection getConnection() throws SQLException
	{
		// Each call opens a new connection that the caller must close.
		Connection conn = RawConnect.getConnection(strKind, strServer, strPort, strUser, strPassword);
		conn.setAutoCommit(false);
		// The log line names kind, server, port and user, and leaves out the password.
		if (bDebug)
			Debug.getInstance().log("Connected to " + strKind + " " + strServer + ":" + strPort + " as " + strUser);
		return conn;
	}
}
