/*
 * Shows a list of quote specifiers as a read-only Swing table with ten columns: role, account,
 * name, two address lines, city, state, ZIP, county and country. There is one row per list
 * element. getColumnName, getColumnClass and getValueAt each switch on the same column constants,
 * so a column's header, class and value come from one index. Values are read from the list on each
 * call, and nothing is written back or announced to listeners.
 */
package ingen.oasis.forecast.awi.quotes.specifiers;

import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QuoteSpecifierModel implements TableModel {
	static final int COL_ROLE = 0;
	static final int COL_ACCOUNT = 1;
	static final int COL_NAME = 2;
	static final int COL_ADDRESS1 = 3;
	static final int COL_ADDRESS2 = 4;
	static final int COL_CITY = 5;
	static final int COL_STATE = 6;
	static final int COL_ZIP = 7;
	static final int COL_COUNTY = 8;
	static final int COL_COUNTRY = 9;
	/**
	 * Column positions run 0 to 9. COLS must match the number of these constants, because
	 * getColumnCount returns it and each switch covers only these cases.
	 */
	static final int COLS = 10;
	
    UserContext             	context;
    /**
     * The list is held by reference. If it is null, getRowCount and getValueAt throw
     * NullPointerException.
     */
    ArrayList<MFGF_QUOTE_SPECIFIER>   	alSpecifiers = null;
	
    public QuoteSpecifierModel(UserContext context, ArrayList<MFGF_QUOTE_SPECIFIER> alSpecifiers) {
        this.context = context;
        this.alSpecifiers = alSpecifiers;
    }
    
    @Override
    public int getRowCount() {
        return alSpecifiers.size();
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) {
        String  str = null;
        
        // An index outside 0 to 9 reaches default, so the header is null.
        switch (nCol) {
            case COL_ROLE:
                str = "Role";
	            break;
            case COL_ACCOUNT:
                str = "Account";
	            break;
            case COL_NAME:
                str = "Name";
	            break;
            case COL_ADDRESS1:
                str = "Address 1";
	            break;
            case COL_ADDRESS2:
                str = "Address 2";
	            break;
            case COL_CITY:
                str = "City";
	            break;
            case COL_STATE:
                str = "State";
	            break;
            case COL_ZIP:
                str = "ZIP";
	            break;
            case COL_COUNTY:
                str = "County";
	            break;
            case COL_COUNTRY:
                str = "Country";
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
            case COL_ROLE:
                c = TextEditor.class;
	            break;
            case COL_ACCOUNT:
                c = TextEditor.class;
	            break;
            case COL_NAME:
                c = TextEditor.class;
	            break;
            case COL_ADDRESS1:
                c = TextEditor.class;
	            break;
            case COL_ADDRESS2:
                c = TextEditor.class;
	            break;
            case COL_CITY:
                c = TextEditor.class;
	            break;
            case COL_STATE:
                c = TextEditor.class;
	            break;
            case COL_ZIP:
                c = TextEditor.class;
	            break;
            case COL_COUNTY:
                c = TextEditor.class;
	            break;
            case COL_COUNTRY:
                c = TextEditor.class;
                break;
            default:
            	break;
        }
        
        return c;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        Object     o = null;
        // The row is fetched before the column is checked, so a row outside 0 to size-1 throws
        // IndexOutOfBoundsException even when the column is unknown.
        MFGF_QUOTE_SPECIFIER  quoteSpecifier = alSpecifiers.get(nRow);
        
        // For example, column 7 returns that row's getZip() under the header "ZIP", and column 9
        // returns getCountry(). Any other index returns null.
        switch (nCol) {
            case COL_ROLE:
                o = quoteSpecifier.getRole();
	            break;
            case COL_ACCOUNT:
                o = quoteSpecifier.getAccount();
	            break;
            case COL_NAME:
                o = quoteSpecifier.getName();
	            break;
            // The "Address 1" and "Address 2" columns read getLine1 and getLine2, so a change to
            // either address column must touch both this switch and the header switch.
            case COL_ADDRESS1:
                o = quoteSpecifier.getLine1();
	            break;
            case COL_ADDRESS2:
                o = quoteSpecifier.getLine2();
	            break;
            case COL_CITY:
                o = quoteSpecifier.getCity();
	            break;
            case COL_STATE:
                o = quoteSpecifier.getState();
	            break;
            case COL_ZIP:
                o = quoteSpecifier.getZip();
	            break;
            case COL_COUNTY:
                o = quoteSpecifier.getCounty();
	            break;
            case COL_COUNTRY:
                o = quoteSpecifier.getCountry();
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
