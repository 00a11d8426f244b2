/*
 * Supplies the read-only header column of the statistics table, whose cell at each row is whatever
 * the shared BasicStatTableModel returns as that row's header.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns;

import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class RowHeader implements ITableModelColumn
{
	BasicStatTableModel model;
	
	public RowHeader(BasicStatTableModel model) {
		this.model = model;
	}
	
	@Override
	public String getColumnName() 
	{
		return "Row Header";
	}

	@Override
	public ColumnDefinition getColumnDefinition() 
	{
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) 
	{
		// No BasicStat is read here; the header text comes straight from the model.
		return model.getRowHeaderAtRowN(nRow);
	}

	@Override
	public void setValueAt(Object value, int row) 
	{}
}
