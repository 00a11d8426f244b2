/*
 * Presents either customer rows or contact rows as a read-only Swing TableModel. The constructor
 * fixes which kind, and bCustomer then selects the column names and row array on every call. Cells
 * show text fields, Y/N for the active flag and dates formatted by DateUtil. Any exception while
 * reading a cell is logged, and the cell shows Error. Listeners are only stored; the model fires
 * no events.
 */
package ingen.oasis.reports.lastused;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.iui.otable.converter.Text;
import norian.util.DateUtil;
import norian.util.Debug;

public class LastUsedTableModel implements TableModel {
	/**
	 * Column positions match the case numbers in getValueAt: eight customer columns and ten
	 * contact columns.
	 */
	private static final String[] COLUMN_NAMES_CUSTOMER = new String[] {"Customer", "Customer ID", "Location", "Active", "Quote Specifier", "Quote Customer", "Order Specifier", "Order Customer"};
	private static final String[] COLUMN_NAMES_CONTACT = new String[] {"First Name", "Last Name", "Customer", "Email", "Quote Specifier", "Quote Customer", "Order Specifier", "Order Customer", "DBID", "ContactID"};
	private final List<TableModelListener> alListeners = new ArrayList<>();
	private final LastUsedCustomer[] rowsCustomer;
	private final LastUsedContact[] rowsContacts;
	/**
	 * True means rowsCustomer holds the rows and rowsContacts is null; false means the reverse.
	 */
	private final boolean bCustomer;

	public LastUsedTableModel(LastUsedCustomer[] rows) {
		this.rowsCustomer = rows;
		rowsContacts = null;
		bCustomer = true;
	}
	
	public LastUsedTableModel(LastUsedContact[] rows) {
		this.rowsCustomer = null;
		rowsContacts = rows;
		bCustomer = false;
	}
	
	@Override
	public int getRowCount() {
		if (bCustomer) {
			return rowsCustomer.length;
		} else {
			return rowsContacts.length;
		}
	}

	@Override
	public int getColumnCount() {
		if (bCustomer) {
			return COLUMN_NAMES_CUSTOMER.length;
		} else {
			return COLUMN_NAMES_CONTACT.length;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (bCustomer) {
			return COLUMN_NAMES_CUSTOMER[columnIndex];
		} else {
			return COLUMN_NAMES_CONTACT[columnIndex];
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Index 9, the contact ID, is the only column given the number converter; every other
		// column uses the text converter.
		if (columnIndex < 9) {
			return Text.class;
		} else {
			return norian.iui.otable.converter.Number.class;	
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Gives the URI that LastUsedReportControlData returns for its URI key.
	 */
	public String getURI(int nRow) {
		String str = null;
		
		if (bCustomer) {
			str = rowsCustomer[nRow].getURI();
		} else {
			str = rowsContacts[nRow].getURI();
		}
		
		return str;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
	try {
		if (bCustomer) {
			switch(columnIndex) {
				case 0: return rowsCustomer[rowIndex].getName();
				case 1: return rowsCustomer[rowIndex].getID();
				case 2: return rowsCustomer[rowIndex].getLocation();
				// Shows the active flag as Y or N.
				case 3: if (rowsCustomer[rowIndex].isActive())
													return "Y"; 
												else return "N";
				// The last-used dates are formatted by DateUtil with false as the second argument.
				case 4: return DateUtil.getHumanReadableDate(rowsCustomer[rowIndex].getLastUsed(LastUsedType.QUOTE_SPECIFIER), false);
				case 5: return DateUtil.getHumanReadableDate(rowsCustomer[rowIndex].getLastUsed(LastUsedType.QUOTE_CUSTOMER), false);
				case 6: return DateUtil.getHumanReadableDate(rowsCustomer[rowIndex].getLastUsed(LastUsedType.ORDER_SPECIFIER), false);
				case 7: return DateUtil.getHumanReadableDate(rowsCustomer[rowIndex].getLastUsed(LastUsedType.ORDER_CUSTOMER), false);
				// Contact-only columns; the contact rows are not set for a customer table
				case 8: return rowsContacts[rowIndex].getDBID();
				case 9: return rowsContacts[rowIndex].getContactID();
				default: return null;
			}
		} else {
			switch(columnIndex) {
				case 0: return rowsContacts[rowIndex].getFirstName();
				case 1: return rowsContacts[rowIndex].getLastName();
				case 2: return rowsContacts[rowIndex].getCustomer();
				case 3: return rowsContacts[rowIndex].getEmail();
				case 4: return DateUtil.getHumanReadableDate(rowsContacts[rowIndex].getLastUsed(LastUsedType.QUOTE_SPECIFIER), false);
				case 5: return DateUtil.getHumanReadableDate(rowsContacts[rowIndex].getLastUsed(LastUsedType.QUOTE_CUSTOMER), false);
				case 6: return DateUtil.getHumanReadableDate(rowsContacts[rowIndex].getLastUsed(LastUsedType.ORDER_SPECIFIER), false);
				case 7: return DateUtil.getHumanReadableDate(rowsContacts[rowIndex].getLastUsed(LastUsedType.ORDER_CUSTOMER), false);
				case 8: return rowsContacts[rowIndex].getDBID();
				case 9: return rowsContacts[rowIndex].getContactID();
				default: return null;
			}
		}
	} catch (Exception ex) {
		// Logs the failure and shows Error in the cell instead of passing the exception to the
		// table; this includes the exception getLastUsed throws for an unhandled type.
		Debug.getInstance().logStackTrace(ex);
		return "Error";
	}

	}

	/**
	 * Edits are ignored, in line with isCellEditable always returning false.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		alListeners.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		alListeners.remove(l);
	}
	
	/**
	 * Joins the active column names with commas and cuts off the trailing comma, so the customer
	 * table gives Customer,Customer ID,...,Order Customer. Both arrays are non-empty, so
	 * lastIndexOf always finds a comma.
	 */
	String getColumnNamesAsString() {
		StringBuilder sb = new StringBuilder();
		
		if (bCustomer) {
			for (String s : COLUMN_NAMES_CUSTOMER) {
				sb.append(s).append(",");
			}
		} else {
			for (String s : COLUMN_NAMES_CONTACT) {
				sb.append(s).append(",");
			}
		}
		return sb.substring(0, sb.lastIndexOf(","));
	}
	
	
}
