// Stand-in for the norian.web widgets: a chart of a graph model drawn by Chart.js on a canvas.
package norian.web.widgets.graph2.chartjs;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import norian.iui.graph.model.IGraphModel;
import norian.web.widgets.Component;
import norian.web.widgets.PageContext;

public class ChartJs extends Component
{
	static int nCharts = 0;

	IGraphModel model;
	boolean bResponsive = true;

	public void setGraphModel(IGraphModel model)
	{
		this.model = model;
	}

	public void setIsRepsonsive(boolean b)
	{
		bResponsive = b;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		String strCanvas = "chartjs" + (++nCharts);
		os.write("<div" + getAttributeSetters() + getOnScripts() + "><canvas id=\"" + strCanvas + "\"></canvas></div>\n");
		if (model == null)
			return;
		StringBuilder sb = new StringBuilder("{type:" + quote(model.getType()) + ",data:{labels:[");
		List<String> alLabels = model.getLabels();
		for (int n = 0; alLabels != null && n < alLabels.size(); n++)
			sb.append((n > 0 ? "," : "") + quote(alLabels.get(n)));
		sb.append("],datasets:[");
		for (int nSeries = 0; nSeries < model.getSeriesCount(); nSeries++)
		{
			sb.append((nSeries > 0 ? "," : "") + "{label:" + quote(model.getSeriesName(nSeries)) + ",data:[");
			List<Number> alValues = model.getSeriesValues(nSeries);
			for (int n = 0; alValues != null && n < alValues.size(); n++)
				sb.append((n > 0 ? "," : "") + (alValues.get(n) == null ? "null" : alValues.get(n).toString()));
			sb.append("]}");
		}
		sb.append("]},options:{responsive:" + bResponsive + ",plugins:{title:{display:" + (model.getTitle() != null) + ",text:" + quote(model.getTitle()) + "}}}}");
		os.write("<script>new Chart(document.getElementById('" + strCanvas + "')," + sb + ");</script>\n");
	}

	/**
	 * A JavaScript string literal of the text (null gives "").
	 */
	static String quote(String str)
	{
		if (str == null)
			return "\"\"";
		StringBuilder sb = new StringBuilder("\"");
		for (char c : str.toCharArray())
		{
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c == '<' || c == '>')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
