// Stand-in for the norian.iui library: a table column whose cells also carry a tool tip, colours and strike-out.
package norian.iui.table2;

import java.awt.Color;

public interface ITableModelColumnExtended extends ITableModelColumn
{
	public String getToolTip(int nRow);

	/** Null when the cell has no colour of its own. */
	public Color getTipForegroundColor(int nRow);

	public Color getTipBackgroundColor(int nRow);

	public boolean isStrikeout(int nRow);
}
