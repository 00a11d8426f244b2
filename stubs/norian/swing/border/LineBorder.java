// Stand-in for the norian.swing library: a line border whose four sides can each have their own width (0 for none).
package norian.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class LineBorder extends AbstractBorder
{
	Color color;
	int nTop, nLeft, nBottom, nRight;

	public LineBorder(int nWidth, Color color)
	{
		this.color = color;
		nTop = nLeft = nBottom = nRight = nWidth;
	}

	public void setTopWidth(int n)
	{
		nTop = n;
	}

	public void setLeftWidth(int n)
	{
		nLeft = n;
	}

	public void setBottomWidth(int n)
	{
		nBottom = n;
	}

	public void setRightWidth(int n)
	{
		nRight = n;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int nWidth, int nHeight)
	{
		Color colorOld = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, nWidth, nTop);
		g.fillRect(x, y + nHeight - nBottom, nWidth, nBottom);
		g.fillRect(x, y, nLeft, nHeight);
		g.fillRect(x + nWidth - nRight, y, nRight, nHeight);
		g.setColor(colorOld);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets in)
	{
		in.set(nTop, nLeft, nBottom, nRight);
		return in;
	}
}
