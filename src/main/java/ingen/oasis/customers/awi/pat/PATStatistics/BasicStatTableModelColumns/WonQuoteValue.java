/*
 * Supplies one read-only currency column that shows, for each row, the won quote value of the
 * model's BasicStat at that row, already formatted as text by the shared Styles instance.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;
import norian.util.Styles;

public class WonQuoteValue implements ITableModelColumn
{
	BasicStatTableModel model;
	
	public WonQuoteValue(BasicStatTableModel model) {
		this.model = model;
	}

	@Override
	public String getColumnName() 
	{
		return "Won Quote Value";
	}

	@Override
	public ColumnDefinition getColumnDefinition() 
	{
		return ColumnDefinition.CURRENCY; 
	}

	@Override
	public Object getValueAt(int nRow) 
	{
		BasicStat stat = model.getStatAtRowN(nRow);
		// The cell holds the string returned by CFormat, not a raw number, even though the column
		// is declared CURRENCY.
		return Styles.getInstance().CFormat(stat.getWonQuoteValue());
	}

	@Override
	public void setValueAt(Object value, int row) 
	{}
	
	
}
