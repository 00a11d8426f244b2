// Stand-in for the norian.sql library: writes values and functions as SQL text for a connection's database.
package norian.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Quote
{
	static Quote one;

	/**
	 * The SQL the stand-in database (H2 in its MSSQLServer mode) runs; every connection here
	 * reaches that database, so one instance serves them all.
	 */
	public static Quote getInstance(Connection conn)
	{
		return getDefault();
	}

	public static Quote getDefault()
	{
		if (one == null)
		{
			one = new Quote();
		}
		return one;
	}

	/** A string literal with its quotes doubled, or NULL. */
	public String quote(String str)
	{
		if (str == null) return "NULL";
		return "'" + str.replace("'", "''") + "'";
	}

	public String quote(int n)
	{
		return Integer.toString(n);
	}

	/** A number literal, or NULL. */
	public String quote(java.math.BigDecimal bd)
	{
		return bd == null ? "NULL" : bd.toPlainString();
	}

	/** A timestamp literal, or NULL. */
	public String quote(Date date)
	{
		if (date == null) return "NULL";
		return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date) + "'";
	}

	/** The values quoted and separated by commas, for an IN list; NULL for an empty list. */
	public String quoteArray(List<String> al)
	{
		if (al == null || al.isEmpty()) return "NULL";
		StringBuilder sb = new StringBuilder();
		for (String str : al)
		{
			if (sb.length() > 0) sb.append(',');
			sb.append(quote(str));
		}
		return sb.toString();
	}

	public String getLIKE()
	{
		return " LIKE ";
	}

	public String getConcatenationOperator()
	{
		return "+";
	}

	public String wrapNumberToString(String strExpression)
	{
		return "CAST(" + strExpression + " AS VARCHAR)";
	}

	public String wrapDefaultNullToZero(String strExpression)
	{
		return "COALESCE(" + strExpression + ",0)";
	}

	/** Compares a long text column with a quoted value. */
	public String wrapLargeTextEquals(String strColumn, String strQuotedValue)
	{
		return "CAST(" + strColumn + " AS VARCHAR) = " + strQuotedValue;
	}

	public String wrapGetYear(String strExpression)
	{
		return "YEAR(" + strExpression + ")";
	}

	String wrapFormat(String strExpression, String strFormat)
	{
		return "FORMATDATETIME(" + strExpression + ",'" + strFormat + "')";
	}

	public String wrapFunctionDateToYYYY(String strExpression) { return wrapFormat(strExpression, "yyyy"); }
	public String wrapFunctionDateToMM(String strExpression) { return wrapFormat(strExpression, "MM"); }
	public String wrapFunctionDateToWW(String strExpression) { return wrapFormat(strExpression, "ww"); }
	public String wrapFunctionDateToYYYY_MM(String strExpression) { return wrapFormat(strExpression, "yyyy-MM"); }
	public String wrapFunctionDateToYYYY_MM_DD(String strExpression) { return wrapFormat(strExpression, "yyyy-MM-dd"); }
	public String wrapFunctionDateToYYYY_WW(String strExpression) { return wrapFormat(strExpression, "YYYY-ww"); }
	public String wrapFunctionDateToYYYY_Q(String strExpression) { return wrapFormat(strExpression, "yyyy-''Q''Q"); }

	/** The database server's clock. */
	public Date getServerTime(Connection conn) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery("SELECT CURRENT_TIMESTAMP"))
		{
			rset.next();
			return new Date(rset.getTimestamp(1).getTime());
		}
	}

	/**
	 * Makes string comparisons ignore case until endLiguisticCompare. Oracle needs its session
	 * switched; the stand-in database's character columns already compare without case.
	 */
	public void startLiguisticCompare(Connection conn) throws SQLException
	{
		if (RawConnect.getInstance().isType("Oracle", conn))
		{
			try (Statement stmt = conn.createStatement())
			{
				stmt.execute("ALTER SESSION SET NLS_COMP=LINGUISTIC");
				stmt.execute("ALTER SESSION SET NLS_SORT=BINARY_CI");
			}
		}
	}

	public void endLiguisticCompare(Connection conn) throws SQLException
	{
		if (RawConnect.getInstance().isType("Oracle", conn))
		{
			try (Statement stmt = conn.createStatement())
			{
				stmt.execute("ALTER SESSION SET NLS_COMP=BINARY");
				stmt.execute("ALTER SESSION SET NLS_SORT=BINARY");
			}
		}
	}
}
