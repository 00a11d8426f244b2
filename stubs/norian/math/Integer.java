// Stand-in for the norian.math library: integer parsing that gives 0 for text that is not a number, and random numbers.
package norian.math;

public class Integer
{
	public static int parse(String str)
	{
		if (str == null)
			return 0;
		try
		{
			return java.lang.Integer.parseInt(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}

	/** A random positive int. */
	public static int getRandomNumber()
	{
		return java.util.concurrent.ThreadLocalRandom.current().nextInt(1, java.lang.Integer.MAX_VALUE);
	}
}
