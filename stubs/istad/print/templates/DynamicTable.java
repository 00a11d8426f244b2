// Stand-in for the istad.print library: the rows and named columns of a table that a print template lays out.
package istad.print.templates;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicTable
{
	String[] strHeaders;
	ArrayList<Object[]> alRows = new ArrayList<Object[]>();
	HashMap<String, Object> hmData = new HashMap<String, Object>();

	public DynamicTable(int nColumns)
	{
		strHeaders = new String[nColumns];
	}

	public void setHeader(int nCol, String strName)
	{
		strHeaders[nCol] = strName;
	}

	public String getHeader(int nCol)
	{
		return strHeaders[nCol];
	}

	public int getColumnCount()
	{
		return strHeaders.length;
	}

	/** The index of the column with that header, or -1. */
	public int getColumn(String strName)
	{
		for (int n = 0; n < strHeaders.length; n++)
		{
			if (strName != null && strName.equals(strHeaders[n])) return n;
		}
		return -1;
	}

	/** Starts a new row; the set calls that follow fill it. */
	public void addRow()
	{
		alRows.add(new Object[strHeaders.length]);
	}

	/** Starts a new row whose first column holds the text, e.g. "" for a spacer line. */
	public void addRow(String strFirst)
	{
		addRow();
		if (strHeaders.length > 0) set(0, strFirst);
	}

	public void set(int nCol, Object o)
	{
		if (alRows.isEmpty()) addRow();
		alRows.get(alRows.size() - 1)[nCol] = o;
	}

	/** Sets the column named by its header in the current row. */
	public void set(String strColumn, Object o)
	{
		int nCol = getColumn(strColumn);
		if (nCol < 0) throw new IllegalArgumentException("No column " + strColumn);
		set(nCol, o);
	}

	public int getRowCount()
	{
		return alRows.size();
	}

	public Object get(int nRow, int nCol)
	{
		return alRows.get(nRow)[nCol];
	}

	public Object get(int nRow, String strColumn)
	{
		int nCol = getColumn(strColumn);
		return nCol < 0 ? null : get(nRow, nCol);
	}

	/** Values of the table as a whole, such as the caption of a column ("HeaderC1"). */
	public void setData(String strKey, Object o)
	{
		hmData.put(strKey, o);
	}

	public Object getData(String strKey)
	{
		return hmData.get(strKey);
	}
}
