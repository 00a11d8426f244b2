/*
 * Read-only Swing table model over a TableData, showing one measure at a time. Row and column ids
 * are copied from the data at construction; column 0 shows the row's user text and each further
 * column shows the chosen measure of the cell Element for that row and column. Listener
 * registration does nothing, so views never get change events, and a later re-sort of the
 * TableData does not reach an existing model.
 */
package ingen.oasis.reports.mosr.awi;

import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import javax.swing.event.TableModelListener;

public class TableModel implements javax.swing.table.TableModel
{
	/**
	 * Measure selectors for getValueAt; any other value leaves data cells null.
	 */
	public final static int DATA_SALES = 1;
	public final static int DATA_MARGIN = 2;
	public final static int DATA_LANDED = 3;
	public final static int DATA_OVERAGESPLIT = 4;
	public final static int DATA_OVERAGE = 5;
	public final static int DATA_COMMISSION = 6;
	public final static int DATA_NET = 7;
	public final static int DATA_MFGSellPRICE = 8;
	
	TableData data;
	String[] strRows;
	String[] strColumns;
	int nData;
	
	public TableModel(TableData data, int nData) throws Exception
	{
		this.data = data;
		this.nData = nData;
		// getRows falls back to the "Rows" sort (by display text) if the data has no sort cached
		// yet.
		strRows = data.getRows();
		strColumns = data.getColumns();
	}	
	public TableModel(TableData data) throws Exception
	{
		this.data = data;
		this.nData = DATA_SALES;
		strRows = data.getRows();
		strColumns = data.getColumns();
	}	

	@Override
	public int getRowCount()
	{
		return strRows.length;
	}

	@Override
	public int getColumnCount()
	{
		// One extra column for the row labels, e.g. 12 column ids give 13 columns.
		return strColumns.length + 1;
	}

	@Override
	public String getColumnName(int nCol)
	{
		if (nCol == 0)
		{
			return data.getRowFieldName();
		}
		// Headers show the raw column id, not its user text; nCol 1 maps to strColumns[0].
		return strColumns[nCol - 1];
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		if (nCol == 0)
		{
			return TextEditor.class;
		}
		return CurrencyEditor.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		return getValueAt(nRow, nCol, nData);
	}
	public Object getValueAt(int nRow, int nCol, int nDataP)
	{
		Object o = null;
		if (nCol == 0)
		{
			try
			{
				// Any failure looking up the label is swallowed, leaving the cell null.
				o = data.getRowUserText(strRows[nRow]);
			}
			catch (Exception e) {}
		}
		else
		{
			Element e = data.getValueAt(strRows[nRow], strColumns[nCol - 1]);
			// A row/column pair with no entry has no Element and shows as null.
			if (e != null)
			{
				switch (nDataP)
				{
					case DATA_SALES: o = e.getSales(); break;
					case DATA_MARGIN: o = e.getMargin(); break;
					case DATA_LANDED: o = e.getLanded(); break;
					case DATA_OVERAGESPLIT: o = e.getOverageSplit(); break;
					case DATA_OVERAGE: o = e.getOverage(); break;
					case DATA_COMMISSION: o = e.getCommission(); break;
					case DATA_NET: o = e.getNet(); break;
					case DATA_MFGSellPRICE: o = e.getMFGSell(); break;
				}
			}
		}
		return o;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	@Override
	public void addTableModelListener(TableModelListener l)
	{
		// Not Used
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		// Not Used
	}
}
