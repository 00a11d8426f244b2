// Stand-in for the istad.chs library: what the generated row bases share (statements with parameters, conversions of values by name).
package istad.chs.data;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

final class DataRow
{
	static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy"};

	static boolean equal(Object o1, Object o2)
	{
		if (o1 instanceof BigDecimal && o2 instanceof BigDecimal)
			return ((BigDecimal) o1).compareTo((BigDecimal) o2) == 0;
		if (o1 instanceof byte[] && o2 instanceof byte[])
			return Arrays.equals((byte[]) o1, (byte[]) o2);
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	static void set(PreparedStatement ps, int nIndex, Object o) throws SQLException
	{
		if (o instanceof Date && !(o instanceof Timestamp))
			o = new Timestamp(((Date) o).getTime());
		ps.setObject(nIndex, o);
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE with the values of the arrays as its parameters, in order.
	 */
	static int execute(Connection conn, String strSQL, Object[]... aValues) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			int nIndex = 1;
			for (Object[] values : aValues)
				for (Object o : values)
					set(ps, nIndex++, o);
			return ps.executeUpdate();
		}
	}

	/**
	 * Runs strSelect with a WHERE of the columns whose value is not null; the statement closes with the result set.
	 */
	static ResultSet query(Connection conn, String strSelect, String[] astrColumns, Object... values) throws SQLException
	{
		StringBuilder sb = new StringBuilder(strSelect);
		String strWord = " WHERE ";
		for (int n = 0; n < astrColumns.length; n++)
			if (values[n] != null)
			{
				sb.append(strWord).append(astrColumns[n]).append(" = ?");
				strWord = " AND ";
			}
		PreparedStatement ps = conn.prepareStatement(sb.toString());
		int nIndex = 1;
		for (Object o : values)
			if (o != null)
				set(ps, nIndex++, o);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * Runs a SELECT with the values as its parameters, in order; the statement closes with the result set.
	 */
	static ResultSet select(Connection conn, String strSQL, Object... values) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(strSQL);
		int nIndex = 1;
		for (Object o : values)
			set(ps, nIndex++, o);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	static String toString(Object o)
	{
		if (o instanceof Date)
			return new SimpleDateFormat(FORMATS[0]).format((Date) o);
		return o == null ? null : o.toString();
	}

	static int toInt(String str)
	{
		return str == null || str.trim().isEmpty() ? 0 : Integer.parseInt(str.trim());
	}

	static double toDouble(String str)
	{
		return str == null || str.trim().isEmpty() ? 0 : Double.parseDouble(str.trim());
	}

	static BigDecimal toBigDecimal(String str)
	{
		return str == null || str.trim().isEmpty() ? null : new BigDecimal(str.trim().replace(",", "").replace("$", ""));
	}

	static Date toDate(String str)
	{
		if (str == null || str.trim().isEmpty())
			return null;
		for (String strFormat : FORMATS)
		{
			try
			{
				return new SimpleDateFormat(strFormat).parse(str.trim());
			} catch (ParseException ex)
			{
				// the next form is tried
			}
		}
		throw new IllegalArgumentException("Not a date: " + str);
	}
}
