// Stand-in for the norian.ml library: walks forward through a series, fitting a new model on the past to forecast each next value.
package norian.ml.timeseries.test;

import norian.ml.timeseries.IDataSet;
import norian.ml.timeseries.IModel;

public abstract class SeriesValidation
{
	IDataSet	ds;

	public SeriesValidation(IDataSet ds)
	{
		this.ds = ds;
	}

	public abstract IModel getNewModel();

	/**
	 * The relative error |forecast - actual| / actual of each of the last nCount rows, each
	 * forecast by a model fitted on the rows before it; infinite or NaN where the actual is 0.
	 */
	public double[] getNVariances(int nCount)
	{
		int			nLength = ds.getLength();
		double[]	ad = new double[Math.max(nCount, 0)];

		for (int n = 0; n < ad.length; n++)
		{
			int		nRow = nLength - ad.length + n;
			IModel	model = getNewModel();

			model.learn(new IDataSet()
			{
				public int getLength()
				{
					return nRow;
				}

				public double getValue(int nR)
				{
					return ds.getValue(nR);
				}

				public String getElementLabel(int nElement)
				{
					return ds.getElementLabel(nElement);
				}
			});
			double dActual = ds.getValue(nRow);

			ad[n] = Math.abs(model.forecast(nRow) - dActual) / Math.abs(dActual);
		}
		return ad;
	}
}
