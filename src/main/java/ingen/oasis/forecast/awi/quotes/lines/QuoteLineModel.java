/*
 * Shows a list of quote lines as a read-only Swing table with seven columns and one row per list
 * element. getColumnName, getColumnClass and getValueAt each switch on the same column constants,
 * so a column's header, class and value all come from one index. Values are read from the list on
 * each call, and nothing is written back or sent to listeners.
 */
package ingen.oasis.forecast.awi.quotes.lines;

import ingen.oasis.forecast.data.MFGF_QUOTE_LINE;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QuoteLineModel implements TableModel {
	/**
	 * Column positions run 0 to 6. COLS must match the number of these constants, because
	 * getColumnCount returns it and each switch handles only these cases.
	 */
	static final int COL_LINECODE = 0;
	static final int COL_QUANTITY = 1;
	static final int COL_FIXTURETYPE = 2;
	static final int COL_MFG = 3;
	static final int COL_CATALOGNUMBER = 4;
	static final int COL_UQ = 5;
	static final int COL_PQ = 6;
	static final int COLS = 7;
	
    UserContext             context;
    /**
     * The list is held by reference. If it is null, getRowCount and getValueAt throw
     * NullPointerException.
     */
    ArrayList<MFGF_QUOTE_LINE>   alQuoteLines = null;
	
    public QuoteLineModel(UserContext context, ArrayList<MFGF_QUOTE_LINE> alQuoteLines) {
        this.context = context;
        this.alQuoteLines = alQuoteLines;
    }
    
    @Override
    public int getRowCount() {
        return alQuoteLines.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        String  str = null;
        
        // An index outside 0 to 6 reaches default, so the header is null.
        switch (nCol) {
            case COL_LINECODE:
                str = "Code";
                break;
            case COL_QUANTITY:
                str = "Quantity";
                break;
            case COL_FIXTURETYPE:
                str = "Type";
                break;
            case COL_MFG:
                str = "MFG";
                break;
            case COL_CATALOGNUMBER:
                str = "Catalog Number";
                break;
            case COL_UQ:
                str = "UQ";
                break;
            case COL_PQ:
                str = "PQ";
                break;
            default:
            	break;
        }
        
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        Class   c = null;
        
        // Every defined column reports TextEditor.class, and any other index yields null.
        switch (nCol) {
            case COL_LINECODE:
                c = TextEditor.class;
	            break;
            case COL_QUANTITY:
                c = TextEditor.class;
	            break;
            case COL_FIXTURETYPE:
                c = TextEditor.class;
	            break;
            case COL_MFG:
                c = TextEditor.class;
	            break;
            case COL_CATALOGNUMBER:
                c = TextEditor.class;
	            break;
            case COL_UQ:
                c = TextEditor.class;
	            break;
            case COL_PQ:
                c = TextEditor.class;
	            break;
            default:
        		break;
        }
        
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell refuses edits, which matches setValueAt doing nothing.
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object     o = null;
        // The row is fetched before the column is checked, so a row outside 0 to size-1 throws
        // IndexOutOfBoundsException even for an unknown column.
        MFGF_QUOTE_LINE    quoteLine = alQuoteLines.get(nRow);
        
        // For example, column 4 returns that row's getCatalogNumber() under the header "Catalog
        // Number". An unknown column returns null.
        switch (nCol) {
            case COL_LINECODE:
                o = quoteLine.getQuoteLineCode();
	            break;
            case COL_QUANTITY:
                o = quoteLine.getQuantity();
	            break;
            case COL_FIXTURETYPE:
                o = quoteLine.getFixtureType();
	            break;
            case COL_MFG:
                o = quoteLine.getManufacturerID();
	            break;
            case COL_CATALOGNUMBER:
                o = quoteLine.getCatalogNumber();
	            break;
            case COL_UQ:
                o = quoteLine.getUnitQuantityCount();
	            break;
            case COL_PQ:
                o = quoteLine.getPartQuantity();
	            break;
            default:
        		break;
        }
        
        return o;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    }

    @Override
    public void addTableModelListener(TableModelListener l) {

    }

    @Override
    public void removeTableModelListener(TableModelListener l) {

    }
}
