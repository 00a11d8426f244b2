// Stand-in for the istad.chs.orders library: helpers for purchase order numbers.
package istad.chs.orders;

public class Util
{
	/**
	 * A PO number pattern in the form the numbers are compared in: upper case, letters and digits
	 * only, keeping the SQL wildcards % and _.
	 */
	public static String conditionPONP(String strPattern)
	{
		StringBuilder sb = new StringBuilder();
		if (strPattern != null)
		{
			for (char c : strPattern.toUpperCase().toCharArray())
			{
				if (Character.isLetterOrDigit(c) || c == '%' || c == '_')
				{
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
