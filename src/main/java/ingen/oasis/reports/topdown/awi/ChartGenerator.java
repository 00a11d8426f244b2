/*
 * Collects BigDecimal amounts for a top-down report and turns them into JFreeChart category
 * datasets. Callers feed values keyed by top-down row or column ID and by a "showing" value
 * through addRowData and addColumnData. getRowsDS and getColumnsDS then flatten those series,
 * labelling each category with the part of the ID after '='. Image lookups encode a chart name and
 * pixel size as "name:size" and decode them back, and subclasses render the actual file in
 * getAsFile. getGenerator picks the subclass from a chart-kind string.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.reports.topdown.awi.charts.BarForColumns;
import ingen.oasis.reports.topdown.awi.charts.BarForRows;
import ingen.oasis.reports.topdown.awi.charts.PieForRows;

import istad.chs.UserContext;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.NString;

import org.jfree.data.category.DefaultCategoryDataset;

public abstract class ChartGenerator extends AImageModel
{
   public static final String KIND_PIE = "Pie";
   public static final String KIND_BAR = "Bar";
   
   UserContext context;
   long nSequence = System.currentTimeMillis();
   String strFieldName;
   HashMap<String,Series> hRows = new HashMap<>();  // Keyed on the top-down Row ID [looks like ID=ABCD] for each part of the chart.  The column values here store the measurable quantity, eg orders and margin
   HashMap<String,Series> hColumns = new HashMap<>();  // Keyed on the top-down Column ID [looks like ID=ABCD] for each part of the chart.  The column values here store the measurable quantity, eg orders and margin
   
   /**
    * Gathers every showing value passed to either add method, across rows and columns; repeated
    * values collapse to a single entry.
    */
   HashSet<String> hsShowing = new HashSet<>();
   
   public class Series
   {
      HashMap<String,BigDecimal> hElements = new HashMap<>();  // Keyed on the showing value and maps to big decimals. 
      
      public void add(String strTDRow, BigDecimal bd)
      {
         // put replaces the value, so adding the same showing value twice keeps the last amount
         // rather than a sum.
         hElements.put(strTDRow, bd);
      }
      
      public String[] getKeys()
      {
         return norian.util.HashMap.getAndSortKeys(hElements);
      }
      
      public double getDouble(String strKey)
      {
         BigDecimal bd = hElements.get(strKey);
         // A missing key yields 0 instead of null, so a series without a given showing value plots
         // as zero.
         return bd == null ? 0 : bd.doubleValue();
      }
   }

   public ChartGenerator(UserContext context, String strRowFieldName)
   {
      this.context = context;
      strFieldName = strRowFieldName;
   }
   
   public String     getRowFieldName()   { return strFieldName; }
   public int        getRowCount()       { return hRows.size(); }
   
   public int        getColumnCount()    { return hColumns.size(); }
   
   @Override 
   public void setContext(UserContext context) { this.context = context; }
   
   @Override
   public Icon getImage(Object o, int nSize) throws Exception
   {
      // The argument must be a String identifier; any other type throws ClassCastException.
      String strIdentifier = (String)o;
      File fileImage = getAsFile(context, strIdentifier, nSize);
      Icon icon = null;
      // When the subclass returns no file, the method returns a null icon instead of failing.
      if (fileImage != null) icon = new ImageIcon(RWFile.readBytes(fileImage));
      return icon;
   }

   @Override
   public String getImageIdentifier(Object o, int nSize) throws Exception
   {
      String strFile = (String)o;
      // e.g. "chart1" at size 200 becomes "chart1:200", which getImageFile splits back into name
      // and size.
      return strFile +":" + nSize;
   }

   @Override
   public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
   {
      File file = null;
      if (strIdentifier != null)
      {
         // Only an identifier that tokenizes into exactly two parts, name and size, is resolved;
         // anything else returns null.
         String [] p = NString.tokenize(strIdentifier, ":");
         if (p.length == 2) file = getAsFile(context, p[0], norian.math.Integer.parse(p[1]));
      }
      return file;
   }

   /**
    * Subclasses render the chart for the given name at the given pixel size and return the file,
    * or null.
    */
   public abstract File getAsFile(UserContext context, String strFile, int nSize) throws Exception;
   
   public void addRowData(String strTDRow, String strShowingValue, BigDecimal bd)
   {
      hsShowing.add(strShowingValue);
      
      // The row's series is created the first time that row ID is seen.
      Series s = hRows.get(strTDRow);
      if (s == null)
      {
         s = new Series();
         hRows.put(strTDRow, s);
      }
      s.add(strShowingValue, bd);
   }
   
   public void addColumnData(String strTDColumn, String strShowingValue, BigDecimal bd)
   {
      hsShowing.add(strShowingValue);
      
      Series s = hColumns.get(strTDColumn);
      if (s == null)
      {
         s = new Series();
         hColumns.put(strTDColumn, s);
      }
      s.add(strShowingValue, bd);
   }
   
   /**
    * Each showing value becomes a dataset row key, and the column ID is the category. An ID like
    * "ID=ABCD" tokenizes on '=' and ';' into two parts, so its label is "ABCD". An ID with any
    * other number of parts keeps its full text as the label.
    */
   public DefaultCategoryDataset getColumnsDS()
   {
      DefaultCategoryDataset ds = new DefaultCategoryDataset();
      for (String strColumn : hColumns.keySet())
      {
         Series s = hColumns.get(strColumn);
         String strLabel = strColumn;
         String[] strs = NString.tokenize(strLabel, "=;");
         if (strs != null && strs.length == 2)
         {
            strLabel = strs[1];
         }
         for (String strShowing : s.getKeys())
         {
            // Two IDs that reduce to the same label write into the same category, so the later
            // setValue overwrites the earlier one.
            ds.setValue(s.getDouble(strShowing), strShowing, strLabel);
         }
      }
      return ds;
   }
   
   /**
    * Mirrors getColumnsDS, but the categories come from the row IDs.
    */
   public DefaultCategoryDataset getRowsDS()
   {
      DefaultCategoryDataset ds = new DefaultCategoryDataset();
      for (String strRow : hRows.keySet())
      {
         Series s = hRows.get(strRow);
         String strLabel = strRow;
         String[] strs = NString.tokenize(strLabel, "=;");
         if (strs != null && strs.length == 2)
         {
            strLabel = strs[1];
         }
         for (String strShowing : s.getKeys())
         {
            ds.setValue(s.getDouble(strShowing), strShowing, strLabel);
         }
      }
      return ds;
   }
   
   // factory 
   public static ChartGenerator getGenerator(UserContext context, String strRow, String strChartKind)
   {
      // A null kind returns null. Any unrecognised kind falls through to default and builds a
      // PieForRows, the same as "Pie for Rows".
      ChartGenerator cg = null;
      if (strChartKind != null)
      {
         switch (strChartKind)
         {
            case "Bar for Rows":
               cg = new BarForRows(context, strRow);
               break;
            case "Bar for Columns":
               cg = new BarForColumns(context, strRow);
               break;
            case "Pie for Rows":
            default:
               cg = new PieForRows(context, strRow);
               break;
         }
      }
      return cg;
   }
}
