// Stand-in for SQL Anywhere's built-in functions, system procedure and system table that the given SQL uses and H2 lacks, defined in H2 by DatabaseServer.
package standin;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import org.h2.api.AggregateFunction;

public class Aliases
{
	/** The statements that define the functions; DatabaseServer runs them at each start. */
	static final String[] DEFINITIONS = {
		"CREATE ALIAS IF NOT EXISTS DATEPART FOR 'standin.Aliases.datePart'",
		// DATEPART's first argument is a bare word; the words that H2 does not reserve are constants
		"CREATE CONSTANT IF NOT EXISTS W VALUE 'w'",
		"CREATE CONSTANT IF NOT EXISTS WEEKDAY VALUE 'weekday'",
		"CREATE ALIAS IF NOT EXISTS STR FOR 'standin.Aliases.str'",
		"CREATE ALIAS IF NOT EXISTS DATALENGTH FOR 'standin.Aliases.dataLength'",
		"CREATE ALIAS IF NOT EXISTS LOCATE FOR 'standin.Aliases.locate'",
		"CREATE ALIAS IF NOT EXISTS TODAY FOR 'standin.Aliases.today'",
		"CREATE ALIAS IF NOT EXISTS STRING FOR 'standin.Aliases.string'",
		"CREATE AGGREGATE IF NOT EXISTS LIST FOR 'standin.Aliases$List'",
		"CREATE ALIAS IF NOT EXISTS PROPERTY FOR 'standin.Aliases.property'",
		"CREATE ALIAS IF NOT EXISTS DB_EXTENDED_PROPERTY FOR 'standin.Aliases.dbExtendedProperty'",
		// the system procedure and table that the database check reads
		"CREATE ALIAS IF NOT EXISTS SA_CONN_INFO FOR 'standin.Aliases.saConnInfo'",
		"CREATE VIEW IF NOT EXISTS SYSFILE AS SELECT 0 AS file_id, DATABASE_PATH() AS file_name, 'system' AS dbspace_name, 1 AS store_type, 0 AS dbspace_id",
	};

