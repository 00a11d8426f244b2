// Stand-in for the istad.sql library: the base of a class that holds one row of a database table.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import norian.sql.Quote;
import norian.util.Debug;

/**
 * A row object is new until it is saved or loaded, and dirty once a setter changes it; save
 * inserts a new row and updates a dirty one. The table class writes its own insert and update
 * and names its table and the key of its row.
 */
public abstract class DBObject
{
	protected boolean bNew = true;
	protected boolean bDirty = false;

	public boolean isNew()
	{
		return bNew;
	}

	public boolean isDirty()
	{
		return bDirty;
	}

	public void setDirty(boolean bDirty)
	{
		this.bDirty = bDirty;
	}

	/** Whether a setter's new value differs from the old one (null counts as a value). */
	protected boolean isChange(String strOld, String strNew)
	{
		return strOld == null ? strNew != null : !strOld.equals(strNew);
	}

	/** The value cut to the column's length. */
	protected String testLenAndSet(String str, int nLength)
	{
		return str == null || str.length() <= nLength ? str : str.substring(0, nLength);
	}

	/** The table this row lives in. */
	public abstract String getTableName();

	/** The condition (without WHERE) that finds this row by its key, as it was last stored. */
	public abstract String getKeyWhere();

	/** Inserts this row. */
	public abstract void insert(Connection conn) throws SQLException;

	/** Writes the changed columns of this row. */
	public abstract void update(Connection conn) throws SQLException;

	public void save(Connection conn) throws SQLException
	{
		if (bNew)
		{
			insert(conn);
		}
		else if (bDirty)
		{
			update(conn);
		}
		bNew = false;
		bDirty = false;
	}

	/** Deletes this row; the object is then new again. */
	public void delete(Connection conn) throws SQLException
	{
		if (!bNew)
		{
			try (Statement stmt = conn.createStatement())
			{
				stmt.executeUpdate("DELETE FROM " + getTableName() + " WHERE " + getKeyWhere());
			}
		}
		bNew = true;
	}

	public static String quote(String str)
	{
		return Quote.getDefault().quote(str);
	}

	public static String quote(int n)
	{
		return Quote.getDefault().quote(n);
	}

	public static String quote(Connection conn, String str)
	{
		return Quote.getInstance(conn).quote(str);
	}

	public static String quote(Connection conn, Date date)
	{
		return Quote.getInstance(conn).quote(date);
	}

	/** The database server's clock; this machine's clock when there is no connection or the server cannot tell. */
	public static Date getDBTime(Connection conn)
	{
		if (conn == null) return new Date();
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

	/** A select list ("a, b") with every column prefixed by a table alias ("h.a, h.b"). */
	public static String aliasSelectList(String strSelectList, String strAlias)
	{
		StringBuilder sb = new StringBuilder();
		for (String str : strSelectList.split(","))
		{
			if (sb.length() > 0) sb.append(", ");
			sb.append(strAlias).append('.').append(str.trim());
		}
		return sb.toString();
	}

	/** Closes a result set and its statement; errors are logged. */
	public static void close(ResultSet rset)
	{
		if (rset == null) return;
		try
		{
			Statement stmt = rset.getStatement();
			rset.close();
			if (stmt != null) stmt.close();
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
