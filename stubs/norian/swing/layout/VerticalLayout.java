// Stand-in for the norian.swing library: a layout that stacks the visible components top to bottom at their preferred size, left aligned or centred.
package norian.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalLayout implements LayoutManager
{
	boolean bCentered;

	public void setIsCentered(boolean b)
	{
		bCentered = b;
	}

	@Override
	public void addLayoutComponent(String strName, Component cmp)
	{
		// Nothing is kept per component: each layout reads the container's components.
	}

	@Override
	public void removeLayoutComponent(Component cmp)
	{
		// Nothing is kept per component.
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int nW = 0, nH = 0;
			for (Component c : parent.getComponents())
			{
				if (!c.isVisible()) continue;
				Dimension d = c.getPreferredSize();
				nW = Math.max(nW, d.width);
				nH += d.height;
			}
			return new Dimension(nW + in.left + in.right, nH + in.top + in.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	/** A component wider than the container is narrowed to it. */
	@Override
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int nWidth = parent.getWidth() - in.left - in.right;
			int nY = in.top;
			for (Component c : parent.getComponents())
			{
				if (!c.isVisible()) continue;
				Dimension d = c.getPreferredSize();
				int nW = Math.min(d.width, nWidth);
				int nX = in.left + (bCentered ? (nWidth - nW) / 2 : 0);
				c.setBounds(nX, nY, nW, d.height);
				nY += d.height;
			}
		}
	}
}
