package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.IField;

import istad.print.Styles;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A table's rows totalled by row and column: a row per group key, a column per value (in sort
 * form) of the column field, and in each cell the totals of the cell fields, which are the cube's
 * fields other than the group-by fields and the column field, in field order. Totals are made
 * with each field's add.
 */
public class CrossTable
{
	Table table;
	ArrayList<Integer> alCellFields = new ArrayList<>();
	LinkedHashMap<String, LinkedHashMap<String, Object[]>> hmCells = new LinkedHashMap<>();
	LinkedHashMap<String, Object[]> hmRowTotals = new LinkedHashMap<>();
	ArrayList<String> alColumns = new ArrayList<>();

	/**
	 * A column field name the cube lacks gives index -1. Then every row falls in the one column
	 * "", and no field is left out of the cells as the column field.
	 */
	CrossTable(Table table, String strColumnField)
	{
		this.table = table;
		Cube cube = table.cube;
		int nColumnField = cube.getFieldIndex(strColumnField);
		for (int nField = 0; nField < cube.getFieldCount(); nField++)
		{
			if (nField != nColumnField && !cube.isGroupField(nField))
				alCellFields.add(nField);
		}
		IField fldColumn = nColumnField < 0 ? null : cube.getField(nColumnField);
		// All rows of one cube table share its key, so they all go to this one cross-table row.
		String strRow = getCrossTableRowKey(table.getKey());
		for (int nRow = 0; nRow < table.getRowCount(); nRow++)
		{
			String strColumn = fldColumn == null ? "" : fldColumn.formatSortValue(cube.getContext(), table.getValue(nRow, nColumnField));
			// Columns keep the order in which their values are first seen.
			if (!alColumns.contains(strColumn))
				alColumns.add(strColumn);
			LinkedHashMap<String, Object[]> hmRow = hmCells.get(strRow);
			if (hmRow == null)
			{
				hmRow = new LinkedHashMap<>();
				hmCells.put(strRow, hmRow);
				// The row-total array is made with the row, so every row in hmCells has one.
				hmRowTotals.put(strRow, new Object[alCellFields.size()]);
			}
			Object[] aoCell = hmRow.get(strColumn);
			if (aoCell == null)
			{
				aoCell = new Object[alCellFields.size()];
				hmRow.put(strColumn, aoCell);
			}
			add(aoCell, nRow);
			add(hmRowTotals.get(strRow), nRow);
		}
	}

	void add(Object[] aoTotals, int nRow)
	{
		for (int nCell = 0; nCell < alCellFields.size(); nCell++)
		{
			int nField = alCellFields.get(nCell);
			Object oValue = table.getValue(nRow, nField);
			// The first value is taken as it is and nulls are skipped. A cell of only nulls stays
			// null; 10, null and 5 total 15 through the field's add.
			if (aoTotals[nCell] == null)
				aoTotals[nCell] = oValue;
			else if (oValue != null)
				aoTotals[nCell] = table.cube.getField(nField).add(aoTotals[nCell], oValue);
		}
	}

	public int getCellFieldCount()
	{
		return alCellFields.size();
	}

	public ArrayList<String> getRowValues()
	{
		return new ArrayList<>(hmCells.keySet());
	}

	public ArrayList<String> getColumnValues()
	{
		return alColumns;
	}

	/**
	 * The row of this cross table that holds the rows of the cube table with that key.
	 */
	public String getCrossTableRowKey(String strTableKey)
	{
		return strTableKey;
	}

	/** The total of one cell field in one cell; null when the cell is empty. */
	public String getValueFormatted(String strRow, String strColumn, int nCellField)
	{
		LinkedHashMap<String, Object[]> hmRow = hmCells.get(strRow);
		Object[] aoCell = hmRow == null ? null : hmRow.get(strColumn);
		// nCellField counts cell fields, not cube fields. With fields Group, Month, Sales, Cost
		// and Month as the column, cell field 0 is Sales and 1 is Cost.
		return aoCell == null ? null : format(aoCell[nCellField]);
	}

	/** The total of one cell field over every column of the row; null when the row is empty. */
	public String getRowTotalFormatted(String strRow, int nCellField)
	{
		Object[] aoTotals = hmRowTotals.get(strRow);
		return aoTotals == null ? null : format(aoTotals[nCellField]);
	}

	/** A total as text: an amount in currency form, as the reports format their totals ($1,234.50). */
	static String format(Object oValue)
	{
		// Only BigDecimal totals get currency form; other values are formatted by Cube.format.
		return oValue instanceof BigDecimal ? Styles.getInstance().CFormat((BigDecimal)oValue) : Cube.format(oValue);
	}
}
