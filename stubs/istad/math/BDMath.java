// Stand-in for the istad.math library: the older BigDecimal helpers, as in norian.math.BDMath.
package istad.math;

import java.math.BigDecimal;

public class BDMath
{
	public static BigDecimal convert(String str)
	{
		return norian.math.BDMath.convert(str);
	}
}
