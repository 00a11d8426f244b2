// Stand-in for the norian.sql library: a table joined into a Select on columns of the same name.
package norian.sql.query;

import java.util.ArrayList;

public class Join
{
	String strType;
	String strTable;
	String strMainTable;
	final ArrayList<String> alOn = new ArrayList<String>();

	Join(String strType, String strTable, String strMainTable)
	{
		this.strType = strType;
		this.strTable = strTable;
		this.strMainTable = strMainTable;
	}

	/** Joins on this column of the main table being equal to the same column of the joined table. */
	public void addOn(String strColumn)
	{
		alOn.add(strMainTable + "." + strColumn + " = " + strTable + "." + strColumn);
	}

	String getSQL()
	{
		return " " + strType + " JOIN " + strTable + (alOn.isEmpty() ? "" : " ON " + String.join(" AND ", alOn));
	}
}
