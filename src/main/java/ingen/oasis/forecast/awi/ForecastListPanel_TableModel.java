/*
 * Adapts a list of forecast rows to the Swing TableModel interface as a read-only listing of five
 * columns. Rows are built once in a constructor, either from prepared rows or by wrapping each
 * quote in a new row, and after that they are only read through getValueAt. Columns 0 to 2 come
 * from the row's quote, column 3 joins the row's PO numbers and column 4 is the row's sell total.
 * No listeners are kept, so the table shows the rows as they were when the model was built.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.forecast.data.MFGF_QUOTE;

import istad.chs.UserContext;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ForecastListPanel_TableModel  implements TableModel
{
   UserContext context;
   /**
    * Row order in this list is the table's row order, because getRowCount and getValueAt index
    * straight into it.
    */
   ArrayList<ForecastRow> alRows;
   
   /**
    * Every switch below uses these column indices. COLS is the column count and must stay one past
    * the last index, or getColumnCount would hide a column or expose an extra one.
    */
   static final int COL_REPQUOTE_DBID = 0, COL_PROJECT = 1, COL_REP_QUOTE_ID = 2, COL_PO_NUMBERS = 3, COL_SELL = 4, COLS = 5;

   /**************************************************************************************************
    */
   public ForecastListPanel_TableModel(UserContext context, ForecastRow[] rows)
   {
      this.context = context;

      // Copying into a new list means later changes to this list do not reach the caller's array.
      alRows = new ArrayList<>(Arrays.asList(rows));
   }

   /**************************************************************************************************
    */
   public ForecastListPanel_TableModel(UserContext context, ArrayList<MFGF_QUOTE> quotes) throws Exception
   {
      this.context = context;

      alRows = new ArrayList<>();
      
      // Each ForecastRow built from a quote looks up the orders that match its quote id. Building
      // the model therefore runs one order lookup per quote, and one failing lookup aborts the
      // whole model.
      for (MFGF_QUOTE quote : quotes)
      {
         alRows.add(new ForecastRow(context, quote));
      }
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.getRowCount
    */
   @Override
   public int getRowCount()
   {
      return alRows.size();
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.getColumnCount
    */
   @Override
   public int getColumnCount()
   {
      return COLS;
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.getValueAt
    */
   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      Object o = null;

      // A row index outside 0 to getRowCount()-1 makes the list throw IndexOutOfBoundsException.
      ForecastRow row = alRows.get(rowIndex);

      switch (columnIndex)
      {
      case COL_REPQUOTE_DBID:

         o = row.getQuote().getREPQuoteDBID();
         break;

      case COL_PROJECT:

         o = row.getQuote().getProjectName();
         break;

      case COL_REP_QUOTE_ID:

         o = row.getQuote().getREPQuoteID();
         break;

      case COL_PO_NUMBERS:
         
         // The PO numbers are joined with ", ", or the value is an empty string when the row has
         // no orders.
         o = row.getPONumbers();
         break;

      case COL_SELL:

         // The sell total is recomputed on every call by loading each order's lines and summing
         // sell price times quantity. If a lookup fails, the error is logged and the total
         // gathered so far is returned.
         o = row.getSell();
         break;
      
      }
      // A column index outside the defined range falls through the switch and gives null.
      return o;
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.getColumnName
    */
   @Override
   public String getColumnName(int nCol)
   {
      String strColumnName = null;

      switch (nCol)
      {
      case COL_REPQUOTE_DBID:

         strColumnName = "REPQuoteDBID";
         break;

      case COL_PROJECT:

         strColumnName = "ProjectName";
         break;

      case COL_REP_QUOTE_ID:

         strColumnName = "REPQuoteID";
         break;

      case COL_PO_NUMBERS:
         
         strColumnName = "POList";
         break;

      case COL_SELL:

         strColumnName = "Sell";
         break;
      }

      return strColumnName;

   }

   /**************************************************************************************************
    * this is implimented for the TableModel.getColumnClass
    */
   @Override
   public Class<?> getColumnClass(int nCol)
   {
      Class c = null;

      switch (nCol)
      {
      case COL_REPQUOTE_DBID:

         c = TextEditor.class;
         break;

      case COL_PROJECT:

         c = TextEditor.class;
         break;

      case COL_REP_QUOTE_ID:

         c = TextEditor.class;
         break;

      case COL_PO_NUMBERS:
         
         c = TextEditor.class;
         break;

      case COL_SELL:

         // Only the sell column gets the currency class; the other four columns share the text
         // class.
         c = CurrencyEditor.class;
         break;
      }

      return c;

   }

   /**************************************************************************************************
    * this is implimented for the TableModel.isCellEditable
    */
   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      // Every cell is read-only, which is why setValueAt below can ignore its arguments.
      return false;
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.setValueAt
    */
   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.addTableModelListener
    */
   @Override
   public void addTableModelListener(TableModelListener l)
   {
   }

   /**************************************************************************************************
    * this is implimented for the TableModel.removeTableModelListener
    */
   @Override
   public void removeTableModelListener(TableModelListener l)
   {
   }
   
   
}
