// Stand-in for the norian.cd library: a Date column value.
package norian.cd.val;

import norian.cd.CDValue;

public class CDValue_Date extends CDValue
{
	java.util.Date value;

	public java.util.Date get()
	{
		return value;
	}

	/** Stores the value and marks it changed. */
	public void set(java.util.Date value)
	{
		this.value = value;
		bDirty = true;
	}
}
