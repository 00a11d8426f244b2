// Stand-in for the norian.iui library: one column of a table model, read and written by row.
package norian.iui.table2;

public interface ITableModelColumn
{
	public String getColumnName();

	public ColumnDefinition getColumnDefinition();

	public Object getValueAt(int nRow);

	public void setValueAt(Object o, int nRow);
}
