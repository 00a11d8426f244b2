// Stand-in for the norian.ml library: the answer of the simplified classifier, with the leaf's average.
package norian.ml.classifiers.Simplified;

import norian.ml.classifiers.IResult;

public class Result implements IResult
{
	String	strValue;
	String	strExplaination;
	double	dOptionalAverage;
	boolean	bGuess;

	public Result(String strValue, String strExplaination, double dOptionalAverage, boolean bGuess)
	{
		this.strValue = strValue;
		this.strExplaination = strExplaination;
		this.dOptionalAverage = dOptionalAverage;
		this.bGuess = bGuess;
	}

	public String getValue()
	{
		return strValue;
	}

	public String getExplaination()
	{
		return strExplaination;
	}

	public Integer getResultGenericQualification()
	{
		try
		{
			return (int)Math.round(Double.parseDouble(strValue));
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public boolean isAGuess()
	{
		return bGuess;
	}

	/**
	 * The average of the learned values at the answering branch when they are numbers, else 0.
	 */
	public double getOptionalAverage()
	{
		return dOptionalAverage;
	}
}
