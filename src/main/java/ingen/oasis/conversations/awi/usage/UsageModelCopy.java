/*
 * Writes a usage model into a spreadsheet through a TableWriter, in one of two layouts.
 * copyToUserAndDatesAsRows writes one row for each user and date key pair: fixed User, Month and
 * Year columns, then metric cells that it looks up by fixed value-key labels. copyTo writes one
 * row for each model row key: the row header cells, then one cell for each value key and column
 * key pair. Both methods write a header row at row 0, fill the body from row 1 and then auto-size
 * the columns. getXlsColumnHeaders supplies the header for the first layout.
 */
package ingen.oasis.conversations.awi.usage;

import ingen.oasis.conversations.awi.enums.XlsxColumns;
import ingen.oasis.reports.awi.dir.DIRModelCopy;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.xls.TableWriter;

/***************************************************************************
 *  Copy the Usage Model table to another Table, then to Excel from there
 */
public class UsageModelCopy extends DIRModelCopy
{  UsageModel model;

   //================================================================
   //  Constructor
   public UsageModelCopy(UsageModel model)
   {
      super(model);

      // The model is also kept here with its own UsageModel type, so the copy methods can call the
      // usage model's accessors directly.
      this.model=model;
   }

   //================================================================
   /** Copy the USER name and group month/year model into an Excel table.
    * USE NORMAL FORM.  ONE ROW PER USER PER MONTH
    */
   public void copyToUserAndDatesAsRows(TableWriter xlsx)
   {  int nRow = 0, nCol = 0;

      // Column Headers
      for (String columnHeading : getXlsColumnHeaders())
         xlsx.setValue(nRow, nCol++, columnHeading);

      // The body of table - one cell at a time
      for (String strUser : model.getRowKeys())
      {
         // The body size is users times date keys, so 3 users and 12 date keys fill rows 1 through
         // 36.
         for (String strDate : model.getColumnKeys())
         {
            // The row is incremented before anything is written, so row 0 keeps the headers
            // written above.
            nRow++;

            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_A_USER),
                          model.getDisplayRowHeaderValue(strUser));
            // Each date key must have the form "month,year". A key without a comma makes index 1
            // throw ArrayIndexOutOfBoundsException.
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_B_MONTH),
                          strDate.split(",")[0]);
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_C_YEAR),
                          strDate.split(",")[1]);
            // The header texts follow the model's value keys in their own order, but these cells
            // are placed by XlsxColumns. The two line up only when the value keys run in the same
            // order as columns D through J.
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_D_BID_ALERTS),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Bid Alerts Sent")));
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_E_TOTAL_THREADS),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Total Threads")));
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_F_THREAD_ENGAGEMENT_NUMBER),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Thread Engagement #")));
            // This is the only cell written with percent formatting; the other metrics are written
            // as plain numbers.
            xlsx.setPercentValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_G_THREAD_ENGAGEMENT_PERCENT),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Thread Engagement %")));
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_H_THREADS_CREATED),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Threads Created")));
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_I_THREADS_UNREAD),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Threads Unread")));
            xlsx.setValue(nRow,
                          XlsxColumns.getColumnByEnum(XlsxColumns.COLUMN_J_CALL_LOG),
                          BDMath.convert(model.getCellValueString(strUser, strDate, "Call Log")));
         } // next date
      } // next user

      // Set the column widths to auto-fit the data
      for (nCol = 0; nCol < getXlsColumnHeaders().length; nCol++)
         xlsx.autoSizeColumn(0, nCol);
   } // copyToUserAndDatesAsRows

   //================================================================
   /**
    * Same as copyTo, with better formatting for numbers
    */
   @Override
   public void copyTo(TableWriter xlsx)
   {  int nRow = 0, nCol = 0;

      // Row Headers
      for (String strRowHeaderKey : model.getRowHeaderKeys())
         xlsx.setValue(nRow, nCol++, strRowHeaderKey);

      // Column Headers
      for (String strValueKey : model.getValueKeys())
         for (String strColumnKey : model.getColumnKeys())
         {  String strColumnHeader = model.getColumnHeaderValue(strColumnKey);
            // Columns are grouped by value key, then by column key. With 2 value keys and 3 column
            // keys, the row headers are followed by 6 cells: value key 1 for each of the 3
            // columns, then value key 2 for each.
            xlsx.setValue(nRow, nCol++, strColumnHeader + " " + strValueKey);    // BID ALERTS #, # THREADS, etc.
         }
      // The total width is saved here because nCol is reset to 0 for every body row. The auto-size
      // loop needs this count.
      int nColumnCount = nCol;

      // The body of table - one cell at a time
      for (String strRowKey : model.getRowKeys())
      {  nRow++;
         nCol = 0;

         // Display the Row Headers
         for (String strRowHeaderKey : model.getRowHeaderKeys())
         {  String strDisplayRowHeader = model.getDisplayRowHeaderValue(model.getRowHeaderValue(strRowKey, strRowHeaderKey));
            // The cell shows the display form of the row's header value, not the raw key.
            xlsx.setValue(nRow, nCol++, strDisplayRowHeader);
         } // next row header

         // The nesting order matches the header loop, so each cell falls under its header.
         for (String strValueKey : model.getValueKeys())
            for (String strColumnKey : model.getColumnKeys())
            {  String strValue = model.getCellValueString(strRowKey, strColumnKey, strValueKey);
               // A null cell is left empty, but nCol still advances below, so the cells after it
               // keep their place.
               if (strValue != null)
               {  BigDecimal bd = BDMath.convert(strValue);
                  // A value starting with "$" is written with currency formatting. Any other value
                  // is written as a number if BDMath.convert gives a non-null result, and as its
                  // original text if it does not.
                  if (strValue.startsWith("$"))
                     xlsx.setCurrencyValue(nRow, nCol, bd);
                  else
                  {  if (bd != null)
                        xlsx.setValue(nRow, nCol, bd);
                     else
                        xlsx.setValue(nRow, nCol, strValue);
                  }
               }
               // nCol advances on every pass, including null cells, so each row has the same width
               // as the header.
               nCol++;
            }
      } // next row

      // Set the column widths to auto-fit the data
      for (nCol = 0; nCol < nColumnCount; nCol++)
         xlsx.autoSizeColumn(0, nCol);
   } // copyTo

   //================================================================
   /**
    * @return the header row in the copied table
    */
   private String[] getXlsColumnHeaders()
   {  String[] valueKeys = model.getValueKeys();
      // The header has 3 fixed columns plus one for each value key, so 7 value keys give 10
      // headings.
      String[] aStr = new String[3 + valueKeys.length];

      aStr[0] = "User";
      aStr[1] = "Month";
      aStr[2] = "Year";
      for (int i = 0; i < valueKeys.length; i++)
      {  aStr[i + 3] = valueKeys[i];
      }
      return aStr;
   }  //getXlsColumnHeaders

} // UsageModelCopy
