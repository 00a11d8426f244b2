// Stand-in for the istad.swing library: a table cell value shown struck out, in its own colours with a tool tip.
package istad.swing.jtable;

import java.awt.Color;

public class ColorableEditorStrikeout extends ColorableEditorWarning
{
	public ColorableEditorStrikeout(Object value, Color colorFG, Color colorBG, String strToolTip)
	{
		super(value, colorFG, colorBG, strToolTip);
	}
}
