// Stand-in for the SQL Anywhere database server: an H2 server in MSSQLServer mode on 127.0.0.1, with the tables of schema/*.sql.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.Server;

import norian.sql.RawConnect;

public class DatabaseServer
{
	public static final int DEFAULT_PORT = 2638;
	/** The login the settings files (preferences-OASIS, istad/util/Preferences.properties) name. */
	public static final String USER = "oasis";
	public static final String PASSWORD = "oasis";
	/**
	 * Settings that make H2 behave like SQL Anywhere where the given SQL needs it: identifiers keep
	 * their case and match in any case, and text compares without case through the collation (not
	 * IGNORECASE, whose columns make H2 fail on a derived table that compares one with ''). They
	 * take effect when the database is opened, which this class always does first.
	 */
	static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;COLLATION=ENGLISH STRENGTH SECONDARY;BUILTIN_ALIAS_OVERRIDE=TRUE";

	static final Pattern patternCreate = Pattern.compile("^CREATE\\s+(?:FORCE\\s+VIEW|TABLE)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?([\\w$]+)", Pattern.CASE_INSENSITIVE);

	Server server;
	Connection conn;

	/** Starts the server on the port given (2638 without one), with its files in target/standin, and keeps running. */
	public static void main(String[] args) throws Exception
	{
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		DatabaseServer ds = start(nPort, new File("target/standin"));
		Runtime.getRuntime().addShutdownHook(new Thread(ds::stop));
		System.out.println("Database stand-in listening on 127.0.0.1:" + ds.getPort() + ", database " + RawConnect.DATABASE_NAME + ", user " + USER);
		Thread.currentThread().join();
	}

	/** For tests: a server on a free port with a new, empty database in a temporary folder. */
	public static DatabaseServer startForTest() throws Exception
	{
		return start(0, Files.createTempDirectory("standin").toFile());
	}

	/** Opens (or creates) the database in the folder, brings its functions and tables up to date, then listens on the port (0: a free one). */
	public static DatabaseServer start(int nPort, File fileDir) throws Exception
	{
		// This listens on loopback only, unlike a SQL Anywhere server, which by default takes
		// TCP/IP connections on every address of the host.
		System.setProperty("h2.bindAddress", "127.0.0.1");
		DatabaseServer ds = new DatabaseServer();
		String strDir = fileDir.getAbsoluteFile().getPath();
		ds.conn = DriverManager.getConnection("jdbc:h2:file:" + strDir + "/" + RawConnect.DATABASE_NAME + SETTINGS, USER, PASSWORD);
		try (Statement stmt = ds.conn.createStatement())
		{
			for (String str : Aliases.DEFINITIONS) stmt.execute(str);
		}
		ds.loadSchemas();
		try (Statement stmt = ds.conn.createStatement())
		{
			for (String str : UniqueName.DEFINITIONS) stmt.execute(str);
		}
		ds.server = Server.createTcpServer("-tcpPort", Integer.toString(nPort), "-baseDir", strDir).start();
		return ds;
	}

	public int getPort()
	{
		return server.getPort();
	}

	public void stop()
	{
		if (server != null) server.stop();
		try
		{
			if (conn != null && !conn.isClosed()) conn.close();
		}
		catch (SQLException ex)
		{
			System.err.println(ex);
		}
	}

	/** Runs every schema/*.sql resource on the class path, in the order of the file names. */
	void loadSchemas() throws IOException
	{
		TreeMap<String, URL> tm = new TreeMap<String, URL>();
		Enumeration<URL> e = DatabaseServer.class.getClassLoader().getResources("schema");
		while (e.hasMoreElements())
		{
			URL url = e.nextElement();
			if (url.getProtocol().equals("file"))
			{
				File[] afile = new File(url.getPath()).listFiles((File dir, String strName) -> strName.endsWith(".sql"));
				for (File file : afile == null ? new File[0] : afile) tm.put(file.getName(), file.toURI().toURL());
			}
			else if (url.getProtocol().equals("jar"))
			{
				Enumeration<JarEntry> entries = ((JarURLConnection)url.openConnection()).getJarFile().entries();
				while (entries.hasMoreElements())
				{
					String strName = entries.nextElement().getName();
					if (strName.startsWith("schema/") && strName.endsWith(".sql") && strName.indexOf('/', 7) < 0)
					{
						tm.put(strName.substring(7), DatabaseServer.class.getClassLoader().getResource(strName));
					}
				}
			}
		}
		for (URL url : tm.values())
		{
			try (InputStream is = url.openStream())
			{
				loadSchema(url.toString(), new String(is.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		// A view (CREATE FORCE VIEW) whose tables come in a later file is made usable now.
		try (ResultSet rset = conn.createStatement().executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE STATUS = 'INVALID'"))
		{
			while (rset.next())
				execute("ALTER VIEW " + rset.getString(1) + " RECOMPILE");
		}
		catch (SQLException ex)
		{
			System.err.println(ex.getMessage());
		}
	}

	/**
	 * Creates the tables (and views) of one schema file that the database lacks. The statements that follow a
	 * CREATE TABLE (its INSERT rows) run only when it has just created its table.
	 */
	void loadSchema(String strFile, String strText)
	{
		boolean bLastCreated = false;
		StringBuilder sb = new StringBuilder();
		for (String strLine : strText.split("\r?\n"))
		{
			strLine = stripComment(strLine);
			sb.append(strLine).append('\n');
			if (!strLine.trim().endsWith(";")) continue;
			String strStatement = sb.toString().trim();
			strStatement = strStatement.substring(0, strStatement.length() - 1).trim();
			sb.setLength(0);
			if (strStatement.isEmpty()) continue;
			try
			{
				Matcher m = patternCreate.matcher(strStatement);
				if (m.find())
				{
					bLastCreated = !tableExists(m.group(1));
					if (bLastCreated)
					{
						execute(strStatement);
						System.out.println("Created table " + m.group(1) + " (" + strFile + ")");
					}
				}
				else if (bLastCreated)
				{
					execute(strStatement);
				}
			}
			catch (SQLException ex)
			{
				System.err.println(strFile + ": " + ex.getMessage());
			}
		}
	}

	/** The line without a -- comment that is not inside a string. */
	static String stripComment(String strLine)
	{
		boolean bInString = false;
		for (int n = 0; n < strLine.length(); n++)
		{
			char c = strLine.charAt(n);
			if (c == '\'') bInString = !bInString;
			else if (!bInString && c == '-' && strLine.startsWith("--", n)) return strLine.substring(0, n);
		}
		return strLine;
	}

	boolean tableExists(String strTable) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_SCHEMA) = 'PUBLIC' AND UPPER(TABLE_NAME) = UPPER(?)"))
		{
			ps.setString(1, strTable);
			try (ResultSet rset = ps.executeQuery())
			{
				rset.next();
				return rset.getInt(1) > 0;
			}
		}
	}

	void execute(String strStatement) throws SQLException
	{
		try (Statement stmt = conn.createStatement())
		{
			stmt.execute(strStatement);
		}
	}
}
