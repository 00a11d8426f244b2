package ingen.oasis.core.awi.swing.controls.model.multiselect;

import ingen.oasis.core.enums.ControlName;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the multi-select dialog: each item under "label" and whether it is selected under
 * "checkbox" ("Y" or "N"), the names of the row's controls. No item starts selected.
 */
public class SelectModelTable extends AbstractTableModel
{
	static final String[] astrColumns = { ControlName.LABEL.getName(), ControlName.LABELED_CHECKBOX.getName() };

	List<String> alItems;
	List<String> alSelected = new ArrayList<String>();

	public SelectModelTable(List<String> alItems)
	{
		// The list is kept, not copied; alSelected holds one flag per item, so the list must not
		// change size afterwards.
		this.alItems = alItems;
		for (int n = 0; n < alItems.size(); n++)
			alSelected.add("N");
	}

	@Override
	public int getRowCount()
	{
		return alItems.size();
	}

	@Override
	public int getColumnCount()
	{
		return astrColumns.length;
	}

	@Override
	public String getColumnName(int nCol)
	{
		return astrColumns[nCol];
	}

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		return (nCol == 0) ? alItems.get(nRow) : alSelected.get(nRow);
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol)
	{
		return nCol == 1;
	}

	@Override
	public void setValueAt(Object oValue, int nRow, int nCol)
	{
		if (nCol == 1)
		{
			// A Boolean from a checkbox editor or the text "Y" selects; anything else, null
			// included, stores "N".
			alSelected.set(nRow, "Y".equals(oValue) || Boolean.TRUE.equals(oValue) ? "Y" : "N");
			fireTableCellUpdated(nRow, nCol);
		}
	}
}
