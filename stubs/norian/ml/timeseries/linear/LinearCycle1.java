// Stand-in for the norian.ml library: a straight-line trend plus a twelve-period cycle, fitted by least squares.
package norian.ml.timeseries.linear;

import norian.ml.timeseries.IDataSet;
import norian.ml.timeseries.IModel;

public class LinearCycle1 implements IModel
{
	static final int	CYCLE = 12;

	double				dIntercept = 0;
	double				dSlope = 0;
	double[]			adCycle = new double[CYCLE];

	public void learn(IDataSet ds)
	{
		int		nLength = ds.getLength();
		double	dSumX = 0, dSumY = 0, dSumXY = 0, dSumXX = 0;

		for (int n = 0; n < nLength; n++)
		{
			double d = ds.getValue(n);

			dSumX += n;
			dSumY += d;
			dSumXY += n * d;
			dSumXX += (double)n * n;
		}
		dSlope = 0;
		dIntercept = nLength > 0 ? dSumY / nLength : 0;
		if (nLength > 1)
		{
			dSlope = (nLength * dSumXY - dSumX * dSumY) / (nLength * dSumXX - dSumX * dSumX);
			dIntercept = (dSumY - dSlope * dSumX) / nLength;
		}
		// the cycle is the average distance from the line of each position in the year
		double[]	adSum = new double[CYCLE];
		int[]		anCount = new int[CYCLE];

		for (int n = 0; n < nLength; n++)
		{
			adSum[n % CYCLE] += ds.getValue(n) - (dIntercept + dSlope * n);
			anCount[n % CYCLE]++;
		}
		for (int n = 0; n < CYCLE; n++)
			adCycle[n] = anCount[n] > 0 ? adSum[n] / anCount[n] : 0;
	}

	/** The value the model expects at row nRow, also past the end of the learned series. */
	public double forecast(int nRow)
	{
		return dIntercept + dSlope * nRow + adCycle[nRow % CYCLE];
	}
}
