// Stand-in for the norian.util library: random text for tokens and file names.
package norian.util;

import java.security.SecureRandom;

public class Random
{
	static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	static final SecureRandom sr = new SecureRandom();

	/** n random letters and digits. */
	public static String getRandomStringOfLength(int n)
	{
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++)
			sb.append(LETTERS.charAt(sr.nextInt(LETTERS.length())));
		return sb.toString();
	}
}
