/*
 * Supplies one read-only table column that shows, for each row, the order count of the BasicStat
 * the shared BasicStatTableModel holds at that row, as a decimal string.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class OrderCount implements ITableModelColumn
{
	BasicStatTableModel model;
	
	public OrderCount(BasicStatTableModel model) {
		this.model = model;
	}

	@Override
	public String getColumnName() 
	{
		return "Order Count";
	}

	@Override
	public ColumnDefinition getColumnDefinition() 
	{
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) 
	{
		BasicStat stat = model.getStatAtRowN(nRow);
		return Integer.toString(stat.getOrderCount());
	}

	@Override
	public void setValueAt(Object value, int row) 
	{}
	
	
}
