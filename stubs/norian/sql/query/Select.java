// Stand-in for the norian.sql library: a SELECT built from a table, its columns, joins and conditions.
package norian.sql.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class Select extends Where
{
	final ArrayList<String> alTables = new ArrayList<String>();
	final ArrayList<String> alColumns = new ArrayList<String>();
	final ArrayList<Join> alJoins = new ArrayList<Join>();

	public void addTable(String strTable)
	{
		alTables.add(strTable);
	}

	public void addColumn(String strColumn)
	{
		alColumns.add(strColumn);
	}

	public void addColumns(String[] astrColumns)
	{
		for (String str : astrColumns) addColumn(str);
	}

	/** Joins a table by LEFT OUTER JOIN; name its columns with Join.addOn. */
	public Join addLeftOuterJoin(String strTable)
	{
		Join join = new Join("LEFT OUTER", strTable, alTables.get(0));
		alJoins.add(join);
		return join;
	}

	/** The column starts with the text (a % in it matches anything). */
	public void addLikeValue(String strColumn, String strValue)
	{
		addCondition(qualify(strColumn), "LIKE", like(strValue));
	}

	public void addLikeValue(Join join, String strColumn, String strValue)
	{
		addCondition(join.strTable + "." + strColumn, "LIKE", like(strValue));
	}

	public void addGTEQValue(String strColumn, Date date)
	{
		addCondition(qualify(strColumn), ">=", date);
	}

	static String like(String strValue)
	{
		return strValue == null || strValue.endsWith("%") ? strValue : strValue + "%";
	}

	/** A column without a table is a column of the first table. */
	@Override
	String qualify(String strColumn)
	{
		return strColumn.indexOf('.') >= 0 || alTables.isEmpty() ? strColumn : alTables.get(0) + "." + strColumn;
	}

	public String getSQL()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String str : alColumns) al.add(qualify(str));
		StringBuilder sb = new StringBuilder("SELECT ");
		sb.append(al.isEmpty() ? "*" : String.join(", ", al));
		sb.append(" FROM ").append(String.join(", ", alTables));
		for (Join join : alJoins) sb.append(join.getSQL());
		sb.append(getWhere());
		return sb.toString();
	}

	/** The query as a statement with its values set. */
	public PreparedStatement prepare(Connection conn) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(getSQL());
		setValues(ps, alWhereValues, 1);
		return ps;
	}
}
