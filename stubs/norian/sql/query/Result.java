// Stand-in for the norian.sql library: the rows a query returned, read by column number.
package norian.sql.query;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class Result
{
	Statement stmt;
	ResultSet rset;

	/** Takes over the statement and its result set; close() closes both. */
	public Result(Statement stmt, ResultSet rset)
	{
		this.stmt = stmt;
		this.rset = rset;
	}

	public boolean next() throws SQLException
	{
		return rset.next();
	}

	public void close() throws SQLException
	{
		rset.close();
		stmt.close();
	}

	/** The number (from 1) of the column with this name in any case, or 0 when the query has no such column. */
	public int getColumnIndex(String strColumn) throws SQLException
	{
		ResultSetMetaData md = rset.getMetaData();
		for (int n = 1; n <= md.getColumnCount(); n++)
		{
			if (md.getColumnLabel(n).equalsIgnoreCase(strColumn)) return n;
		}
		return 0;
	}

	public String getStringValue(int nColumn) throws SQLException
	{
		return rset.getString(nColumn);
	}

	/** The value, 0 for NULL. */
	public int getIntegerValue(int nColumn) throws SQLException
	{
		return rset.getInt(nColumn);
	}

	public Date getDateValue(int nColumn) throws SQLException
	{
		Timestamp ts = rset.getTimestamp(nColumn);
		return ts == null ? null : new Date(ts.getTime());
	}

	public BigDecimal getBigDecimalValue(int nColumn) throws SQLException
	{
		return rset.getBigDecimal(nColumn);
	}
}
