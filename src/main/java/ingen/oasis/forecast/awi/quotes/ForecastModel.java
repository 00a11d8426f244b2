/*
 * Eight of the ten columns copy a field of the quote in that row. The specifier and PO columns
 * come from two private helpers, which query the database and join names or PO numbers with
 * commas. The helpers log any query failure and return what they gathered, so such a failure shows
 * as a short or empty cell rather than an exception. The model holds the caller's list and
 * context. It keeps no listeners, so new search results are shown by building a new model.
 */
package ingen.oasis.forecast.awi.quotes;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_Factory;

import istad.chs.UserContext;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

/**
 * Read-only Swing table of forecast quotes; the specifier and PO columns are filled by a database
 * query each time a cell is read.
 */
public class ForecastModel implements TableModel {

    //
    //  Columns.
    //

    static final int COL_REPRESENTATIVE     =  0;
    static final int COL_REP_QUOTE_ID       =  1;
    static final int COL_PROJECT_NAME       =  2;
    static final int COL_LOCATION_CITY      =  3;
    static final int COL_LOCATION_STATE     =  4;
    static final int COL_BID_DATE           =  5;
    static final int COL_STATUS             =  6;
    static final int COL_LAST_UPDATE        =  7;
    static final int COL_SPECIFIER_LIST     =  8;
    static final int COL_PO_LIST            =  9;

    /**
     * Must match the ten column constants. Indexes outside 0 to COLS-1 match no case and give
     * null.
     */
    static final int COLS = 10;

    //
    //  Fields.
    //

    UserContext context;

    IControlRegistry cr;
    IControl control;

    /**
     * Must not be null, since getRowCount calls size() on it. ForecastListPanelFind passes its own
     * list, which is null before any search has loaded quotes.
     */
    ArrayList<MFGF_QUOTE> alQuotes = null;

    //  ============================================================
    //  Constructor.
    //  ============================================================

    public ForecastModel(UserContext context, ArrayList<MFGF_QUOTE> alQuotes) {
        this.context    = context;
        this.alQuotes   = alQuotes;
    }

    //  ============================================================
    //  TableModel implementation.
    //  ============================================================

    @Override
    public int getRowCount() {
        // Counted from the shared list on each call.
        return alQuotes.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        String str = null;
        switch (nCol) {
            case COL_REPRESENTATIVE:    { str="Representative";         } break;
            case COL_REP_QUOTE_ID:      { str="Rep Quote ID";           } break;
            case COL_PROJECT_NAME:      { str="Project Name";           } break;
            case COL_LOCATION_CITY:     { str="Location City";          } break;
            case COL_LOCATION_STATE:    { str="Location State/Prov";    } break;
            case COL_BID_DATE:          { str="Bid Date";               } break;
            case COL_STATUS:            { str="Status";                 } break;
            case COL_LAST_UPDATE:       { str="Last Update";            } break;
            case COL_SPECIFIER_LIST:    { str="Specifier(s)";           } break;
            case COL_PO_LIST:           { str="PO(s)";                  } break;
        }
        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        // The bid date and last update columns report DateEditor.class and the rest
        // TextEditor.class. A JTable picks its default renderer and editor for a column by this
        // class.
        Class c = null;
        switch (nCol) {
            case COL_REPRESENTATIVE:    { c=TextEditor.class;       } break;
            case COL_REP_QUOTE_ID:      { c=TextEditor.class;       } break;
            case COL_PROJECT_NAME:      { c=TextEditor.class;       } break;
            case COL_LOCATION_CITY:     { c=TextEditor.class;       } break;
            case COL_LOCATION_STATE:    { c=TextEditor.class;       } break;
            case COL_BID_DATE:          { c=DateEditor.class;       } break;
            case COL_STATUS:            { c=TextEditor.class;       } break;
            case COL_LAST_UPDATE:       { c=DateEditor.class;       } break;
            case COL_SPECIFIER_LIST:    { c=TextEditor.class;       } break;
            case COL_PO_LIST:           { c=TextEditor.class;       } break;
        }
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell can be edited, so setValueAt is never driven by a table edit.
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object value = null;
        // nRow must be within 0 to size-1, or ArrayList.get throws IndexOutOfBoundsException.
        MFGF_QUOTE quote = alQuotes.get(nRow);
        switch (nCol) {
            case COL_REPRESENTATIVE:    { value = quote.getRepresentativeID();  } break;
            case COL_REP_QUOTE_ID:      { value = quote.getREPQuoteID();        } break;
            case COL_PROJECT_NAME:      { value = quote.getProjectName();       } break;
            case COL_LOCATION_CITY:     { value = quote.getLocationCity();      } break;
            case COL_LOCATION_STATE:    { value = quote.getLocationState();     } break;
            case COL_BID_DATE:          { value = quote.getBidDate();           } break;
            case COL_STATUS:            { value = quote.getStatus();            } break;
            case COL_LAST_UPDATE:       { value = quote.getLastUpdate();        } break;
            // The specifier and PO lists run one query per cell read, so scrolling repeats the lookups.
            case COL_SPECIFIER_LIST:    { value = getSpecifiers(quote);         } break;
            // Orders are matched on the quote id alone. Specifiers use the quote's database id
            // together with its quote id.
            case COL_PO_LIST:           { value = getAssociatedPOs(quote.getREPQuoteID());  } break;
        }
        return value;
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

    //  ============================================================
    //  Logic.
    //  ============================================================

    private String getAssociatedPOs(int nREPQuoteID) {

        StringBuilder sbPOs = new StringBuilder();

        // The factory takes the id as text, so quote 1043 is looked up as "1043".
        String quoteID = String.valueOf(nREPQuoteID);

        // Join the numbers of the matching orders, separated by commas.
        ArrayList<MFGF_PO> alPOs = new ArrayList<>();
        try {
            alPOs = MFGF_PO_Factory.getInstance().getMatchingOrders(context.getDBContext(), quoteID);
            for (MFGF_PO po: alPOs) {
                // A separator is added only once the builder holds text. Orders "A1" and "B2" give
                // "A1, B2", a single order gives just its number, and no orders give an empty
                // cell.
                if (!StringExtras.isBlankNULL(sbPOs.toString())) {
                    sbPOs.append(", ");
                }
                sbPOs.append(po.getPONumber());
            }
        } catch (Exception ex) {
            // The numbers joined before the failure are still returned, so the cell can be
            // partial.
            Debug.getInstance().log(ex);
        }

        return sbPOs.toString();
    }

    private String getSpecifiers(MFGF_QUOTE quote) {

        // Returns the names of the quote's specifiers joined with ", ", or an empty string when it
        // has none or the lookup fails.
        StringBuilder sbSpecifiers = new StringBuilder();
        try {
            // The factory's result is looped over directly. If it were null, the loop would throw
            // NullPointerException, which is caught below and logged, leaving the cell empty.
            for (MFGF_QUOTE_SPECIFIER qs: MFGF_QUOTE_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), quote.getREPQuoteDBID(), quote.getREPQuoteID())) {
                // Checking the length means a leading empty name adds no separator, so the next
                // name is not preceded by ", ".
                if (sbSpecifiers.length() > 0) {
                    sbSpecifiers.append(", ");
                }
                sbSpecifiers.append(qs.getName());
            }
        } catch (Exception ex) {
            // Names joined before the error are kept in the returned string.
            Debug.getInstance().log(ex);
        }

        return sbSpecifiers.toString();
    }

}
