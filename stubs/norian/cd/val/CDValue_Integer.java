// Stand-in for the norian.cd library: a int column value.
package norian.cd.val;

import norian.cd.CDValue;

public class CDValue_Integer extends CDValue
{
	int value;

	public int get()
	{
		return value;
	}

	/** Stores the value and marks it changed. */
	public void set(int value)
	{
		this.value = value;
		bDirty = true;
	}
}
