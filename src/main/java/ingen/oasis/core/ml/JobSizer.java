/*
 * Labels an amount with a size band: F plus the Fibonacci lookup of its whole part divided by
 * 10000 (123456.78 gives 12); null gives Unknown.
 */
package ingen.oasis.core.ml;

import java.math.BigDecimal;

import norian.math.Fibonacci;

public class JobSizer {

	static JobSizer one;
	
	public static JobSizer getInstance(){
		if(one == null ) one = new JobSizer();
		return one;
	}
	
	public String getJobSize( BigDecimal bd ){
		String str = "Unknown";
		if(bd != null ){
			str = "F" + Fibonacci.getNearestLessThanEqualTo( bd.longValue() / 10000 );
		}
		return str;
	}
	
	
	
}
