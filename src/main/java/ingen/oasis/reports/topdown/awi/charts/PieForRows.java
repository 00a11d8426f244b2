/*
 * Renders the row data set as a grid of pie charts, one pie per dataset row because
 * TableOrder.BY_ROW is used, in a square PNG of nSize pixels saved to the image folder.
 */
package ingen.oasis.reports.topdown.awi.charts;

import ingen.oasis.reports.topdown.awi.ChartGenerator;

import istad.chs.UserContext;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.util.TableOrder;

//----------------------------------------------------------
//		Create image for a report
//----------------------------------------------------------
public class PieForRows 		extends ChartGenerator
{
	//----------------------------------------------------------
	public PieForRows(UserContext context, String strRowFieldName)
	{
		super(context,strRowFieldName);
	}
	//----------------------------------------------------------
	@Override
	public File getAsFile(UserContext context,String strImage,int nSize) 	throws Exception
	{		
		//----------------------------------------------------------
		//	Only show legend if a small report; labels are always off
		//----------------------------------------------------------
		boolean			bShowLedgend	= nSize > 200 && getRowCount() < 20;
		boolean			bShowLabels		= nSize > 200 && getRowCount() < 20;	
		bShowLabels	= false;
		// The legend appears only when nSize is above 200 and there are fewer than 20 rows: 300
		// pixels with 12 rows shows it, while exactly 200 pixels or 20 rows hides it. Tooltips are
		// on and URLs off.
		JFreeChart 		chart			= ChartFactory.createMultiplePieChart(getRowFieldName(),getRowsDS(),TableOrder.BY_ROW,bShowLedgend,true,false);
		MultiplePiePlot plot 			= (MultiplePiePlot)chart.getPlot();
		// Get subplot
		JFreeChart 		subchart 		= plot.getPieChart();
		// Every small pie is drawn from this one template chart, so a setting made on its plot
		// applies to all the pies.
		PiePlot 		p 				= (PiePlot)subchart.getPlot();
		// Hide labels
		if ( !bShowLabels )
			p.setLabelGenerator(null);
		//----------------------------------------------------------
		BufferedImage 	bi				= chart.createBufferedImage(nSize,nSize);
		File			fileImage		= new File(getImageFolder(),"PIE_CHART_"+System.currentTimeMillis()+".png");
		ImageIO.write(bi,"PNG",fileImage);
		return fileImage;
	}
}
