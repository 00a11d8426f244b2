// Stand-in for the norian.ml library: a model that learns a series and forecasts its values.
package norian.ml.timeseries;

public interface IModel
{
	void learn(IDataSet ds);

	double forecast(int nRow);
}
