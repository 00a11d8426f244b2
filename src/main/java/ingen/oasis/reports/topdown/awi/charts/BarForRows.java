/*
 * Renders the table's row data set as a horizontal bar chart and saves it as a PNG in the
 * generator's image folder.
 */
package ingen.oasis.reports.topdown.awi.charts;

import ingen.oasis.reports.topdown.awi.ChartGenerator;

import istad.chs.UserContext;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

//----------------------------------------------------------
//		For image
//----------------------------------------------------------
public class 	BarForRows			extends ChartGenerator
{
	//----------------------------------------------------------
	public BarForRows(UserContext context, String strRowFieldName)
	{
		super(context,strRowFieldName);
	}
	//----------------------------------------------------------
	@Override
	public File getAsFile(UserContext context,String strImage,int nSize) 	throws Exception
	{		
		 PlotOrientation 	Orientation 	= PlotOrientation.HORIZONTAL;
		 JFreeChart 		chart 			= ChartFactory.createBarChart(getRowFieldName() ,null ,null ,getRowsDS(),  Orientation,true,false,false);
		 // Height grows with the number of rows, 50 pixels plus 30 per row, so 10 rows give an
		 // image 350 pixels tall and nSize pixels wide.
		 int				nHeight			= 50+(30*getRowCount());
		 	chart.setAntiAlias(true);
		 BufferedImage 	bi				= chart.createBufferedImage(nSize, nHeight);
		 // Files share the BAR_CHART_ prefix with the column bar chart and are told apart only by
		 // the millisecond timestamp.
		 File			fileImage		= new File(getImageFolder(),"BAR_CHART_"+System.currentTimeMillis()+".png");
		 ImageIO.write(bi,"PNG",fileImage);
		 return fileImage;
	}
}
