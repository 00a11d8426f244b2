/*
 * Shows a list of purchase-order line records as a read-only Swing table with eight fixed columns.
 * A JTable asks for the row and column counts, headers and column classes, then calls getValueAt
 * for each cell it draws. That call reads the row's record from the shared list and picks one
 * getter by column index. The constructor keeps the caller's list reference. No listener is
 * stored, so the model never tells a table that rows changed.
 */
package ingen.oasis.forecast.awi.orders.lines;

import ingen.oasis.forecast.data.MFGF_PO_LINE;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class OrderLineModel implements TableModel {

    //
    //  Columns.
    //

    static final int COL_LINECODE       = 0;
    static final int COL_QUANTITY       = 1;
    static final int COL_FIXTURETYPE    = 2;
    static final int COL_MFG            = 3;
    static final int COL_CATALOGNUMBER  = 4;
    static final int COL_SELLPRICE      = 5;
    static final int COL_UQ             = 6;
    static final int COL_PQ             = 7;

    /**
     * Must equal the number of column constants above. An index outside 0 to COLS-1 matches no
     * case in the switches below, so the header, class and value for it come back null.
     */
    static final int COLS = 8;

    //
    //  Fields.
    //

    UserContext context;
    /**
     * The caller's list is used directly, not copied. A null list is accepted here, but
     * getRowCount and getValueAt then throw NullPointerException.
     */
    ArrayList<MFGF_PO_LINE> alOrderLines = null;

    //  ============================================================
    //  Constructor.
    //  ============================================================

    public OrderLineModel(UserContext context, ArrayList<MFGF_PO_LINE> alOrderLines) {
        this.context        = context;
        this.alOrderLines   = alOrderLines;
    }

    //  ============================================================
    //  TableModel implementation.
    //  ============================================================

    @Override
    public int getRowCount() {
        // Reads the list's size on every call, so rows added to the shared list are counted the
        // next time a table asks.
        return alOrderLines.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        String str = null;
        switch (nCol) {
            case COL_LINECODE:      {   str = "Code";           } break;
            case COL_QUANTITY:      {   str = "Quantity";       } break;
            case COL_FIXTURETYPE:   {   str = "Type";           } break;
            case COL_MFG:           {   str = "MFG";            } break;
            case COL_CATALOGNUMBER: {   str = "Catalog Number"; } break;
            case COL_SELLPRICE:     {   str = "Sell Price";     } break;
            case COL_UQ:            {   str = "UQ";             } break;
            case COL_PQ:            {   str = "PQ";             } break;
        }
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // A JTable looks up its default renderer and editor by the class returned here. Every
        // column reports TextEditor.class, and an unknown index returns null.
        Class c = null;
        switch (nCol) {
            case COL_LINECODE:      {   c = TextEditor.class;   } break;
            case COL_QUANTITY:      {   c = TextEditor.class;   } break;
            case COL_FIXTURETYPE:   {   c = TextEditor.class;   } break;
            case COL_MFG:           {   c = TextEditor.class;   } break;
            case COL_CATALOGNUMBER: {   c = TextEditor.class;   } break;
            case COL_SELLPRICE:     {   c = TextEditor.class;   } break;
            case COL_UQ:            {   c = TextEditor.class;   } break;
            case COL_PQ:            {   c = TextEditor.class;   } break;
        }
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell is editable, so a JTable never opens an editor, and the empty setValueAt below
        // is not reached through editing.
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object value = null;
        // nRow indexes straight into the list. It must lie in 0 to size-1, or ArrayList.get throws
        // IndexOutOfBoundsException.
        MFGF_PO_LINE orderLine = alOrderLines.get(nRow);
        switch (nCol) {
            case COL_LINECODE:      {   value = orderLine.getOrderLineCode();                       } break;
            case COL_QUANTITY:      {   value = orderLine.getQuantity();                            } break;
            case COL_FIXTURETYPE:   {   value = orderLine.getFixtureType();                         } break;
            case COL_MFG:           {   value = orderLine.getManufacturerID();                      } break;
            case COL_CATALOGNUMBER: {   value = orderLine.getCatalogNumber();                             } break;
            case COL_SELLPRICE:     {   value = orderLine.getSellPrice();                           } break;
            case COL_UQ:            {   value = orderLine.getUnitQuantityCount();                   } break;
            case COL_PQ:            {   value = orderLine.getPartQuantity();                        } break;
        }
        return value;
    }

    /**
     * Values are never written back to the line records.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * The listener is not kept, so no TableModelEvent is ever sent. To show a changed list, give
     * the table a new model.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

}