	/** DATEPART(part, date): year, quarter, month, week, day, dayofyear, weekday (Sunday is 1), hour, minute, second, millisecond. */
	public static Integer datePart(String strPart, Timestamp ts)
	{
		if (strPart == null || ts == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(ts);
		switch (strPart.toLowerCase())
		{
			case "year": case "yy": case "yyyy": return cal.get(Calendar.YEAR);
			case "quarter": case "qq": case "q": return cal.get(Calendar.MONTH) / 3 + 1;
			case "month": case "mm": case "m": return cal.get(Calendar.MONTH) + 1;
			case "week": case "wk": case "ww": return cal.get(Calendar.WEEK_OF_YEAR);
			case "day": case "dd": case "d": return cal.get(Calendar.DAY_OF_MONTH);
			case "dayofyear": case "dy": case "y": return cal.get(Calendar.DAY_OF_YEAR);
			case "weekday": case "dw": case "w": return cal.get(Calendar.DAY_OF_WEEK);
			case "hour": case "hh": return cal.get(Calendar.HOUR_OF_DAY);
			case "minute": case "mi": case "n": return cal.get(Calendar.MINUTE);
			case "second": case "ss": case "s": return cal.get(Calendar.SECOND);
			case "millisecond": case "ms": return cal.get(Calendar.MILLISECOND);
			default: throw new IllegalArgumentException("DATEPART: unknown date part " + strPart);
		}
	}

	/** STR(number [, length [, decimals]]): the number rounded and right-aligned in length characters (10), stars when it does not fit. */
	public static String str(Double d, Integer nLength, Integer nDecimals)
	{
		if (d == null) return null;
		int nLen = nLength == null ? 10 : nLength;
		String str = String.format("%." + (nDecimals == null ? 0 : nDecimals) + "f", d);
		if (str.length() > nLen) return "*".repeat(nLen);
		return " ".repeat(nLen - str.length()) + str;
	}

	public static String str(Double d, Integer nLength)
	{
		return str(d, nLength, null);
	}

	public static String str(Double d)
	{
		return str(d, null, null);
	}

	/** DATALENGTH(value): the length of a value in bytes. */
	public static Long dataLength(byte[] bytes)
	{
		return bytes == null ? null : (long)bytes.length;
	}

	/** LOCATE(string, search [, start]): where search starts in string (from 1), 0 when it is not there. */
	public static Integer locate(String str, String strSearch, Integer nStart)
	{
		if (str == null || strSearch == null) return null;
		int nFrom = nStart == null || nStart < 1 ? 0 : nStart - 1;
		return str.indexOf(strSearch, nFrom) + 1;
	}

	public static Integer locate(String str, String strSearch)
	{
		return locate(str, strSearch, null);
	}

	/** TODAY(): the current date. */
	public static java.sql.Date today()
	{
		return new java.sql.Date(System.currentTimeMillis());
	}

	/** STRING(value, ...): the values joined into one string, NULL counting as empty. */
	public static String string(String... astr)
	{
		// When every argument is NULL this gives an empty string, unlike SQL Anywhere, where
		// STRING then returns NULL.
		StringBuilder sb = new StringBuilder();
		for (String str : astr)
		{
			if (str != null) sb.append(str);
		}
		return sb.toString();
	}

	/** LIST(value [, delimiter]): the values of a group joined by the delimiter (a comma). */
	public static class List implements AggregateFunction
	{
		StringBuilder sb;

		@Override
		public int getType(int[] anInputTypes)
		{
			return java.sql.Types.VARCHAR;
		}

		@Override
		public void add(Object value)
		{
			Object oValue = value instanceof Object[] ? ((Object[])value)[0] : value;
			String strDelimiter = value instanceof Object[] && ((Object[])value).length > 1 ? String.valueOf(((Object[])value)[1]) : ",";
			if (oValue == null) return;
			if (sb == null) sb = new StringBuilder();
			else sb.append(strDelimiter);
			sb.append(oValue);
		}

		@Override
		public Object getResult()
		{
			return sb == null ? null : sb.toString();
		}
	}

	/** PROPERTY(name): a property of the database server. */
	public static String property(Connection conn, String strName) throws Exception
	{
		switch (strName == null ? "" : strName)
		{
			case "ProductName": return conn.getMetaData().getDatabaseProductName();
			case "ProductVersion": return conn.getMetaData().getDatabaseProductVersion();
			case "Name": return norian.sql.RawConnect.DATABASE_NAME;
			case "MachineName": return InetAddress.getLocalHost().getHostName();
			case "Platform": return System.getProperty("os.name");
			case "NumLogicalProcessors": return Integer.toString(Runtime.getRuntime().availableProcessors());
			default: return null;
		}
	}

	/** CALL SA_CONN_INFO(): the connections to the database, which one blocks each, and whether it has uncommitted work. */
	public static ResultSet saConnInfo(Connection conn) throws SQLException
	{
		// DBNumber, CommLink, the ports and the lock columns are fixed here, unlike SQL Anywhere,
		// which reports each connection's real values.
		return conn.createStatement().executeQuery("SELECT SESSION_ID AS Number, CLIENT_INFO AS Name, USER_NAME AS UserID, 0 AS DBNumber,"
			+ " COALESCE(EXECUTING_STATEMENT_START, SLEEP_SINCE, SESSION_START) AS LastReqTime, SESSION_STATE AS ReqType, 'TCPIP' AS CommLink,"
			+ " CLIENT_ADDR AS NodeAddr, CAST(NULL AS VARCHAR) AS ClientPort, CAST(NULL AS VARCHAR) AS ServerPort, COALESCE(BLOCKER_ID, 0) AS BlockedOn,"
			+ " 0 AS LockIndexID, CAST(NULL AS VARCHAR) AS LockTable, CASE WHEN CONTAINS_UNCOMMITTED THEN 1 ELSE 0 END AS UncommitOps"
			+ " FROM INFORMATION_SCHEMA.SESSIONS");
	}

	/** DB_EXTENDED_PROPERTY(name, dbspace): File, PageSize, FileSize (in pages) or FreePages of the database file. */
	public static String dbExtendedProperty(Connection conn, String strName, String strDBSpace) throws SQLException
	{
		// The dbspace argument is ignored here, so every name answers for the one database file;
		// SQL Anywhere reads the property of the dbspace named.
		if ("File".equals(strName))
		{
			return getValue(conn, "SELECT DATABASE_PATH()");
		}
		long lPageSize = Long.parseLong(getSetting(conn, "info.PAGE_SIZE"));
		switch (strName == null ? "" : strName)
		{
			case "PageSize": return Long.toString(lPageSize);
			case "FileSize": return Long.toString(Long.parseLong(getSetting(conn, "info.FILE_SIZE")) / lPageSize);
			case "FreePages": return Long.toString(Long.parseLong(getSetting(conn, "info.PAGE_COUNT")) - Long.parseLong(getSetting(conn, "info.PAGE_COUNT_LIVE")));
			default: return null;
		}
	}

	static String getSetting(Connection conn, String strName) throws SQLException
	{
		return getValue(conn, "SELECT SETTING_VALUE FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = ?", strName);
	}

	static String getValue(Connection conn, String strQuery, String... astrParameters) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement(strQuery))
		{
			for (int n = 0; n < astrParameters.length; n++) ps.setString(n + 1, astrParameters[n]);
			try (ResultSet rset = ps.executeQuery())
			{
				return rset.next() ? rset.getString(1) : null;
			}
		}
	}
}
