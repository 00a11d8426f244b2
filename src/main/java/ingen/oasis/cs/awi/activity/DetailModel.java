/*
 * A read-only Swing table model listing individual cs_sync_history rows for one weekday and hour
 * within a timeframe, one page at a time. The caller sets day, hour, timeframe, skip and max
 * return, then calls refresh. refresh reads the matching rows, passes over the first nSkip, keeps
 * up to nMaxReturn and records whether the page filled. The table methods read only from the kept
 * list. The column constants tie each index to a name, an editor class and a record field. Edits
 * are ignored and listeners are not kept.
 */
package ingen.oasis.cs.awi.activity;

import ingen.oasis.cs.data.CS_SYNC_HISTORY;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;
import norian.util.DateUtil;

public class DetailModel implements TableModel {
	/**
	 * getColumnName, getColumnClass and getValueAt all switch on these indices, and COLS must
	 * equal their number.
	 */
	public final static int COL_TransactionTable = 0, COL_TransactionDBID = 1, COL_TransactionID = 2, COL_AttachmentID = 3, COL_DeleteIssued = 4, COL_TriggerDate = 5, COL_ApplicationDate = 6;
	public final static int COLS = 7;
	/**
	 * Hours added to TriggerDate for display, the same shift DIRModel applies when measuring
	 * delays.
	 */
	int nHourOffset = 1;

	/**
	 * nSkip is how many leading rows to pass over. nLast counts every row read, skipped or kept.
	 */
	int nSkip = 0;
	int nLast = 0;
	int nMaxReturn = 100;
	Timeframe timeframe;
	
	int nDay;
	int nHour;
	
	/**
	 * Set when the page reached nMaxReturn rows, so more rows may follow. It is also set when
	 * exactly nMaxReturn rows remained.
	 */
	boolean bHitMax = false;
	List<CS_SYNC_HISTORY> al = new ArrayList<>();
	
	public int getSkip() {
		return nSkip;
	}
	public void setSkip(int nSkip) {
		this.nSkip = nSkip;
	}
	public int getLast() {
		return nLast;
	}
	public void setLast(int nLast) {
		this.nLast = nLast;
	}
	public int getMaxReturn() {
		return nMaxReturn;
	}
	public void setMaxReturn(int nMaxReturn) {
		this.nMaxReturn = nMaxReturn;
	}
	public void setDay(int n) {
		nDay = n;
	}
	public int getDay() {
		return nDay;
	}
	public void setHour(int n) {
		nHour = n;
	}
	public int getHour() {
		return nHour;
	}
	public Timeframe getTimeframe() {
		return timeframe;
	}
	public void setTimeframe(Timeframe timeframe) {
		this.timeframe = timeframe;
	}
	public boolean isHitMax() {
		return bHitMax;
	}
	public void refresh(UserContext context) throws Exception {
		Quote q = Quote.getInstance(context.getAnyConnection());
		
		// Filters on weekday and hour so the rows match one cell of the DIRModel grid.
		String strQuery = "SELECT " + CS_SYNC_HISTORY.getSelectListS() +
"FROM CS_SYNC_HISTORY\n WHERE ApplicationDate >= " + q.quote(timeframe.getStartDate()) + " AND ApplicationDate <= " + q.quote(timeframe.getEndDate()) + " AND DatePart(w, ApplicationDate) = " + nDay +  " AND DatePart(hour, ApplicationDate) = " + nHour;
		// Reset per refresh, including the rows held from the previous refresh.
		al.clear();
		nLast = 0;
		bHitMax = false;
		
		try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery)) {
			while (rset.next()) {
				// With nSkip 100 and nMaxReturn 100, rows 1–100 are passed over and rows 101–200
				// kept. At row 200 the list holds 100 rows, so bHitMax is set and reading stops
				// with nLast at 200.
				nLast ++;
				
				if (nLast > nSkip) {
					CS_SYNC_HISTORY h = new CS_SYNC_HISTORY(rset);
					al.add(h);
					// A nMaxReturn of zero or less still keeps one row before stopping, since the
					// check follows the add.
					if (al.size() >= nMaxReturn) {
						bHitMax = true;
						break;
					}
				}
			}
		}
		
	}
	
	@Override
	public int getRowCount() {
		return al.size();
	}

	@Override
	public int getColumnCount() {
		return COLS;
	}

	@Override
	public String getColumnName(int nCol) {
		String str = null;
		switch (nCol) {
			case COL_TransactionTable: str = "Kind"; break;
			case COL_TransactionDBID: str = "DBID"; break;
			case COL_TransactionID: str = "ID"; break;
			case COL_AttachmentID: str = "Sub ID"; break;
			case COL_DeleteIssued: str = "Delete"; break;
			case COL_TriggerDate: str = "Triggered On"; break;
			case COL_ApplicationDate: str = "Applied On"; break;
		}
		return str;
	}

	@Override
	public Class<?> getColumnClass(int nCol) {
		// Returns editor classes for each column rather than the value types.
		Class c = null;
		switch (nCol) {
			case COL_TransactionTable: c = TextEditor.class; break;
			case COL_TransactionDBID: c = TextEditor.class; break;
			case COL_TransactionID: c = NumberEditor.class; break;
			case COL_AttachmentID: c = NumberEditor.class; break;
			case COL_DeleteIssued: c = TextEditor.class; break;
			case COL_TriggerDate: c = DateTimeEditor.class; break;
			case COL_ApplicationDate: c = DateTimeEditor.class; break;
		}
		return c;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol) {
		Object o = null;
		
		// nRow must be below getRowCount, or the list lookup throws.
		CS_SYNC_HISTORY h = al.get(nRow);
		
		switch (nCol) {
			case COL_TransactionTable: o = h.getTransactionTable(); break;
			case COL_TransactionDBID: o = h.getTransactionDBID(); break;
			case COL_TransactionID: o = h.getTransactionID(); break;
			case COL_AttachmentID: o = h.getAttachmentID(); break;
			case COL_DeleteIssued: o = h.getDeleteIssued(); break;
			// Only the trigger date is shifted, so the two date columns differ by the delay
			// DIRModel reports.
			case COL_TriggerDate: o = DateUtil.addHours(h.getTriggerDate(), nHourOffset); break;
			case COL_ApplicationDate: o = h.getApplicationDate(); break;
		}
		return o;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 * No listeners are kept, so a refresh fires no change events.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

}
