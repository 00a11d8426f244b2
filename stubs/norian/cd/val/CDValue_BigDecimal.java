// Stand-in for the norian.cd library: a BigDecimal column value.
package norian.cd.val;

import norian.cd.CDValue;

public class CDValue_BigDecimal extends CDValue
{
	java.math.BigDecimal value;

	public java.math.BigDecimal get()
	{
		return value;
	}

	/** Stores the value and marks it changed. */
	public void set(java.math.BigDecimal value)
	{
		this.value = value;
		bDirty = true;
	}
}
