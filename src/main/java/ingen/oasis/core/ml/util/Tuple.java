/*
 * Wraps one JSON object as a classifier tuple, built from a file position, a text line or a
 * JObject; getAttribute renders each JSON value as text.
 */
package ingen.oasis.core.ml.util;

import java.io.RandomAccessFile;
import java.util.List;

import norian.json.JFalse;
import norian.json.JNumber;
import norian.json.JObject;
import norian.json.JString;
import norian.json.JTrue;
import norian.json.JValue;
import norian.ml.classifiers.IAttribute;
import norian.ml.classifiers.ITuple;

public class Tuple implements ITuple
{
	JObject	jo;
	
	public Tuple(RandomAccessFile raf) throws Exception
	{
		StringBuilder	sb = new StringBuilder();
		
		// Bytes are cast straight to chars, so multi-byte text isn't decoded; the newline is
		// consumed, leaving the pointer at the next record.
		for (int n = raf.read(); (n > 0) && (n != 10); n = raf.read())
		{
			sb.append((char)n);
		}
		jo = new JObject(sb.toString());
	}
	
	public Tuple(String str) throws Exception
	{
		jo = new JObject(str);
	}
	
	public Tuple(JObject jo)
	{
		this.jo = jo;
	}
	
	public List<String> getAttributes()
	{
		return jo.getKeys();
	}

	@Override
	public IAttribute getAttribute(String strName)
	{
		JValue		jv = jo.getForKey(strName);
		IAttribute	att;
		
		if (jv instanceof JString)
		{
			JString str = (JString)jv;
			
			att = new Attribute(strName, str.getStringValue());
		}
		else if (jv instanceof JTrue)
		{
			att = new Attribute(strName, "true");
		}
		else if (jv instanceof JFalse)
		{
			att = new Attribute(strName, "false");
		}
		else if (jv instanceof JNumber)
		{
			JNumber n = (JNumber)jv;
			
			att = new Attribute(strName, n.getStringValue());
		}
		else
		{
			// Other JSON types, and a null from getForKey, give an Attribute whose value is null,
			// never a null Attribute.
			att = new Attribute(strName, null);
		}
		return att;
	}
}
