/*
 * Presents a list of orders as a read-only Swing TableModel, with one row per order and ten
 * columns. getColumnName, getColumnClass and getValueAt each switch on the same COL_ constants, so
 * a new column needs a case in all three and a larger COLS. Listener registration is ignored, so
 * changes to the list are never signalled to a table.
 */
package ingen.oasis.forecast.awi.orders;

import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_Factory;

import istad.chs.UserContext;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;

public class ForecastModel implements TableModel {
	/**
	 * Column indices run from 0 to COLS - 1. An index outside that range gives null from each
	 * switch.
	 */
	static final int COL_REPRESENTATIVE = 0;
	static final int COL_REP_ORDER_ID = 1;
	static final int COL_PO_NUMBER = 2;
	static final int COL_PROJECT_NAME = 3;
	static final int COL_SOLD_NAME = 4;
	static final int COL_SOLD_CITY = 5;
	static final int COL_SOLD_STATE = 6;
	static final int COL_ENTRY_DATE = 7;
	static final int COL_LAST_UPDATE = 8;
	static final int COL_SPECIFIER_LIST = 9;
	static final int COLS = 10;
	
	UserContext context;
	ArrayList<MFGF_PO> alOrders = null;

	public ForecastModel (UserContext context, ArrayList<MFGF_PO> alOrders) {
		this.context = context;
		this.alOrders = alOrders;
	}
	
	public int getRowCount() {
		// The row count is the size of the list given to the constructor. That list is stored as
		// is, not copied here.
		return alOrders.size();
	}

	public int getColumnCount() {
		return COLS;
	}

	public String getColumnName(int nCol) {
		String str = null;
		switch (nCol) {
		case COL_REPRESENTATIVE: str = "Representative"; break;
		case COL_REP_ORDER_ID: str = "Rep PO ID"; break;
		case COL_PO_NUMBER: str = "PO Number"; break;
		case COL_PROJECT_NAME: str = "Project Name"; break;
		case COL_SOLD_NAME: str = "Sold To Name"; break;
		case COL_SOLD_CITY: str = "Sold To City"; break;
		case COL_SOLD_STATE: str = "Sold To State/Prov"; break;
		case COL_ENTRY_DATE: str = "Entry Date"; break;
		case COL_LAST_UPDATE: str = "Last Update"; break;
		case COL_SPECIFIER_LIST: str = "Specifier(s)"; break;
		}
		return str;
	}

	public Class<?> getColumnClass (int nCol) {
		Class c = null;
		switch (nCol) {
		case COL_REPRESENTATIVE: c = TextEditor.class; break;
		case COL_REP_ORDER_ID: c = TextEditor.class; break;
		case COL_PO_NUMBER: c = TextEditor.class; break;
		case COL_PROJECT_NAME: c = TextEditor.class; break;
		case COL_SOLD_NAME: c = TextEditor.class; break;
		case COL_SOLD_CITY: c = TextEditor.class; break;
		case COL_SOLD_STATE: c = TextEditor.class; break;
		case COL_ENTRY_DATE: c = DateEditor.class; break;
		case COL_LAST_UPDATE: c = DateEditor.class; break;
		case COL_SPECIFIER_LIST: c = TextEditor.class; break;
		}
		return c;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell is editable, so a JTable never starts an edit that would reach the empty
		// setValueAt.
		return false;
	}

	public Object getValueAt(int nRow, int nCol) {
		Object o = null;
		// nRow indexes the list directly, so it must be below getRowCount.
		MFGF_PO order = alOrders.get(nRow);
		switch (nCol) {
		case COL_REPRESENTATIVE: o = order.getRepresentativeID(); break;
		case COL_REP_ORDER_ID: o = order.getREPPOID(); break;
		case COL_PO_NUMBER: o = order.getPONumber(); break;
		case COL_PROJECT_NAME: o = order.getProjectName(); break;
		case COL_SOLD_NAME: o = order.getSoldName(); break;
		case COL_SOLD_CITY: o = order.getSoldCity(); break;
		case COL_SOLD_STATE: o = order.getSoldState(); break;
		case COL_ENTRY_DATE: o = order.getEntryDate(); break;
		case COL_LAST_UPDATE: o = order.getLastUpdate(); break;
		// This column runs a database lookup on every call, which includes every repaint of the
		// cell.
		case COL_SPECIFIER_LIST: o = getSpecifiers(order); break;
		}
		return o;
	}

	private String getSpecifiers(MFGF_PO order) {
		// The names of the order's specifiers joined with ", "; empty when it has none or the
		// lookup fails.
		StringBuilder sbSpecifiers = new StringBuilder();
		try {
			// Specifiers are looked up by the order's REPPODBID and REPPOID pair.
			for (MFGF_PO_SPECIFIER ps : MFGF_PO_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), order.getREPPODBID(), order.getREPPOID())) {
				// A separator goes before every name but the first, so names A and B give "A, B".
				if (sbSpecifiers.length() > 0)
					sbSpecifiers.append(", ");
				sbSpecifiers.append(ps.getName());
			}
		} catch (Exception ex) {
			// Names appended before a failure are kept, so a failed lookup can return a partial
			// list.
			Debug.getInstance().log(ex);
		}
		return sbSpecifiers.toString();
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		//NOP
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		//NOP
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		//NOP
	}

}
