/*
 * Renders the series data as a bar chart, vertical unless setHorizontal is called, writes it as a
 * PNG in the image folder and returns that file.
 */
package ingen.oasis.core.awi.graph;

import istad.chs.UserContext;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;

public class Bar extends Graph {
	PlotOrientation Orientation = PlotOrientation.VERTICAL;;
	public Bar(UserContext context) {
		super(context);
	}

	public void setHorizontal() {
		Orientation = PlotOrientation.HORIZONTAL;
	}

	public void setVertical() {
		Orientation = PlotOrientation.VERTICAL;
	}

	/**
	 * The image size comes from nWidth and nHeight, which are 500 by 500 unless set.
	 */
	public File getAsFile(UserContext context, String strImage, int nSize) throws Exception {
		// No axis labels, a legend as chosen by setShowLegend, and no tooltips or URLs.
		JFreeChart chart = ChartFactory.createBarChart(strTitle, null, null, getColumnsDS(), Orientation, bShowLegend, false, false);
		chart.setAntiAlias(true);
		chart.setBorderPaint(null);
		chart.setBackgroundPaint(null);
		CategoryPlot plot = (CategoryPlot) chart.getPlot();

		CategoryAxis domainAxis = plot.getDomainAxis();
		// Leaves two percent of the axis empty at each end, and the next line turns category
		// labels vertical so long keys fit.
		domainAxis.setLowerMargin(.02);
		domainAxis.setUpperMargin(.02);
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Only whole-number tick units, so counts never show fractional steps.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		BufferedImage bi = chart.createBufferedImage(nWidth, nHeight);
		// The name comes from the current time in milliseconds, so two charts written in the same
		// millisecond share a name and the later one overwrites the earlier.
		File fileImage = new File(getImageFolder(), "BAR_CHART_" + System.currentTimeMillis() + ".png");
		ImageIO.write(bi, "PNG", fileImage);
		return fileImage;
	}
}
