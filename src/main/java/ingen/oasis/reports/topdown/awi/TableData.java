package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;
import java.util.Arrays;

import norian.util.NString;

/**
 * This is a basic implementation of the ITableData interface. It assists in
 * storing data and setting sorted order.
 */
public abstract class TableData implements ITableData
{
	/**
	 * All of the rows in this table.
	 */
	ArrayList<TableData_row> alRows = new ArrayList<TableData_row>();
	/**
	 * The headers for each column in the table.
	 */
	ArrayList<IControlData> alColumnHeaders = new ArrayList<IControlData>();
	/**
	 * The current sort value.
	 */
	String strLastSort;

	/**
	 * Adds a new row and returns the row (TableData_row object) so the caller
	 * can populate it.
	 */
	public TableData_row addRow()
	{
		TableData_row r = new TableData_row();
		alRows.add(r);
		return r;
	}

	/**
	 * Adds a new row with the given IControlData row header.
	 */
	public TableData_row addRow(IControlData cd)
	{
		TableData_row r = new TableData_row();
		alRows.add(r);
		r.setHeader(cd);
		return r;
	}

	/**
	 * Returns the last row added or null if no rows present.
	 */
	public TableData_row getLastRow()
	{
		TableData_row r = null;
		if (alRows.size() > 0)
			r = alRows.get(alRows.size() - 1);
		return r;
	}

	/**
	 * For the last row added, a column is added by the caller to add data to
	 * the table.
	 */
	public void addColumnToLastRow(IControlData cd)
	{
		TableData_row r = getLastRow();
		if (r != null)
			r.addColumn(cd);
	}

	/**
	 * This adds a column header for the basis. This is expecting to add a
	 * header for every column.
	 * 
	 * @param cd
	 */
	public void addColumnHeader(IControlData cd)
	{
		alColumnHeaders.add(cd);
	}

	/**
	 * Adds the given list of headers to the list.
	 */
	public void addColumnHeaders(String[] strs)
	{
		for (String str : strs)
		{
			// Each header is stored under the "Name" value.
			addColumnHeader(new SingleElement("Name", str));
		}
	}

	/**
	 * Adds the given header to the list of column headers.
	 */
	public void addColumnHeader(String str)
	{
		addColumnHeader(new SingleElement("Name", str));
	}

	@Override
	public int getRowCount()
	{
		return alRows.size();
	}

	@Override
	public int getColumnCount()
	{
		return alColumnHeaders.size();
	}

	@Override
	public IControlData getRowHeader(int nRow)
	{
		return alRows.get(nRow).getRowHeader();
	}

	@Override
	public IControlData getColumnHeader(int nCol)
	{
		return alColumnHeaders.get(nCol);
	}
	public abstract int getTotalsColumn();
	@Override
	public IControlData getValueAt(int nRow, int nCol)
	{
		IControlData cd = null;
		// A row past the end returns null, but a negative row or a column past the row's end is
		// left to the row.
		if (nRow < alRows.size())
		{
			cd = alRows.get(nRow).getValue(nCol);
		}
		return cd;
	}

	/**
	 * Sets the sort by comparing the key to the columns in the table. If the
	 * incoming sort key is the same it just ignores the request because it is
	 * already sorted.
	 */
	public void setSort(String strSort)
	{
		// A repeated sort key does nothing, so callers that change rows must not rely on setSort
		// to reorder them.
		if (!NString.equals(strSort, strLastSort))
		{
			strLastSort = strSort;
			// Assumes the last row is the totals row; with no rows the array size is -1 and this
			// throws.
			TableData_row[] rowsSorted = new TableData_row[alRows.size() - 1];
			// exclude the last row because that is the totals row so don't sort that
			for (int nIndex = 0; nIndex < rowsSorted.length; nIndex++)
			{
				rowsSorted[nIndex] = alRows.get(nIndex);
			}
			Arrays.sort(rowsSorted, new Element_row_compare(strSort, this));
			// The totals row is taken before alRows is replaced, then appended so it always stays
			// last.
			TableData_row tdrTotal = alRows.get(alRows.size() - 1);
			alRows = new ArrayList<TableData_row>();
			alRows.addAll(Arrays.asList(rowsSorted));
			alRows.add(tdrTotal); // add the totals row back in at the end
		}
	}
}
