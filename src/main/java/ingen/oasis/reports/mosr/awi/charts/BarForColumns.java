/*
 * Renders the report table as a vertical bar chart from the column dataset with JFreeChart, writes
 * it as a PNG into the image folder supplied by ChartGenerator and returns that file. The image is
 * square, nSize by nSize pixels, and a legend is drawn only when nSize exceeds 500.
 */
package ingen.oasis.reports.mosr.awi.charts;

import ingen.oasis.reports.mosr.awi.ChartGenerator;
import ingen.oasis.reports.mosr.awi.TableData;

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

public class BarForColumns extends ChartGenerator
{
	public BarForColumns(UserContext context, TableData data)
	{
		super(context, data);
	}

	@Override
	public File getAsFile(UserContext context, String strImage, int nSize) throws Exception
	{
		PlotOrientation orientation = PlotOrientation.VERTICAL;
		boolean bIncludeLedgend = nSize > 500;
		// The row field name becomes the chart title; both axis labels are left null, and tooltips
		// and URLs are off.
		JFreeChart chart = ChartFactory.createBarChart(getData().getRowFieldName(), null, null, getColumnsDS(), orientation, bIncludeLedgend, false, false);
		int nHeight = nSize;
		
		chart.setAntiAlias(true);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		CategoryAxis  domainAxis = plot.getDomainAxis();
		
		// --- Adjust the margin at the left and right side of the image
		domainAxis.setLowerMargin(0.02);
	     domainAxis.setUpperMargin(0.02);

	     // Category labels are turned upright so long column headings fit under narrow bars.
	     domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
	     
	      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
	      // Integer tick units keep the value axis from showing fractional steps such as 2.5.
	      rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		BufferedImage bi = chart.createBufferedImage(nSize, nHeight);
		// The millisecond timestamp in the name lets successive renderings write separate files.
		File fileImage = new File(getImageFolder(), "BAR_CHART_" + System.currentTimeMillis() + ".png");
	    ImageIO.write(bi, "PNG", fileImage);
		return fileImage;
	}
}
