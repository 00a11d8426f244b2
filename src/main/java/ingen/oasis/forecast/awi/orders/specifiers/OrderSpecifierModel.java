/*
 * Shows a purchase order's specifier records as a read-only Swing table with ten columns: role,
 * account, name and a postal address. A JTable gets its counts, headers and column classes from
 * the model, then calls getValueAt per cell. That call takes the row's record from the shared list
 * and chooses a getter by column index. The list is the caller's own reference. With no stored
 * listeners, the model never reports changes to a table.
 */
package ingen.oasis.forecast.awi.orders.specifiers;

import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class OrderSpecifierModel implements TableModel {

    //
    //  Columns.
    //

    static final int COL_ROLE           = 0;
    static final int COL_ACCOUNT        = 1;
    static final int COL_NAME           = 2;
    static final int COL_ADDRESS1       = 3;
    static final int COL_ADDRESS2       = 4;
    static final int COL_CITY           = 5;
    static final int COL_STATE          = 6;
    static final int COL_ZIP            = 7;
    static final int COL_COUNTY         = 8;
    static final int COL_COUNTRY        = 9;

    /**
     * Has to match the ten column constants. An index outside 0 to COLS-1 falls through each
     * switch and yields null for its name, class and value.
     */
    static final int COLS = 10;

    //
    //  Fields.
    //

    UserContext context;
    /**
     * Held by reference from the constructor. If it is null, getRowCount and getValueAt throw
     * NullPointerException.
     */
    ArrayList<MFGF_PO_SPECIFIER> alSpecifiers = null;

    //  ============================================================
    //  Constructor.
    //  ============================================================

    public OrderSpecifierModel(UserContext context, ArrayList<MFGF_PO_SPECIFIER> alSpecifiers) {
        this.context        = context;
        this.alSpecifiers   = alSpecifiers;
    }

    //  ============================================================
    //  TableModel implementation.
    //  ============================================================

    @Override
    public int getRowCount() {
        // Taken from the list each time it is asked for, so the count follows whatever the shared
        // list holds at that moment.
        return alSpecifiers.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        String str = null;
        switch (nCol) {
            case COL_ROLE:      {   str = "Role";       } break;
            case COL_ACCOUNT:   {   str = "Account";    } break;
            case COL_NAME:      {   str = "Name";       } break;
            case COL_ADDRESS1:  {   str = "Address 1";  } break;
            case COL_ADDRESS2:  {   str = "Address 2";  } break;
            case COL_CITY:      {   str = "City";       } break;
            case COL_STATE:     {   str = "State";      } break;
            case COL_ZIP:       {   str = "ZIP";        } break;
            case COL_COUNTY:    {   str = "County";     } break;
            case COL_COUNTRY:   {   str = "Country";    } break;
        }
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // A JTable chooses its default renderer and editor from this class. All ten columns return
        // TextEditor.class, and any other index returns null.
        Class c = null;
        switch (nCol) {
            case COL_ROLE:      {   c = TextEditor.class;   } break;
            case COL_ACCOUNT:   {   c = TextEditor.class;   } break;
            case COL_NAME:      {   c = TextEditor.class;   } break;
            case COL_ADDRESS1:  {   c = TextEditor.class;   } break;
            case COL_ADDRESS2:  {   c = TextEditor.class;   } break;
            case COL_CITY:      {   c = TextEditor.class;   } break;
            case COL_STATE:     {   c = TextEditor.class;   } break;
            case COL_ZIP:       {   c = TextEditor.class;   } break;
            case COL_COUNTY:    {   c = TextEditor.class;   } break;
            case COL_COUNTRY:   {   c = TextEditor.class;   } break;
        }
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Read-only for every cell, so a table never starts editing, and setValueAt is not driven
        // by user edits.
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object value = null;
        // nRow must be between 0 and size-1, or ArrayList.get throws IndexOutOfBoundsException.
        MFGF_PO_SPECIFIER orderSpecifier = alSpecifiers.get(nRow);
        switch (nCol) {
            case COL_ROLE:      {   value = orderSpecifier.getRole();           } break;
            case COL_ACCOUNT:   {   value = orderSpecifier.getAccount();        } break;
            case COL_NAME:      {   value = orderSpecifier.getName();           } break;
            // The two address columns map to the specifier's line1 and line2 getters.
            case COL_ADDRESS1:  {   value = orderSpecifier.getLine1();          } break;
            case COL_ADDRESS2:  {   value = orderSpecifier.getLine2();          } break;
            case COL_CITY:      {   value = orderSpecifier.getCity();           } break;
            case COL_STATE:     {   value = orderSpecifier.getState();          } break;
            case COL_ZIP:       {   value = orderSpecifier.getZip();            } break;
            case COL_COUNTY:    {   value = orderSpecifier.getCounty();         } break;
            case COL_COUNTRY:   {   value = orderSpecifier.getCountry();        } break;
        }
        return value;
    }

    /**
     * Nothing is stored, so edits never reach the specifier records.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Listeners are discarded, so no change events are fired. A table sees new data only through a
     * new model.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

}
