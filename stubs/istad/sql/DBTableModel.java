// Stand-in for the istad.sql library: a Swing table model whose rows are row objects.
package istad.sql;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows are DBObjects; a subclass names the columns and reads their values from the rows.
 */
public abstract class DBTableModel extends AbstractTableModel
{
	protected List<? extends DBObject> alRows = new ArrayList<DBObject>();

	public void setRows(List<? extends DBObject> al)
	{
		alRows = al == null ? new ArrayList<DBObject>() : al;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return alRows.size();
	}

	/** The row object of a row, or null outside the rows. */
	public DBObject getRowDBObject(int nRow)
	{
		return nRow >= 0 && nRow < alRows.size() ? alRows.get(nRow) : null;
	}

	/** The index of the column with this name (any case), or -1. */
	public int getColumnByName(String strName)
	{
		for (int nCol = 0; nCol < getColumnCount(); nCol++)
		{
			if (getColumnName(nCol).equalsIgnoreCase(strName)) return nCol;
		}
		return -1;
	}
}
