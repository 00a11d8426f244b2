/*
 * Pairs an attribute name with its string value for the classifier interface; the value may be
 * null, which Tuple passes for unmapped JSON types.
 */
package ingen.oasis.core.ml.util;

import norian.ml.classifiers.IAttribute;

public class Attribute implements IAttribute
{
	String	strName;
	String	strValue;
	
	public Attribute(String strName, String strValue)
	{
		this.strName = strName;
		this.strValue = strValue;
	}

	public String getAttributeName()
	{
		return strName;
	}

	@Override
	public String getValue()
	{
		return strValue;
	}
}
