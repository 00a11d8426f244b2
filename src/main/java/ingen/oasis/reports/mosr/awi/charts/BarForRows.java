/*
 * Renders the row dataset as a horizontal bar chart with a legend, saves it as a PNG in the image
 * folder and returns the file; width is nSize while height follows the data.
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
import org.jfree.chart.plot.PlotOrientation;

public class BarForRows extends ChartGenerator
{
	public BarForRows(UserContext context, TableData data)
	{
		super(context, data);
	}

	@Override
	public File getAsFile(UserContext context, String strImage, int nSize) throws Exception
	{
		PlotOrientation orientation = PlotOrientation.HORIZONTAL;
		
		JFreeChart chart = ChartFactory.createBarChart(getData().getRowFieldName(), null, null, getRowsDS(), orientation, true, false, false);
		// Height grows by 30 pixels per row and per getShowingCount() entry on top of 50, so 10
		// rows with a count of 2 give 50 + 30*12 = 410 pixels.
		int nHeight = 50 + 30*(getData().getRowCount() + getData().getShowingCount());
		
		chart.setAntiAlias(true);

		BufferedImage bi = chart.createBufferedImage(nSize, nHeight);
		File fileImage = new File(getImageFolder(), "BAR_CHART_" + System.currentTimeMillis() + ".png");
		ImageIO.write(bi, "PNG", fileImage);
		return fileImage;
	}
}
