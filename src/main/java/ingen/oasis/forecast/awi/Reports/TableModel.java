/*
 * Exposes a TableData as a read-only Swing table model. It has one row per sorted row key and a
 * first column holding the row's user text. Each other column is a sorted column key and holds
 * either sales or quantity, chosen by nData. Keys are captured once in the constructor, so the
 * model does not follow later loads, and listeners are not kept.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;

import javax.swing.event.TableModelListener;

public class TableModel implements
javax.swing.table.TableModel
{
	public static final int DATA_SALES = 1;
	public static final int DATA_QUANTITY = 2;
	TableData data;
	String[] strRows;
	String[] strColumns;
	int nData;
	public TableModel( TableData data, int nData)
	{
		this.data = data;
		this.nData = nData;
		strRows = data.getRows();
		strColumns = data.getColumns();
	}
	public int getRowCount()
	{
		return strRows.length;
	}

	public int getColumnCount()
	{
		return strColumns.length + 1;
	}

	public String getColumnName(int nCol)
	{
		if (nCol == 0)
		{ return data.getRowFieldName(); }
		return strColumns[nCol - 1];
	}

	public Class<?> getColumnClass(int nCol)
	{
		if (nCol == 0)
		{ return TextEditor.class; }
		return CurrencyEditor.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * Column 0 falls back to null if the user text lookup throws. The other columns are null when
	 * the cell had no entry or when nData is neither DATA_SALES nor DATA_QUANTITY.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		Object o = null;
		if (nCol == 0)
		{
			try
			{ o = data.getRowUserText( strRows[ nRow]); }
			catch( Exception e) {}
		}
		else
		{
			Element e = data.getValueAt( strRows[nRow], strColumns[nCol - 1]);
			if (e != null)
			{
				switch( nData)
				{
				case DATA_SALES:
					o = e.getSales();
					break;
				case DATA_QUANTITY:
					o = e.getQuantity();
					break;
				}
			}
		}
		return o;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	public void addTableModelListener(TableModelListener l)
	{
	}

	public void removeTableModelListener(TableModelListener l)
	{
	}
}
