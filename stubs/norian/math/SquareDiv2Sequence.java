// Stand-in for the norian.math library: rounds a count down to a number of the sequence k*k/2.
package norian.math;

public class SquareDiv2Sequence
{
	/** The largest k*k/2 (0, 2, 4, 8, 12, 18, ...) not above n; 0 when n is below 0. */
	public static long getNearestLessThanEqualTo(long n)
	{
		long k = 0;
		while ((k + 1) * (k + 1) / 2 <= n)
			k++;
		return k * k / 2;
	}
}
