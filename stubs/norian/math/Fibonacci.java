// Stand-in for the norian.math library: rounds a count down to a Fibonacci number.
package norian.math;

public class Fibonacci
{
	/** The largest Fibonacci number (1, 2, 3, 5, 8, ...) not above n; 0 when n is below 1. */
	public static long getNearestLessThanEqualTo(long n)
	{
		if (n < 1)
			return 0;
		long n1 = 1, n2 = 2;
		while (n2 <= n)
		{
			long nNext = n1 + n2;
			n1 = n2;
			n2 = nNext;
		}
		return n1;
	}
}
