// Stand-in for the norian.sql library: an INSERT, UPDATE or DELETE on one table, with its values as parameters.
package norian.sql.query;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DML extends Where
{
	String strTable;
	final ArrayList<String> alColumns = new ArrayList<String>();
	final ArrayList<Object> alValues = new ArrayList<Object>();

	public void setTargetTable(String strTable)
	{
		this.strTable = strTable;
	}

	public void addAssignment(String strColumn, String strValue) { assign(strColumn, strValue); }
	public void addAssignment(String strColumn, int nValue) { assign(strColumn, nValue); }
	public void addAssignment(String strColumn, Date date) { assign(strColumn, date); }
	public void addAssignment(String strColumn, BigDecimal bd) { assign(strColumn, bd); }

	void assign(String strColumn, Object oValue)
	{
		alColumns.add(strColumn);
		alValues.add(oValue);
	}

	public boolean hasAssignments()
	{
		return !alColumns.isEmpty();
	}

	@Override
	String qualify(String strColumn)
	{
		return strColumn;
	}

	public PreparedStatement prepareInsert(Connection conn) throws SQLException
	{
		String strSQL = "INSERT INTO " + strTable + " (" + String.join(", ", alColumns) + ") VALUES (" + String.join(", ", Collections.nCopies(alColumns.size(), "?")) + ")";
		PreparedStatement ps = conn.prepareStatement(strSQL);
		setValues(ps, alValues, 1);
		return ps;
	}

	public PreparedStatement prepareUpdate(Connection conn) throws SQLException
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String str : alColumns) al.add(str + " = ?");
		PreparedStatement ps = conn.prepareStatement("UPDATE " + strTable + " SET " + String.join(", ", al) + getWhere());
		setValues(ps, alWhereValues, setValues(ps, alValues, 1));
		return ps;
	}

	public PreparedStatement prepareDelete(Connection conn) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement("DELETE FROM " + strTable + getWhere());
		setValues(ps, alWhereValues, 1);
		return ps;
	}
}
