// Stand-in for the norian.iui library: a table as a list of columns over a number of rows, each row linking to a URI.
package norian.iui.table2;

import java.util.List;

public interface ITableModel
{
	public List<ITableModelColumn> getColumns();

	/** Null when no column has that name. */
	public ITableModelColumn getColumn(String strColumnName);

	public int getRowCount();

	/** The page a row opens inside the program. */
	public String getRowUri(int nRow);

	public void setRowUri(int nRow, String strUri);

	/** The page a row opens outside the program, when the model has such links. */
	public String getExternalRowUri(int nRow);

	public void setExternalRowUri(int nRow, String strUri);

	public boolean hasExternalUri();
}
