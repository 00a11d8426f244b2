package ingen.oasis.reports2.srb.cube;

import java.util.ArrayList;

/**
 * The rows of a cube that share one group key; its columns are the cube's fields.
 */
public class Table
{
	Cube cube;
	String strKey;
	ArrayList<Object[]> alRows = new ArrayList<>();

	Table(Cube cube, String strKey)
	{
		this.cube = cube;
		this.strKey = strKey;
	}

	public String getKey()
	{
		return strKey;
	}

	void addRow(Object[] aoValues)
	{
		alRows.add(aoValues);
	}

	public int getRowCount()
	{
		return alRows.size();
	}

	public int getColumnCount()
	{
		return cube.getFieldCount();
	}

	/** -1 when the cube has no field of that name. */
	public int getColumnIndex(String strName)
	{
		// Names are looked up in the cube's current fields.
		return cube.getFieldIndex(strName);
	}

	public String getColumnName(int nCol)
	{
		return cube.getField(nCol).getName();
	}

	/**
	 * A field added after the row was read has no value in it (null).
	 */
	public Object getValue(int nRow, int nCol)
	{
		Object[] ao = alRows.get(nRow);
		// An out-of-range column, including -1 from getColumnIndex, gives null; the row index is
		// not checked.
		return (nCol >= 0 && nCol < ao.length) ? ao[nCol] : null;
	}

	/** The value as text, "" for none. */
	public String getValueFormatted(int nRow, int nCol)
	{
		String str = Cube.format(getValue(nRow, nCol));
		return str == null ? "" : str;
	}

	/**
	 * Totals the table's rows by the values of the named column field.
	 */
	public CrossTable getCrossTable(String strColumnField)
	{
		// Built anew on each call from the current rows; rows added later need a new cross table.
		return new CrossTable(this, strColumnField);
	}
}
