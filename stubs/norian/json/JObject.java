// Stand-in for the norian.json library: a JSON object that keeps its keys in the order they were set.
package norian.json;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import norian.util.DateUtil;
import norian.util.NString;

public class JObject extends JValue
{
	LinkedHashMap<String, JValue> hm = new LinkedHashMap<String, JValue>();

	public JObject()
	{
	}

	/** Reads a JSON object; a blank text gives an empty object. */
	public JObject(String strJSON)
	{
		if (NString.isBlank(strJSON))
			return;
		JValue jv = parse(strJSON);
		if (!(jv instanceof JObject))
			throw new IllegalArgumentException("JSON: not an object");
		hm = ((JObject) jv).hm;
	}

	public JObject(Reader reader) throws IOException
	{
		this(readAll(reader));
	}

	static String readAll(Reader reader) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] ac = new char[8192];
		int n;
		while ((n = reader.read(ac)) > 0)
			sb.append(ac, 0, n);
		return sb.toString();
	}

	void setValue(String strKey, JValue jv)
	{
		hm.put(strKey, jv);
	}

	public void set(String strKey, String str)
	{
		setValue(strKey, str == null ? null : new JString(str));
	}

	public void set(String strKey, JValue jv)
	{
		setValue(strKey, jv);
	}

	public void set(String strKey, boolean b)
	{
		setValue(strKey, b ? new JTrue() : new JFalse());
	}

	public void set(String strKey, int n)
	{
		setValue(strKey, new JNumber(String.valueOf(n)));
	}

	public void set(String strKey, long n)
	{
		setValue(strKey, new JNumber(String.valueOf(n)));
	}

	public void set(String strKey, double d)
	{
		setValue(strKey, number(d));
	}

	public void set(String strKey, BigDecimal bd)
	{
		setValue(strKey, bd == null ? null : new JNumber(bd));
	}

	/** Dates are kept in the database standard form, with the time. */
	public void set(String strKey, Date date)
	{
		setValue(strKey, date == null ? null : new JString(DateUtil.getDatabaseStandard(date, true)));
	}

	static JValue number(double d)
	{
		if (Double.isNaN(d) || Double.isInfinite(d))
			return null;
		return new JNumber(BigDecimal.valueOf(d));
	}

	public boolean hasKey(String strKey)
	{
		return hm.containsKey(strKey);
	}

	public void removeKey(String strKey)
	{
		hm.remove(strKey);
	}

	public ArrayList<String> getKeys()
	{
		return new ArrayList<String>(hm.keySet());
	}

	public int getSize()
	{
		return hm.size();
	}

	public void dispose()
	{
		hm.clear();
	}

	public JValue getForKey(String strKey)
	{
		return hm.get(strKey);
	}

	/** The value as text (numbers and literals as written); null when the key is missing, null or an array. */
	public String getStringForKey(String strKey)
	{
		JValue jv = hm.get(strKey);
		return jv == null || jv instanceof JArray ? null : jv.getStringValue();
	}

	public String getStringForKey(String strKey, String strDefault)
	{
		String str = getStringForKey(strKey);
		return str == null ? strDefault : str;
	}

	public JObject getObjectForKey(String strKey)
	{
		JValue jv = hm.get(strKey);
		return jv instanceof JObject ? (JObject) jv : null;
	}

	public JArray getArrayForKey(String strKey)
	{
		JValue jv = hm.get(strKey);
		return jv instanceof JArray ? (JArray) jv : null;
	}

	/** true, or text such as "Y" or "true". */
	public boolean getBooleanForKey(String strKey)
	{
		return toBoolean(hm.get(strKey));
	}

	public int getIntegerForKey(String strKey)
	{
		return getIntegerForKey(strKey, 0);
	}

	/** The number, or nDefault when the key is missing or holds no number. */
	public int getIntegerForKey(String strKey, int nDefault)
	{
		BigDecimal bd = toBigDecimal(hm.get(strKey));
		return bd == null ? nDefault : bd.intValue();
	}

	public double getDoubleForKey(String strKey)
	{
		BigDecimal bd = toBigDecimal(hm.get(strKey));
		return bd == null ? 0.0 : bd.doubleValue();
	}

	public BigDecimal getBigDecimalForKey(String strKey)
	{
		return toBigDecimal(hm.get(strKey));
	}

	public Date getDateForKey(String strKey)
	{
		return DateUtil.parseDate(getStringForKey(strKey));
	}

	static boolean toBoolean(JValue jv)
	{
		if (jv instanceof JTrue)
			return true;
		if (jv instanceof JString)
			return NString.convertStringToBoolean(jv.getStringValue());
		return jv instanceof JNumber && ((JNumber) jv).getBigDecimalValue().signum() != 0;
	}

	static BigDecimal toBigDecimal(JValue jv)
	{
		if (jv instanceof JNumber)
			return ((JNumber) jv).getBigDecimalValue();
		if (jv instanceof JString)
			return norian.math.BDMath.convert(jv.getStringValue());
		return null;
	}

	/** The value at a dot-separated path of keys (array elements by index); null when there is none. */
	public JValue getAtPath(String strPath)
	{
		JValue jv = this;
		for (String strStep : NString.splitBy(strPath, '.'))
		{
			if (jv instanceof JObject)
				jv = ((JObject) jv).hm.get(strStep);
			else if (jv instanceof JArray && NString.isNumber(strStep))
			{
				int n = Integer.parseInt(strStep);
				JArray ja = (JArray) jv;
				jv = n >= 0 && n < ja.getSize() ? ja.get(n) : null;
			}
			else
				return null;
		}
		return jv;
	}

	public JObject getObjectAtPath(String strPath)
	{
		JValue jv = getAtPath(strPath);
		return jv instanceof JObject ? (JObject) jv : null;
	}

	public JArray getArrayAtPath(String strPath)
	{
		JValue jv = getAtPath(strPath);
		return jv instanceof JArray ? (JArray) jv : null;
	}

	public String getStringAtPath(String strPath)
	{
		JValue jv = getAtPath(strPath);
		return jv == null ? null : jv.getStringValue();
	}

	public int getIntegerAtPath(String strPath)
	{
		BigDecimal bd = toBigDecimal(getAtPath(strPath));
		return bd == null ? 0 : bd.intValue();
	}

	/** The values at a dot-separated path where a "*" step stands for every key of an object or element of an array. */
	public ArrayList<JValue> getMatching(String strPattern)
	{
		ArrayList<JValue> al = new ArrayList<JValue>();
		al.add(this);
		for (String strStep : NString.splitBy(strPattern, '.'))
		{
			ArrayList<JValue> alNext = new ArrayList<JValue>();
			for (JValue jv : al)
			{
				if (strStep.equals("*"))
				{
					if (jv instanceof JObject)
						alNext.addAll(((JObject) jv).hm.values());
					else if (jv instanceof JArray)
						alNext.addAll(((JArray) jv).al);
				}
				else if (jv instanceof JObject)
					alNext.add(((JObject) jv).hm.get(strStep));
				else if (jv instanceof JArray && NString.isNumber(strStep) && Integer.parseInt(strStep) < ((JArray) jv).getSize())
					alNext.add(((JArray) jv).get(Integer.parseInt(strStep)));
			}
			alNext.removeIf(jv -> jv == null);
			al = alNext;
		}
		return al;
	}

	@Override
	public String getStringValue()
	{
		return getJSON();
	}

	public void writeJSON(OutputStream os) throws IOException
	{
		os.write(getJSON().getBytes(StandardCharsets.UTF_8));
		os.flush();
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append('{');
		boolean bFirst = true;
		for (java.util.Map.Entry<String, JValue> e : hm.entrySet())
		{
			if (!bFirst)
				sb.append(',');
			bFirst = false;
			quote(sb, e.getKey());
			sb.append(':');
			write(sb, e.getValue());
		}
		sb.append('}');
	}
}
