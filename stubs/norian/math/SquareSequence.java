// Stand-in for the norian.math library: rounds a count down to a square number.
package norian.math;

public class SquareSequence
{
	/** The largest square (0, 1, 4, 9, ...) not above n; 0 when n is below 0. */
	public static long getNearestLessThanEqualTo(long n)
	{
		if (n < 0)
			return 0;
		long k = (long) Math.sqrt((double) n);
		while (k * k > n)
			k--;
		while ((k + 1) * (k + 1) <= n)
			k++;
		return k * k;
	}
}
