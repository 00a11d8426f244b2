// Stand-in for the istad.math library: integer parsing that gives 0 for text that is not a number.
package istad.math;

public class Intenger
{
	public static int parse(String str)
	{
		return norian.math.Integer.parse(str);
	}
}
