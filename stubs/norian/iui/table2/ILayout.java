// Stand-in for the norian.iui library: which columns of a table model show, in which order and how wide.
package norian.iui.table2;

import java.util.List;

public interface ILayout
{
	public List<ITableModelColumn> getShowingColumns();

	/** Width in pixels, or -1 when the layout sets none. */
	public int getWidth(ITableModelColumn col);
}
