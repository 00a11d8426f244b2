/*
 * Draws pie or bar charts of per-row totals from a TableData and serves them as image files and
 * icons. A chart is requested by a metric name and a pixel size; getImageIdentifier packs both as
 * "name:size" and getImageFile unpacks them again. getAsFile picks the builder from the kind set
 * through setChartKind. Each builder fills a JFreeChart dataset with one entry per data row,
 * renders it and writes a new PNG into the image folder.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.AImageModel;

import istad.chs.UserContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.NString;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class ChartGenerator extends AImageModel
{
   public static final String KIND_PIE = "Pie";
   public static final String KIND_BAR = "Bar";
   UserContext context;
   TableData data;
   long nSequence = System.currentTimeMillis();
   /**
    * Defaults to a pie chart. A null kind, or any value other than the two KIND constants, makes
    * getAsFile return null.
    */
   String strKind = KIND_PIE;
   
   public ChartGenerator(UserContext context, TableData data)
   {
      this.context = context;
      this.data = data;
   }

   public void setChartKind(String str)
   {
      strKind = str;
   }
   
   /**
    * This constructor sets neither context nor data; setContext later supplies the context, but
    * nothing here sets the data.
    */
   public ChartGenerator()
   {
   }
   
   @Override
   public void setContext(UserContext context)
   {
      this.context = context;
   }
   
   @Override
   public Icon getImage(Object o, int nSize) throws Exception
   {
      String str = (String)o;
      File fileImage = getAsFile(context, str, nSize);
      Icon i = null;
      if (fileImage != null)
      {
         // The whole PNG is read into memory to build the icon, and a null file gives a null icon.
         i = new ImageIcon(RWFile.readBytes(fileImage));
      }
      return i;
   }
   
   @Override
   public String getImageIdentifier(Object o, int nSize) throws Exception
   {
      String str = (String)o;
      return str + ":" + nSize;
   }
   
   @Override
   public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
   {
      File file = null;
      
      if (strIdentifier != null)
      {
         // Exactly two tokens are required, so a missing size or a name containing ':' yields no
         // file. For "Sales:400", the "Sales" chart is built 400 pixels wide.
         String[] astr = NString.tokenize(strIdentifier, ":");
         if (astr.length == 2)
         {
            file = getAsFile(context, astr[0], norian.math.Integer.parse(astr[1]));
         }
      }
      return file;
   }
   
   public File getAsFile(UserContext context, String strImage, int nSize) throws Exception
   {
      File file = null;

      if (strKind != null)
      {
         switch(strKind)
         {
            case ChartGenerator.KIND_PIE: file = createPieChart(context, strImage, nSize); break;
            case ChartGenerator.KIND_BAR: file = createBarChart(context, strImage, nSize); break;
         }
      }
      
      return file;
   }
   
   public File createBarChart(UserContext context, String strImage, int nSize) throws Exception
   {
      DefaultCategoryDataset ds = new DefaultCategoryDataset();

      // A metric name other than the four cases leaves the dataset empty, but a chart with only
      // its title is still drawn.
      for (String str: data.getRows())
      {
         Element element = data.getRowTotal(str);
         switch (strImage)
         {
            // Like the pie chart this uses conv, so a null sales total is drawn as zero.
            case "Sales":      ds.setValue(conv(element.getSales()), "", str);                 break;
            case "Quantity":   ds.setValue(element.getQuantity(), "", str);                            break;
            case "Count":      ds.setValue(element.getTransactionCount(), "", str);                    break;
            case "Line Count": ds.setValue(element.getTransactionLineCount(), "", str);                 break;
         }
      }
      

      PlotOrientation Orientation = PlotOrientation.HORIZONTAL;

      JFreeChart chart = ChartFactory.createBarChart(strImage + " by " + data.getRowFieldName(), null, null, ds, Orientation, false, false, false);
      
      // The height grows with the number of rows so each bar keeps its room: 4 rows give 50 + 60 =
      // 110 pixels. The width is the requested size.
      int nHeight = 50 + (15 * data.getRows().length);
      
      BufferedImage bi = chart.createBufferedImage(nSize, nHeight);
      // Each call writes a new file named by the current time in milliseconds, so repeated
      // requests create new files instead of reusing one.
      File fileImage = new File (getImageFolder(), "BAR_CHART_" + System.currentTimeMillis() + ".png");
      ImageIO.write(bi, "PNG", fileImage);

      return fileImage;
   }
   
   double conv(BigDecimal bd)
   {
      // A null total is charted as 0.0.
      double d = 0.0;
      
      if (bd != null)
      {
         d = bd.doubleValue();
      }
      
      return d;
   }
   
   File createPieChart(UserContext context, String strImage, int nSize) throws Exception
   {
      DefaultPieDataset ds = new DefaultPieDataset();
      for (String str: data.getRows())
      {
         Element element = data.getRowTotal(str);
         
         switch (strImage)
         {
            case "Sales":      ds.setValue(str, conv(element.getSales()));                     break;
            case "Quantity":   ds.setValue(str, element.getQuantity());                            break;
            case "Count":      ds.setValue(str, element.getTransactionCount());                    break;
            case "Line Count": ds.setValue(str, element.getTransactionLineCount());                 break;
         }
      }
      
      JFreeChart chart = ChartFactory.createPieChart(strImage + " by " + data.getRowFieldName(), ds, false, true, false);
      
      // The pie is square, nSize by nSize pixels.
      BufferedImage bi = chart.createBufferedImage(nSize, nSize);
      File fileImage = new File (getImageFolder(), "PIE_CHART_" + System.currentTimeMillis() + ".png");
      ImageIO.write(bi, "PNG", fileImage);

      return fileImage;
   }
}
