// Stand-in for the norian.sql library: numbers drawn from a named counter row of a sequence table.
package norian.sql.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The sequence table has two columns: the name of a sequence and the next value it gives (the
 * given SQL seeds it with INSERT INTO CHSC_SQL_SEQUENCE VALUES('NAME', 10)).
 */
public class Sequence
{
	Connection conn;
	String strName;
	String strTable;

	public Sequence(Connection conn, String strName, String strTable)
	{
		this.conn = conn;
		this.strName = strName;
		this.strTable = strTable;
	}

	/**
	 * Takes the next value and counts the sequence on; with bCommit the change is committed at
	 * once so other connections need not wait for it. Fails when the sequence has no row.
	 */
	public int getNextValue(boolean bCommit) throws SQLException
	{
		String strNameColumn;
		String strValueColumn;
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery("SELECT * FROM " + strTable + " WHERE 1 = 0"))
		{
			ResultSetMetaData md = rset.getMetaData();
			strNameColumn = md.getColumnName(1);
			strValueColumn = md.getColumnName(2);
		}
		try (PreparedStatement ps = conn.prepareStatement("UPDATE " + strTable + " SET " + strValueColumn + " = " + strValueColumn + " + 1 WHERE " + strNameColumn + " = ?"))
		{
			ps.setString(1, strName);
			if (ps.executeUpdate() == 0) throw new SQLException("Sequence " + strName + " has no row in " + strTable);
		}
		int nValue;
		try (PreparedStatement ps = conn.prepareStatement("SELECT " + strValueColumn + " FROM " + strTable + " WHERE " + strNameColumn + " = ?"))
		{
			ps.setString(1, strName);
			try (ResultSet rset = ps.executeQuery())
			{
				rset.next();
				nValue = rset.getInt(1) - 1;
			}
		}
		if (bCommit && !conn.getAutoCommit()) conn.commit();
		return nValue;
	}
}
