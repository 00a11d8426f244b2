// Stand-in for the norian.iui library: the data of a chart, labels along one axis and one or more series of values.
package norian.iui.graph.model;

import java.util.List;

public interface IGraphModel
{
	/** "bar", "line", "pie" and the like. */
	public String getType();

	public String getTitle();

	public List<String> getLabels();

	public int getSeriesCount();

	public String getSeriesName(int nSeries);

	/** One value per label. */
	public List<Number> getSeriesValues(int nSeries);
}
