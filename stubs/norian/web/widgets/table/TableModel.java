// Stand-in for the norian.web widgets: the data of a web table, read and written by row and column.
package norian.web.widgets.table;

public interface TableModel
{
	public int getRowCount();

	public int getColumnCount();

	public String getColumnName(int nCol);

	public Object getValueAt(int nRow, int nCol);

	public void setValueAt(Object o, String strColumn, int nRow);
}
