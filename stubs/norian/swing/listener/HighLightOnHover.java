// Stand-in for the norian.swing library: lights up a component's background while the mouse is over it.
package norian.swing.listener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class HighLightOnHover extends MouseAdapter
{
	static final Color COLOR_HOVER = new Color(225, 235, 250);

	Component cmp;
	Color colorBefore;
	boolean bOpaqueBefore;

	public HighLightOnHover(Component cmp)
	{
		this.cmp = cmp;
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		colorBefore = cmp.getBackground();
		if (cmp instanceof JComponent)
		{
			bOpaqueBefore = ((JComponent) cmp).isOpaque();
			((JComponent) cmp).setOpaque(true);
		}
		cmp.setBackground(COLOR_HOVER);
		cmp.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		cmp.setBackground(colorBefore);
		if (cmp instanceof JComponent) ((JComponent) cmp).setOpaque(bOpaqueBefore);
		cmp.repaint();
	}
}
