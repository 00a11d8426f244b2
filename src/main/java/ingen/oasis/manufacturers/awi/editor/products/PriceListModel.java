/*
 * Read-only Swing table model over a manufacturer's price lists, keeping only those whose active
 * state matches the requested flag. Each list is wrapped in a PriceListModelData, which fetches
 * its workgroup assignments, so building the model runs one workgroup query per list. Cells are
 * read through the column constants, and a row's editor URI leads to its price editor page.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PriceListModel implements TableModel
{
	static final int COL_NAME = 0;
	static final int COL_DESCRIPTION = 1;
	static final int COL_ACTIVE_LIST = 2;
	static final int COL_UPDATE_DATE = 3;
	static final int COLS = 3;

	List<PriceListModelData> al;

	public PriceListModel(UserContext context,CHSC_MANUFACTURERS mfg, boolean bActive) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST[] lists = CHSC_MANUFACTURER_PARTS_LIST.getManufacturerLists(context, mfg.getManufacturerID());
		al = new ArrayList<PriceListModelData>();
		for(CHSC_MANUFACTURER_PARTS_LIST l : lists)
		{
			PriceListModelData pmd = new PriceListModelData(context, l);
			// A list counts as active when it has at least one workgroup assignment, so bActive
			// true keeps only assigned lists.
			if (pmd.isActive() == bActive)
				al.add(pmd);
		}
	}

	@Override
	public int getRowCount()
	{
		return al.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLS;
	}

	@Override
	public String getColumnName(int nCol)
	{
		String str = null;
		switch(nCol)
		{
		case COL_NAME: str = "Name"; break;
		case COL_DESCRIPTION: str = "Description"; break;
		case COL_ACTIVE_LIST: str = "Active"; break;
		case COL_UPDATE_DATE: str = "Updated"; break;
		}
		return str;
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		// Returns editor classes rather than value classes; an unknown column gives null here, as
		// it does in getColumnName.
		Class c = null;
		switch(nCol)
		{
		case COL_NAME: c = TextEditor.class; break;
		case COL_DESCRIPTION: c = TextEditor.class; break;
		case COL_ACTIVE_LIST: c = TextEditor.class; break;
		case COL_UPDATE_DATE: c = DateEditor.class; break;
		}
		return c;
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol)
	{
		// Cells are never editable, which is why setValueAt does nothing.
		return false;
	}

	public Object getEditorURI(int nRow)
	{
		return al.get(nRow).getEditorURI();
	}
	
	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		Object o = null;
		PriceListModelData pmd = al.get(nRow);
		switch(nCol)
		{
		case COL_NAME: o = pmd.getName(); break;
		case COL_DESCRIPTION: o = pmd.getDescription(); break;
		case COL_ACTIVE_LIST: o = pmd.getActiveList(); break;
		case COL_UPDATE_DATE: o = pmd.getUpdateDate(); break;
		}
		return o;
	}

	@Override
	public void setValueAt(Object o, int nRow, int nCol)
	{
	}

	/**
	 * The rows are fixed once the model is constructed, so no listeners are kept and no change
	 * events are sent.
	 */
	@Override
	public void addTableModelListener(TableModelListener l)
	{
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
	}

}
