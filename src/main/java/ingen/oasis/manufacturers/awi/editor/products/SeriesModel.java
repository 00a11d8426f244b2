/*
 * Read-only Swing table model over a manufacturer's configurator series, with the active or
 * inactive filter applied by the series query itself. Rows index straight into the array fetched
 * at construction. Each row's editor URI leads to the series editor page.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SeriesModel implements TableModel
{
	static final int COL_NAME = 0;
	static final int COL_DESCRIPTION = 1;
	static final int COL_UPDATE_DATE = 2;
	static final int COLS = 3;
	
	CFG_SERIES[] series;

	public SeriesModel(UserContext context, CHSC_MANUFACTURERS mfg, boolean bActive) throws SQLException
	{
		series = CFG_SERIES.getSeriesForManufacturer(context, mfg.getManufacturerID(), bActive);
	}

	@Override
	public int getRowCount()
	{
		return series.length;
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
		case COL_UPDATE_DATE: str = "Updated"; break;
		}
		return str;
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		// Returns editor classes per column; an unknown index gives null.
		Class c = null;
		switch(nCol)
		{
		case COL_NAME: c = TextEditor.class; break;
		case COL_DESCRIPTION: c = TextEditor.class; break;
		case COL_UPDATE_DATE: c = DateEditor.class; break;
		}
		return c;
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}

	public Object getEditorURI(int nRow)
	{
		// Uses the encoded form of the URI, unlike the price-list editor URIs.
		URICreator uric = new URICreator(series[nRow]);
		return "ManufacturerSeriesEditor:"+uric.getEncodedURI();
	}
	
	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		Object o = null;
		// An index outside the fetched array throws ArrayIndexOutOfBoundsException.
		CFG_SERIES s = series[nRow];
		switch(nCol)
		{
		case COL_NAME: o = s.getSeries(); break;
		case COL_DESCRIPTION: o = s.getDescription(); break;
		case COL_UPDATE_DATE: o = s.getUpdateDate(); break;
		}
		return o;
	}

	/**
	 * Cells are never editable and the array never changes, so setting values and registering
	 * listeners do nothing.
	 */
	@Override
	public void setValueAt(Object o, int nRow, int nCol)
	{
	}

	@Override
	public void addTableModelListener(TableModelListener l)
	{
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
	}


}
