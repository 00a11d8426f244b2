// Stand-in for the norian.sql library: the conditions of a query or statement, with their values as parameters.
package norian.sql.query;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract class Where
{
	final ArrayList<String> alWhere = new ArrayList<String>();
	final ArrayList<Object> alWhereValues = new ArrayList<Object>();

	/** The column as it is written in this statement's conditions. */
	abstract String qualify(String strColumn);

	public void addEQValue(String strColumn, String strValue)
	{
		addCondition(qualify(strColumn), "=", strValue);
	}

	public void addEQValue(String strColumn, int nValue)
	{
		addCondition(qualify(strColumn), "=", nValue);
	}

	void addCondition(String strColumn, String strOperator, Object oValue)
	{
		if (oValue == null)
		{
			alWhere.add(strColumn + " IS NULL");
		}
		else
		{
			alWhere.add(strColumn + " " + strOperator + " ?");
			alWhereValues.add(oValue);
		}
	}

	String getWhere()
	{
		return alWhere.isEmpty() ? "" : " WHERE " + String.join(" AND ", alWhere);
	}

	/** Sets the values as the statement's parameters, from parameter nFirst on; returns the next parameter. */
	static int setValues(PreparedStatement ps, List<Object> al, int nFirst) throws SQLException
	{
		int n = nFirst;
		for (Object o : al)
		{
			if (o instanceof Date) ps.setTimestamp(n++, new Timestamp(((Date)o).getTime()));
			else if (o instanceof BigDecimal) ps.setBigDecimal(n++, (BigDecimal)o);
			else ps.setObject(n++, o);
		}
		return n;
	}
}
