// Stand-in for the istad.swing library: a table cell value shown in its own colours with a tool tip.
package istad.swing.jtable;

import java.awt.Color;

public class ColorableEditorWarning
{
	Object value;
	Color colorFG;
	Color colorBG;
	String strToolTip;

	public ColorableEditorWarning(Object value, Color colorFG, Color colorBG, String strToolTip)
	{
		this.value = value;
		this.colorFG = colorFG;
		this.colorBG = colorBG;
		this.strToolTip = strToolTip;
	}

	public Object getValue()
	{
		return value;
	}

	public Color getRendererFG()
	{
		return colorFG;
	}

	/** The background; a selected cell keeps the table's selection colour, so null is given then. */
	public Color getRendererBG(boolean bSelected)
	{
		return bSelected ? null : colorBG;
	}

	public String getToolTipText()
	{
		return strToolTip;
	}

	@Override
	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
