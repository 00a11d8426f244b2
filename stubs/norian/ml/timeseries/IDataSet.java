// Stand-in for the norian.ml library: a series of values, one per period.
package norian.ml.timeseries;

public interface IDataSet
{
	int getLength();

	double getValue(int nRow);

	String getElementLabel(int nElement);
}
