/*
 * Writes top-down table data to a PDF file through the "Topdown2.xml" document template. It fills
 * document fields for date, time, user and territory. It then builds a 15-column DynamicTable in
 * which each data row expands into one table row per showing value, holding up to twelve cell
 * values, the row total and a source label, followed by a blank separator row. The document is
 * printed to the file and saved. Progress goes to the monitor at 1, 10 and 90, and ends at -1 on
 * success or on error.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;
import istad.sql.DBObject;

import java.io.File;
import java.util.Date;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process_PDF 
{
   /**
    * Indices into the DynamicTable: twelve data slots, then the row header, total and source
    * columns. COLS must equal the number of indices.
    */
   static final int COL_C1  = 0;
   static final int COL_C2  = 1;
   static final int COL_C3  = 2;
   static final int COL_C4  = 3;
   static final int COL_C5  = 4;
   static final int COL_C6  = 5;
   static final int COL_C7  = 6;
   static final int COL_C8  = 7;
   static final int COL_C9  = 8;
   static final int COL_C10 = 9;
   static final int COL_C11 = 10;
   static final int COL_C12 = 11;
   static final int COL_RowHeader = 12;
   static final int COL_Total = 13;
   static final int COL_Source = 14;
   static final int COLS = 15;
   
   protected Styles styles = Styles.getInstance();
   
   IControlRegistry cr;
   ITableData td;
   String strSheetName;
   WaitForMeMonitor mon;
   String strType;
   File file;
   
   public OutputDialog_process_PDF(IControlRegistry cr, WaitForMeMonitor mon, ITableData td, String strSheetName, String strType, File file)
   {
      this.cr = cr;
      this.mon = mon;
      this.strType = strType;
      this.strSheetName = strSheetName;
      this.td = td;
      this.file = file;
   }
   public void run(UserContext context) 
   {
      try
      {
         Date today = DBObject.getDBTime(null);
         mon.setStatus(1, "Initializing");
         
         ShowingValues sv = td.getShowingValues();

         mon.setStatus(10, "Running query on server");
         Document doc = ingen.oasis.documents.Document.getDocument(context, this, "Topdown2.xml",
                            null);
         doc.setData("today", styles.DFormat(today));
         doc.setData("now", styles.DTFormat(today));
         doc.setData("user", context.getUser());
         doc.setData("territory", context.getAssignedTerritory());
         // Footer and header are filled only when the user has an assigned territory; otherwise
         // the template gets no values for them.
         if (context.getAssignedTerritory() != null)
         {
            doc.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
            doc.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
         }
         
         
         DynamicTable dt = new DynamicTable(COLS);
         dt.setHeader(COL_RowHeader, "RowHeader");
         dt.setHeader(COL_Total, "Total");
         dt.setHeader(COL_Source, "Source");
         dt.setHeader(COL_C1, "C1");
         dt.setHeader(COL_C2, "C2");
         dt.setHeader(COL_C3, "C3");
         dt.setHeader(COL_C4, "C4");
         dt.setHeader(COL_C5, "C5");
         dt.setHeader(COL_C6, "C6");
         dt.setHeader(COL_C7, "C7");
         dt.setHeader(COL_C8, "C8");
         dt.setHeader(COL_C9, "C9");
         dt.setHeader(COL_C10, "C10");
         dt.setHeader(COL_C11, "C11");
         dt.setHeader(COL_C12, "C12");
         
         // Header
         int nCol = 1;
         dt.setData("HeaderTotal", "");
         for (int nColH = 0; nColH < td.getColumnCount(); nColH++)
         {
            dt.setData("HeaderC" + nCol, td.getColumnHeader(nColH).getValue("Name", -1));
            nCol++;
         }
         
         // Data
         dt.setData("TotalTotal", "");
         for (int nRowD = 0; nRowD < td.getRowCount(); nRowD++)
         {
            boolean bFirst = true;
            // Each showing value gets its own row. The source label drops "Show" from the name,
            // e.g. "ShowOrders" becomes "Orders".
            for (String strShowing : sv.getShowing())
            {
               nCol = 1;
               dt.addRow();
               dt.set("Source", NString.replace(strShowing, "Show", ""));
               // Only the first sub-row of a data row carries its name; the others leave it blank
               // so the group reads as one block.
               if (bFirst)
               {
                  String strRow = (String)td.getRowHeader(nRowD).getValue("Name", -1);
                  dt.set("RowHeader", strRow);
               }
               else dt.set("RowHeader", "");
                     
               // Capped at twelve because the table has only the C1 to C12 slots; for example, a
               // 15-column table omits columns 13 to 15.
               for (int nColD = 0; nColD < td.getColumnCount() && nColD < 12; nColD++)
               {
                  // Cell values are cast to String, so a cell returning a non-String object throws
                  // and aborts the export through the catch block.
                  String strD = (String)td.getValueAt(nRowD, nColD).getValue(strShowing, -1);
                  System.out.println("C" + (nColD + 1));
                  dt.set( "C" + (nColD + 1), strD);
                  nCol++;
               }
               // The total is read from the row header's value for this showing key; it is not
               // summed from the cells.
               String strD = (String)td.getRowHeader(nRowD).getValue(strShowing, -1);
               dt.set("Total", strD);
            
               bFirst = false;
            }
            // An empty row separates each data row's group of showing rows from the next.
            dt.addRow("");
         } 
         
         doc.setData("TABLES", dt);
         mon.setStatus(90, "Saving file");
         // The document is printed into the printer first; save then writes the file.
         JPDFPrinter prt = new JPDFPrinter(file);
         doc.print(prt);
         prt.save();
         mon.setStatus(-1, "Done");
      } catch (Exception ex)
      {  
         // The exception is logged and reported through the monitor status, so the caller sees
         // "Error: ..." instead of an exception.
         Debug.getInstance().log(ex);
         mon.setStatus(-1, "Error: " + ex);
      }
   }
   
   
}
