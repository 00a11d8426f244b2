/*
 * Renders the row dataset as a grid of pie charts with JFreeChart in an nSize-square image, saved
 * as a PNG in the image folder and returned as a file. A legend is shown only when nSize is over
 * 200 and there are fewer than 20 rows.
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
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.util.TableOrder;

public class PieForRows extends ChartGenerator
{
	public PieForRows(UserContext context, TableData data)
	{
		super(context, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public File getAsFile(UserContext context, String strImage, int nSize) throws Exception
	{
		String [] strRows = getData().getRows();
		
		boolean bShowLedgend = nSize > 200 && strRows.length < 20;
		boolean bShowLabels = nSize > 200 && strRows.length < 20;
		
		bShowLabels = false;
		
		// -- Create chart --
		JFreeChart chart = ChartFactory.createMultiplePieChart(getData().getRowFieldName(), getRowsDS(), TableOrder.BY_ROW, bShowLedgend, true, false);

		// -- Multi-Pie plot --
		MultiplePiePlot plot = (MultiplePiePlot) chart.getPlot();
        // Get core pie plot to modify attributes
        JFreeChart subchart = plot.getPieChart();
        
        // Get its plot to set attributes
        PiePlot piePlot = (PiePlot) subchart.getPlot();
        
        // Every pie in the grid is drawn from this one template subchart, so clearing its label
        // generator removes slice labels from all pies; since bShowLabels is set false just above,
        // labels stay off at any size.
        if( !bShowLabels) piePlot.setLabelGenerator(null);
        
		BufferedImage bi = chart.createBufferedImage(nSize, nSize);
		File fileImage = new File(getImageFolder(), "PIE_CHART_" + System.currentTimeMillis() + ".png");
	    ImageIO.write(bi, "PNG", fileImage);
		return fileImage;
	}
}
