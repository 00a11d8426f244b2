/*
 * Adapts a TableModel to IControlData so controls can read and write cells by column name and row
 * index. The context is fixed by the constructor, and the URI operations do nothing.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.table.TableModel;

public class TableModelControlData implements IControlData
{
	UserContext context;
	TableModel model;
	
	public TableModelControlData(UserContext context, TableModel model)
	{
		this.context = context;
		this.model = model;
	}

	/**
	 * Ignored; getContext always returns the context given to the constructor.
	 */
	@Override
	public void setContext(UserContext context)
	{
		// NA
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String strURI) throws Exception
	{
		// NA
	}

	@Override
	public String getURI()
	{
		// NA
		return null;
	}

	/**
	 * Linear scan returning the first column whose name matches, or -1 if none does.
	 */
	int getColumnIndex(String strColumnName)
	{
		int nCol = -1;
		
		for (int nColT = 0; nColT < model.getColumnCount(); nColT++)
		{
			if (NString.equals(strColumnName, model.getColumnName(nColT)))
			{
				nCol = nColT;
				break;
			}
		}
		
		return nCol;
	}
	
	@Override
	public Object getValue(String strColumnName, int nRow)
	{
		Object o = null;

		// An out-of-range row or unknown column returns null instead of throwing.
		if (nRow >= 0 && nRow < model.getRowCount())
		{
			int nCol = getColumnIndex(strColumnName);
			if (nCol >= 0)
				o = model.getValueAt(nRow, nCol);
		}

		return o;
	}

	@Override
	public void setValue(String strColumnName, int nRow, Object o)
	{
		// Passes the column name straight to the model, with no range or name check here.
		model.setValueAt(o, strColumnName, nRow);
	}

	public String url_encode(String strValue)
	{
		return Internet.url_encode(strValue);
	}
	
}
