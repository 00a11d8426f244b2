// Stand-in for the norian.json library: a table as JSON, {"Columns":[{"Name","Hidden"}],"Rows":[{...}]}.
package norian.json;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

public class JTableModel
{
	LinkedHashMap<String, Boolean> hmColumns = new LinkedHashMap<String, Boolean>();
	JArray jaRows = new JArray();

	public class JTableModelRow
	{
		JObject jo = new JObject();

		/** Sets the row's value for a column; the first row to name a column decides whether it is hidden. */
		public void addColumnValue(String strColumn, Object o, boolean bHidden)
		{
			hmColumns.putIfAbsent(strColumn, bHidden);
			if (o == null)
				jo.set(strColumn, (JValue) null);
			else if (o instanceof JValue)
				jo.set(strColumn, (JValue) o);
			else if (o instanceof BigDecimal)
				jo.set(strColumn, (BigDecimal) o);
			else if (o instanceof Integer || o instanceof Long)
				jo.set(strColumn, ((Number) o).longValue());
			else if (o instanceof Number)
				jo.set(strColumn, ((Number) o).doubleValue());
			else if (o instanceof Boolean)
				jo.set(strColumn, ((Boolean) o).booleanValue());
			else if (o instanceof Date)
				jo.set(strColumn, (Date) o);
			else
				jo.set(strColumn, o.toString());
		}

		public JObject getRowObject()
		{
			return jo;
		}
	}

	public JTableModelRow newRow()
	{
		return new JTableModelRow();
	}

	public void addRow(JTableModelRow row)
	{
		jaRows.add(row.getRowObject());
	}

	public String getJSON()
	{
		JObject jo = new JObject();
		JArray jaColumns = new JArray();
		for (String strColumn : hmColumns.keySet())
		{
			JObject joColumn = new JObject();
			joColumn.set("Name", strColumn);
			joColumn.set("Hidden", hmColumns.get(strColumn).booleanValue());
			jaColumns.add(joColumn);
		}
		jo.set("Columns", jaColumns);
		jo.set("Rows", jaRows);
		return jo.getJSON();
	}
}
