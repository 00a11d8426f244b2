/*
 * Builds one Excel workbook from the per-rep quote summaries and catalog totals that the base
 * class supplies, then saves it to a single file. process fetches both data sets. It then chooses
 * a layout: either one combined sheet per rep, or a Header, Line and Specifiers sheet per rep. The
 * chosen writer returns the next free sheet index, and the catalog totals sheet is placed there so
 * it follows the rep sheets. A single TableWriter is shared by every helper and is saved only once
 * all sheets are written.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuote;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteLine;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteSpecifiers;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norian.io.TempFile;
import norian.util.Debug;
import norian.xls.TableWriter;
import norian.xls.XLSXTableWriter;

public class Report_xlsx extends Report_base
{
   /**
    * The row limit of an .xlsx sheet; only processCombined checks it, so that its row counter
    * never passes the last zero-based row, 1048575.
    */
   private final static int MAX_ROWS = 1048576;
   /**
    * When true, process uses processCombined; otherwise it uses processBrokenOut.
    */
   private final boolean bCombinedSheets;
   /**
    * When true, sheets are named by the summary map key; otherwise by the RepDBID of that rep's
    * first quote.
    */
   private final boolean bUseRepNameForSheetLabel;
   /**
    * Destination for save and the only entry in the list that process returns.
    */
   File file;

   public Report_xlsx (File file) throws Exception
   {
      // All flags false means broken-out sheets, RepDBID labels and the non-YYYYMMDD suffix; a
      // null file leads to a temp file.
      this(file, false, false, false);
   }

   /**
    * The two Boolean flags are unboxed into primitive fields, so passing null for either throws
    * NullPointerException.
    */
   public Report_xlsx (File file, Boolean bCombinedSheets, Boolean bUseRepNameForSheetLabel, boolean bUseYYYYMMDD) throws Exception
   {
      this.bCombinedSheets = bCombinedSheets;
      this.bUseRepNameForSheetLabel = bUseRepNameForSheetLabel;

      if (file == null)
      {
         // The suffix comes from the base class and depends only on the YYYYMMDD flag.
         String strFileSuffix = getFileSuffix(bUseYYYYMMDD);
         this.file = TempFile.createTempFile("MFGForecast" + strFileSuffix + ".xlsx");
      }
      else
         this.file = file;
   }

   private void processCatalogTotals (Map<String, Integer[]> hmCatalogTotal, TableWriter xw, int nSheetIndex)
   {
      // setValue takes no sheet argument, so the target sheet must be selected before any cell is
      // written.
      xw.setCreateSheetIndex(nSheetIndex);
      xw.setSheetName(nSheetIndex, "CatalogTotals");             // Catalog Numbers
      xw.setValue(0, 0, "Catalog Number");
      xw.setValue(0, 1, "Total Quantity");
      xw.setValue(0, 2, "Transaction Count");

      int i = 0;

      // Rows follow the map's key iteration order; an empty map leaves a sheet with only the
      // header row.
      for (String strCatalogNumber : hmCatalogTotal.keySet())
      {
         // Data rows start at row 1 because row 0 holds the headers.
         xw.setValue(i + 1, 0, strCatalogNumber);
         // Element 0 of each value array fills the quantity column and element 1 fills the count
         // column, so each array needs at least two entries.
         xw.setValue(i + 1, 1, hmCatalogTotal.get(strCatalogNumber)[0]);
         xw.setValue(i + 1, 2, hmCatalogTotal.get(strCatalogNumber)[1]);
         i++;
      }

      Debug.getInstance().log("CatalogTotals sheet created with " + hmCatalogTotal.keySet().size() + " rows.");
   }

   /**
    * Writes one sheet per rep with one row for every line-by-specifier pair of each quote; for
    * example, 2 lines and 3 specifiers give 6 rows, and a quote with no lines or no specifiers
    * gives none. Returns the number of sheets written, which is the next free index.
    */
   private int processCombined (
         Map<String, List<P2PForecastQuote>> hmProjectSummary,
         TableWriter xw)
   {
      int nSheetIndex = 0;

      for(String strRepName : hmProjectSummary.keySet())
      {   //Combined
         // Starts at 1 to skip the header row; after the loops it is one past the last written
         // row, so the logged count includes the header.
         int nCount=1;



         // Reads the first quote, so an empty quote list for a rep throws
         // IndexOutOfBoundsException.
         String strRepDBID = hmProjectSummary.get(strRepName).get(0).getRepDBID();
         String strSheetLabel = strRepDBID;

         if(this.bUseRepNameForSheetLabel)
            strSheetLabel = strRepName;

         xw.setCreateSheetIndex(nSheetIndex);
         xw.setSheetName(nSheetIndex, strSheetLabel + " Header");


         xw.setValue(0,0,"Project Name");
         xw.setValue(0,1,"City");
         xw.setValue(0,2,"State");
         xw.setValue(0,3,"QuoteID");
         xw.setValue(0,4,"Bid Date");
         xw.setValue(0,5,"Quote Status");
         xw.setValue(0,6,"Last Update");


         xw.setValue(0,7,"RepDBID");
         xw.setValue(0,8,"Line Number");
         xw.setValue(0,9,"Quantity");
         xw.setValue(0,10,"Fixture Type");
         xw.setValue(0,11,"Catalog Number");
         xw.setValue(0,12,"Name");
         xw.setValue(0,13,"Account");
         xw.setValue(0,14,"Role");
         xw.setValue(0,15,"Line 1");
         xw.setValue(0,16,"Line 2");
         xw.setValue(0,17,"City");
         xw.setValue(0,18,"State");
         xw.setValue(0,19,"Zip");
         xw.setValue(0,20,"County");
         xw.setValue(0,21,"Country");

         // Write data rows
         Integer nRow;

         for(int i=0; i<hmProjectSummary.get(strRepName).size(); i++)
         {
            P2PForecastQuote quote = hmProjectSummary.get(strRepName).get(i);
            List<P2PForecastQuoteLine> lineData = quote.getLineData();

            for (int j = 0; j < lineData.size(); j++)
            {
               P2PForecastQuoteLine line = lineData.get(j);
               // The specifier list belongs to the quote, so the same specifiers are repeated
               // under every line.
               List<P2PForecastQuoteSpecifiers> specData = quote.getSpecData();

               for (int k = 0; k < specData.size(); k++)
               {
                  nRow = nCount;
                  P2PForecastQuoteSpecifiers specline = specData.get(k);

                  System.out.println(
                        "Row " + nRow + "-->" +
                              quote.getRepDBID() + "/" + quote.getQuoteID() + "/" +
                              line.getLineNumber() + "/" + specline.getAccount());

                  xw.setValue(nRow, 0, quote.getProjectName());
                  xw.setValue(nRow, 1, quote.getCity());
                  xw.setValue(nRow, 2, quote.getState());
                  xw.setValue(nRow, 3, quote.getQuoteID());
                  xw.setValue(nRow, 4, quote.getBidDate());
                  xw.setValue(nRow, 5, quote.getQuoteStatus());
                  xw.setValue(nRow, 6, quote.getLastUpdate());

                  // Uses the RepDBID taken from the rep's first quote, not the current quote's own
                  // value.
                  xw.setValue(nRow, 7, strRepDBID);
                  xw.setValue(nRow, 8, line.getLineNumber());
                  xw.setValue(nRow, 9, line.getQuantity());
                  xw.setValue(nRow, 10, line.getFixtureType());
                  xw.setValue(nRow, 11, line.getCatalogNumber());

                  xw.setValue(nRow, 12, specline.getName());
                  xw.setValue(nRow, 13, specline.getAccount());
                  xw.setValue(nRow, 14, specline.getRole());
                  xw.setValue(nRow, 15, specline.getLine1());
                  xw.setValue(nRow, 16, specline.getLine2());
                  xw.setValue(nRow, 17, specline.getCity());
                  xw.setValue(nRow, 18, specline.getState());
                  xw.setValue(nRow, 19, specline.getZip());
                  xw.setValue(nRow, 20, specline.getCounty());
                  xw.setValue(nRow, 21, specline.getCountry());

                  ++nCount;

                  // With nCount at 1048576, the last row written was 1048575; the breaks below
                  // carry the stop out through the line and quote loops, and any further rows for
                  // this rep are dropped.
                  if (nCount >= MAX_ROWS)
                     break;
               }

               if(nCount >= MAX_ROWS)
                  break;
            }

            // Leaves the quote loop as well; nCount is reset for the next rep, so its sheet gets
            // its own full row budget.
            if(nCount >= MAX_ROWS)
               break;

            if(nCount >= MAX_ROWS)
               break;
         }

         Debug.getInstance().log(strSheetLabel + " sheet created with " + nCount + " rows.");

         ++nSheetIndex;
      }

      return nSheetIndex;
   }

   /**
    * Writes three sheets per rep, Header, Line and Specifiers, with no row-limit check, and
    * returns three times the number of reps. For example, 2 reps use indices 0 to 5 and the method
    * returns 6.
    */
   private int processBrokenOut(
         Map<String, List<P2PForecastQuote>> hmProjectSummary,
         TableWriter xw)
   {
      int nSheetIndex = 0;

      for(String strRepName : hmProjectSummary.keySet())
      {
         // As in processCombined, an empty quote list for a rep throws IndexOutOfBoundsException
         // here.
         String strRepDBID = hmProjectSummary.get(strRepName).get(0).getRepDBID();

         String strSheetLabel = strRepDBID;

         if(this.bUseRepNameForSheetLabel)
            strSheetLabel = strRepName;

         //Broken Out
         xw.setCreateSheetIndex(nSheetIndex);                // Header
         xw.setSheetName(nSheetIndex, strSheetLabel + " Header");               // Headers

         xw.setValue(0,0,"Project Name");
         xw.setValue(0,1,"City");
         xw.setValue(0,2,"State");
         xw.setValue(0,3,"QuoteID");
         xw.setValue(0,4,"Bid Date");
         xw.setValue(0,5,"Quote Status");
         xw.setValue(0,6,"Last Update");
         // Write data rows
         for(int i=0; i < hmProjectSummary.get(strRepName).size(); i++)
         {
            P2PForecastQuote row = hmProjectSummary.get(strRepName).get(i);

            // One row per quote, offset by one below the header.
            xw.setValue(i+1,0,row.getProjectName());
            xw.setValue(i+1,1,row.getCity());
            xw.setValue(i+1,2,row.getState());
            xw.setValue(i+1,3,row.getQuoteID());
            xw.setValue(i+1,4,row.getBidDate());
            xw.setValue(i+1,5,row.getQuoteStatus());
            xw.setValue(i+1,6,row.getLastUpdate());
         }

         Debug.getInstance().log(strSheetLabel + " sheet created with " + hmProjectSummary.get(strRepName).size() + " rows");

         ++nSheetIndex;

         xw.setCreateSheetIndex(nSheetIndex);            // Line Data
         xw.setSheetName(nSheetIndex, strSheetLabel + " Line");           // Lines

         xw.setValue(0,0,"RepDBID");
         xw.setValue(0,1,"QuoteID");
         xw.setValue(0,2,"Line Number");
         xw.setValue(0,3,"Quantity");
         xw.setValue(0,4,"Fixture Type");
         xw.setValue(0,5,"Catalog Number");

         // Write data rows
         int nLineRow = 0;

         for(P2PForecastQuote quote : hmProjectSummary.get(strRepName))
         {
            int nQuoteID = quote.getQuoteID();

            List<P2PForecastQuoteLine> lineData = quote.getLineData();

            for(int i=0; i < lineData.size(); i++)
            {
               P2PForecastQuoteLine line = lineData.get(i);
               int nRow = ++nLineRow;

               xw.setValue(nRow,0,strRepDBID);
               xw.setValue(nRow,1,nQuoteID);
               xw.setValue(nRow,2,line.getLineNumber());
               xw.setValue(nRow,3,line.getQuantity());
               xw.setValue(nRow,4,line.getFixtureType());
               xw.setValue(nRow,5,line.getCatalogNumber());
            }

            // Logged once per quote, with only that quote's line count rather than the sheet
            // total.
            Debug.getInstance().log(strSheetLabel + " sheet created with " + lineData.size() + " rows");
         }

         ++nSheetIndex;

         xw.setCreateSheetIndex(nSheetIndex);            // Specifier Data
         xw.setSheetName(nSheetIndex, strSheetLabel + " Specifiers");           // Specifiers

         xw.setValue(0,0,"RepDBID");
         xw.setValue(0,1,"QuoteID");
         xw.setValue(0,2,"Name");
         xw.setValue(0,3,"Account");
         xw.setValue(0,4,"Role");
         xw.setValue(0,5,"Line 1");
         xw.setValue(0,6,"Line 2");
         xw.setValue(0,7,"City");
         xw.setValue(0,8,"State");
         xw.setValue(0,9,"Zip");
         xw.setValue(0,10,"County");
         xw.setValue(0,11,"Country");

         // Write data rows
         int nCount = 0;
         for(P2PForecastQuote quote : hmProjectSummary.get(strRepName))
         {
            int nQuoteID = quote.getQuoteID();

            List<P2PForecastQuoteSpecifiers> specData = quote.getSpecData();

            for(int i=0; i < specData.size(); i++)
            {
               P2PForecastQuoteSpecifiers line = specData.get(i);
               int nRow = nCount + 1;

               xw.setValue(nRow, 0, strRepDBID);
               xw.setValue(nRow, 1, nQuoteID);
               xw.setValue(nRow, 2, line.getName());
               xw.setValue(nRow, 3, line.getAccount());
               xw.setValue(nRow, 4, line.getRole());
               xw.setValue(nRow, 5, line.getLine1());
               xw.setValue(nRow, 6, line.getLine2());
               xw.setValue(nRow, 7, line.getCity());
               xw.setValue(nRow, 8, line.getState());
               xw.setValue(nRow, 9, line.getZip());
               xw.setValue(nRow, 10, line.getCounty());
               xw.setValue(nRow, 11, line.getCountry());

               ++nCount;
            }
         }

         Debug.getInstance().log(strSheetLabel + " sheet created with " + nCount + " rows");

         // Skips past the Specifiers sheet so the next rep, or the totals sheet, starts at a fresh
         // index.
         ++nSheetIndex;
      }

      return nSheetIndex;
   }

   /**
    * Fetches the data, writes the rep sheets in the chosen layout, adds the totals sheet, and
    * saves; the returned list always holds just the one file.
    */
   @Override
   protected List <File> process (UserContext context) throws Exception
   {
      Map<String, List<P2PForecastQuote>> hmProjectSummary = getProjectSummaries(context, false);
      Map<String, Integer[]> hmCatalogTotal = getCatalogTotals(context);

      TableWriter xw = new XLSXTableWriter();

      int nLastSheetIndex;

      if(bCombinedSheets)
         nLastSheetIndex = processCombined(hmProjectSummary, xw);
      else
         nLastSheetIndex = processBrokenOut(hmProjectSummary, xw);

      // The totals sheet takes the index after the rep sheets, which is 0 when the summary map is
      // empty.
      processCatalogTotals(hmCatalogTotal, xw, nLastSheetIndex);

      // Saved only after every sheet is written, so the file holds the complete workbook.
      xw.save(file);

      List<File> alFiles = new ArrayList <>();
      alFiles.add(file);
      return alFiles;
   }

}
