/*
 * Read-only Swing table data built once from a list of quote or purchase-order objects. The type
 * code picks both the five column names and the class each item is read as: "Q" reads CHSC_QUOTE,
 * "P" reads CHSC_PO, and any other code leaves the model with no columns and no rows. Each
 * distinct non-null item becomes one row of five strings, the last joining the item's database id
 * and record id. Rows never change after construction, and setValueAt ignores its input.
 */
package ingen.oasis.customers.awi.editor.salesview;

import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model listing recent quotes ("Q") or purchase orders ("P").
 */
public class RecentSalesTableModel implements TableModel 
{
    private final ArrayList<String> alColumns = new ArrayList<>();
    private final List<TableModelListener> alListeners = new ArrayList<>();
    private final List<String[]> alData;
    private String type = null;
    
    public RecentSalesTableModel(ArrayList<Object> sale, String aType) 
    {
        type = aType; // Type defines which columns are shown
        alData = new ArrayList<String[]>();
        ArrayList<Object> alItems = new ArrayList<Object>();
        
        if (type.equals("Q"))
        {
            alColumns.add("Project");
            alColumns.add("Bid");
            alColumns.add("QuoteNumber");
            alColumns.add("BidDate");
            alColumns.add("QURI");
            
            // Rows are built only when the first element is a quote; a null or empty list leaves
            // the table empty while the columns are still set.
            if (sale != null && !sale.isEmpty() && sale.get(0) instanceof CHSC_QUOTE) 
            {
                CHSC_QUOTE quote = null;
                
                for (int i = 0; i < sale.size(); i++) 
                {	
                    quote = (CHSC_QUOTE) sale.get(i);

                    // alItems holds the items already turned into rows, so a null item or one
                    // equal to an earlier item is skipped rather than duplicated.
                    if (quote != null && !alItems.contains(quote)) 
                    {
                        alItems.add(quote);
                        String[] nameAndReason = new String[5];
                        nameAndReason[0] = quote.getProject();
                        nameAndReason[1] = quote.getBidName();
                        nameAndReason[2] = quote.getQuoteNumber();
                        nameAndReason[3] = quote.getBidDate().toString();
                        // Database id 3 and quote id 57, for example, give "3:57".
                        nameAndReason[4] = quote.getDBID() + ":" + String.valueOf(quote.getQuoteID());
                        alData.add(nameAndReason);
                    }
                }
            }
        } 
        else if (type.equals("P"))
        {  
            alColumns.add("PONumber");
            alColumns.add("ManufacturerID");
            alColumns.add("Project");
            alColumns.add("CreateDate");
            alColumns.add("PURI");
			
            // Same row building as the quote branch, reading purchase-order fields in the
            // purchase-order column order.
            if (sale != null && !sale.isEmpty() && sale.get(0) instanceof CHSC_PO) 
            {
                CHSC_PO po = null;
                
                for (int i = 0; i < sale.size(); i++) 
                {	
                    po = (CHSC_PO) sale.get(i);

                    if (po != null && !alItems.contains(po)) 
                    {
                        alItems.add(po);
                        String[] nameAndReason = new String[5];
                        nameAndReason[0] = po.getPONumber();
                        nameAndReason[1] = po.getManufacturerID();
                        nameAndReason[2] = po.getProject();
                        nameAndReason[3] = po.getCreateDate().toString();
                        nameAndReason[4] = po.getDBID() + ":" + String.valueOf(po.getPOID());
                        alData.add(nameAndReason);
                    }
                }
            }
        }	
    }
    
    @Override
    public int getRowCount()
    {
        return alData.size();
    }

    @Override
    public int getColumnCount() 
    {
        return alColumns.size();
    }

    /**
     * Returns -1 for a name that is not one of this model's columns.
     */
    public int getColumnIndex(String columnName) 
    {
        return alColumns.indexOf(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) 
    {
        // Names are fixed per index instead of read from alColumns; any index from 4 up maps to
        // the last column, and any type other than "Q" gets the purchase-order names.
        if (type.equals("Q"))
        {
            if (columnIndex == 0)
                return "Project";
            else if (columnIndex == 1)
                return "Bid";
            else if (columnIndex == 2)
                return "QuoteNumber";
            else if (columnIndex == 3)
                return "BidDate";
            else
                return "QURI";
        }
        else
        {
            if (columnIndex == 0)
                return "PONumber";
            else if (columnIndex == 1)
                return "ManufacturerID";
            else if (columnIndex == 2)
                return "Project";
            else if (columnIndex == 3)
                return "CreateDate";
            else
                return "PURI";
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) 
    {
        // Every column reports TextEditor as its class, so JTable's class-based renderer and
        // editor lookup treats all columns alike.
        return TextEditor.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        // No cell is editable, which matches setValueAt ignoring every value.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) 
    {
        // A row or column outside the built data throws an index exception.
        return alData.get(rowIndex)[columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // No action
    }

    @Override
    public void addTableModelListener(TableModelListener l) 
    {
        alListeners.add(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) 
    {
        alListeners.remove(l);
    }
}
