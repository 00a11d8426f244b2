/*
 * Renders the series data as a set of pie charts, one per series, writes them as a PNG in the
 * image folder and returns that file.
 */
package ingen.oasis.core.awi.graph;

import istad.chs.UserContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.util.TableOrder;

public class Pie extends Graph {
	PlotOrientation Orientation = PlotOrientation.VERTICAL;
	boolean bShowLabels = false;;

	public Pie(UserContext context) {
		super(context);
	}

	public void setHorizontal() {
		Orientation = PlotOrientation.HORIZONTAL;
	}

	public void setVertical() {
		Orientation = PlotOrientation.VERTICAL;
	}

	public void setShowLabels(boolean b) {
		bShowLabels = b;
	}

	public File getAsFile(UserContext context, String strImage, int nSize) throws Exception {
		// BY_ROW draws one pie for each dataset row, that is, for each series, with one slice per
		// key; tooltips are on and URLs off.
		JFreeChart chart = ChartFactory.createMultiplePieChart(strTitle, getColumnsDS(), TableOrder.BY_ROW, bShowLegend, true, false);
		chart.setBorderPaint(null);
		chart.setBackgroundPaint(null);
		MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();
		// Every pie is drawn from this one template chart, so settings made on it apply to all
		// pies.
		JFreeChart subchart = plot.getPieChart();
		PiePlot p = (PiePlot) subchart.getPlot();
		subchart.setBorderPaint(null);
		subchart.setBackgroundPaint(null);
		// Labels show only the slice's percentage in whole percent: a value of 30 in a series
		// totalling 120 shows as 25%.
		PieSectionLabelGenerator labelGenerator = new StandardPieSectionLabelGenerator("{2}", new DecimalFormat("0"), new DecimalFormat("0%"));
		p.setLabelGenerator(labelGenerator);
		BufferedImage bi = chart.createBufferedImage(nWidth, nHeight);
		// The name is timestamped to the millisecond, as in the bar chart, so two charts written
		// in the same millisecond collide.
		File fileImage = new File(getImageFolder(), "PIE_CHART_" + System.currentTimeMillis() + ".png");
		ImageIO.write(bi, "PNG", fileImage);
		return fileImage;
	}
}
