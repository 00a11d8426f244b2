/*
 * Renders the table's column data set as a vertical bar chart, writes it as a PNG into the
 * generator's image folder and returns that file.
 */
package ingen.oasis.reports.topdown.awi.charts;

import ingen.oasis.reports.topdown.awi.ChartGenerator;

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

//----------------------------------------------------------
//		Create image for a report
//----------------------------------------------------------
public class BarForColumns 		extends ChartGenerator
{
	//----------------------------------------------------------
	public BarForColumns(UserContext context, String strRowFieldName)
	{
		super(context,strRowFieldName);
	}
	//----------------------------------------------------------
	@Override
	public File getAsFile(UserContext context,String strImage,int nSize) 	throws Exception
	{		 
		 PlotOrientation 	Orientation 	= PlotOrientation.VERTICAL;
		 // The title is the row field name; both axis labels are null, the legend is on, and
		 // tooltips and URLs are off.
		 JFreeChart 		chart 			= ChartFactory.createBarChart(getRowFieldName() ,null ,null ,getColumnsDS(),  Orientation,true,false,false);
		 // Height equals the width, so the image is a square of nSize pixels, e.g. 400 gives 400
		 // by 400.
		 int				nHeight			= nSize;
		 	chart.setAntiAlias(true);

	        CategoryPlot 		plot		= (CategoryPlot)chart.getPlot();

	        CategoryAxis domainAxis 	= plot.getDomainAxis();
	          domainAxis.setLowerMargin(0.02);  // 2-percent
	          domainAxis.setUpperMargin(0.02);  // 2-percent
	          // Category labels turned a quarter turn keep long names from overlapping, and the
	          // margins leave 2 percent of the axis empty at each end.
	          domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);

	          NumberAxis 	 rangeAxis = (NumberAxis) plot.getRangeAxis();
	                // Integer tick units limit the value axis ticks to whole numbers.
	                rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());  

		 BufferedImage 	bi				= chart.createBufferedImage(nSize, nHeight);
		 // The current time in milliseconds gives each file a different name when calls happen at
		 // different moments.
		 File			fileImage		= new File(getImageFolder(),"BAR_CHART_"+System.currentTimeMillis()+".png");
		 ImageIO.write(bi,"PNG",fileImage);
		 return fileImage;
	}
}
