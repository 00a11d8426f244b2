// Stand-in for the norian.json library: a JSON array.
package norian.json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

public class JArray extends JValue
{
	ArrayList<JValue> al = new ArrayList<JValue>();

	public JArray()
	{
	}

	/** Reads a JSON array; a blank text gives an empty array. */
	public JArray(String strJSON)
	{
		if (NString.isBlank(strJSON))
			return;
		JValue jv = parse(strJSON);
		if (!(jv instanceof JArray))
			throw new IllegalArgumentException("JSON: not an array");
		al = ((JArray) jv).al;
	}

	void addValue(JValue jv)
	{
		al.add(jv);
	}

	public void add(JValue jv)
	{
		addValue(jv);
	}

	/** Appends every element of ja. */
	public void addAll(JArray ja)
	{
		if (ja != null)
			al.addAll(ja.al);
	}

	public void add(String str)
	{
		addValue(str == null ? null : new JString(str));
	}

	public void add(int n)
	{
		addValue(new JNumber(String.valueOf(n)));
	}

	public void add(BigDecimal bd)
	{
		addValue(bd == null ? null : new JNumber(bd));
	}

	/** A date in the database standard form, with or without the time. */
	public void add(Date date, boolean bIncludeTime)
	{
		addValue(date == null ? null : new JString(DateUtil.getDatabaseStandard(date, bIncludeTime)));
	}

	public int getSize()
	{
		return al.size();
	}

	public boolean isEmpty()
	{
		return al.isEmpty();
	}

	public JValue get(int n)
	{
		return al.get(n);
	}

	public JObject getObject(int n)
	{
		JValue jv = al.get(n);
		return jv instanceof JObject ? (JObject) jv : null;
	}

	public JArray getArray(int n)
	{
		JValue jv = al.get(n);
		return jv instanceof JArray ? (JArray) jv : null;
	}

	public String getString(int n)
	{
		JValue jv = al.get(n);
		return jv == null ? null : jv.getStringValue();
	}

	@Override
	public String getStringValue()
	{
		return getJSON();
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append('[');
		for (int i = 0; i < al.size(); i++)
		{
			if (i > 0)
				sb.append(',');
			write(sb, al.get(i));
		}
		sb.append(']');
	}
}
