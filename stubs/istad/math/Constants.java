// Stand-in for the istad.math library: shared BigDecimal constants.
package istad.math;

import java.math.BigDecimal;

public class Constants
{
	public static final BigDecimal bd100 = new BigDecimal(100);
}
