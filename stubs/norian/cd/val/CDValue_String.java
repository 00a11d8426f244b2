// Stand-in for the norian.cd library: a String column value.
package norian.cd.val;

import norian.cd.CDValue;

public class CDValue_String extends CDValue
{
	String value;

	public String get()
	{
		return value;
	}

	/** Stores the value and marks it changed. */
	public void set(String value)
	{
		this.value = value;
		bDirty = true;
	}
}
