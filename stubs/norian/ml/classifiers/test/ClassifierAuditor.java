// Stand-in for the norian.ml library: counts expected against classified values and prints the tally.
package norian.ml.classifiers.test;

import java.util.TreeMap;

import norian.util.NString;

public class ClassifierAuditor
{
	int							nTotalCount = 0;
	int							nTotalCorrect = 0;
	TreeMap<String, int[]>		tmByValue = new TreeMap<>();

	public void count(String strExpected, String strClassified)
	{
		String	strKey = strExpected == null ? "" : strExpected;
		int[]	an = tmByValue.computeIfAbsent(strKey, k -> new int[2]);

		nTotalCount++;
		an[0]++;
		if (NString.equals(strExpected, strClassified))
		{
			nTotalCorrect++;
			an[1]++;
		}
	}

	public int getTotalCount()
	{
		return nTotalCount;
	}

	public int getTotalCorrect()
	{
		return nTotalCorrect;
	}

	public void print()
	{
		for (String strKey : tmByValue.keySet())
		{
			int[] an = tmByValue.get(strKey);

			System.out.println("  " + strKey + ": " + an[1] + " of " + an[0] + " correct");
		}
		System.out.println("  total: " + nTotalCorrect + " of " + nTotalCount + " correct" +
			(nTotalCount > 0 ? " (" + (100 * nTotalCorrect / nTotalCount) + "%)" : ""));
	}
}
