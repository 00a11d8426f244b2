// Stand-in for the norian.web widgets: a table of components placed by row and column.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import norian.util.NString;

public class GridContainer extends Container
{
	/**
	 * The components by "R<row>:C<column>".
	 */
	protected HashMap<String, Component> hs = new HashMap<String, Component>();
	protected int nMaxRows = -1;
	protected int nMaxCols = -1;
	protected Color cCellBorder;
	protected int nCellBorderWidth = 1;
	protected String borderStyle;

	public void add(Component c, int nRow, int nCol)
	{
		Component cOld = hs.put("R" + nRow + ":C" + nCol, c);
		if (cOld != null)
			super.remove(cOld);
		super.add(c);
		nMaxRows = Math.max(nMaxRows, nRow);
		nMaxCols = Math.max(nMaxCols, nCol);
	}

	/**
	 * Puts the component in the first column of a new row.
	 */
	@Override
	public void add(Component c)
	{
		add(c, nMaxRows + 1, 0);
	}

	@Override
	public void remove(Component c)
	{
		hs.values().remove(c);
		super.remove(c);
	}

	@Override
	public void removeAll()
	{
		hs.clear();
		nMaxRows = -1;
		nMaxCols = -1;
		super.removeAll();
	}

	public int getColumnCount()
	{
		return nMaxCols + 1;
	}

	public void setCellBorderColor(Color c)
	{
		cCellBorder = c;
	}

	/**
	 * CSS written on each cell, e.g. "border-bottom: 1px solid #ccc;".
	 */
	public void setCellBorderStyle(String str)
	{
		borderStyle = str;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		String strCellStyle = cCellBorder != null ? "border:" + nCellBorderWidth + "px solid " + cCellBorder.getStyleColor() + ";" : NString.isBlank(borderStyle) ? "" : borderStyle;
		os.write("<table" + getAttributeSetters() + getOnScripts() + ">\n");
		for (int nRow = 0; nRow <= nMaxRows; nRow++)
		{
			os.write("<tr>\n");
			for (int nCol = 0; nCol <= nMaxCols; nCol++)
			{
				os.write("<td" + (strCellStyle.isEmpty() ? "" : " style=\"" + escape(strCellStyle) + "\"") + ">");
				Component c = hs.get("R" + nRow + ":C" + nCol);
				if (c != null)
					c.write(pc, os);
				os.write("</td>\n");
			}
			os.write("</tr>\n");
		}
		os.write("</table>\n");
	}
}
