// Stand-in for the norian.swing library: a layout that places blocks left to right at their preferred size and wraps them into rows at the available width.
package norian.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class BlockLayout implements LayoutManager
{
	int nGap = 4;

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

	/** The width to wrap at: the container's own, or while it has none yet, that of the nearest ancestor that has one. */
	int getAvailableWidth(Container parent)
	{
		for (Container c = parent; c != null; c = c.getParent())
		{
			if (c.getWidth() > 0)
			{
				Insets in = parent.getInsets();
				return c.getWidth() - in.left - in.right;
			}
		}
		return Integer.MAX_VALUE;
	}

	/** Places (or with bPlace false only measures) the blocks; gives the size they take. */
	Dimension place(Container parent, boolean bPlace)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int nMax = getAvailableWidth(parent);
			int nX = 0, nY = 0, nRowH = 0, nW = 0;
			for (Component c : parent.getComponents())
			{
				if (!c.isVisible()) continue;
				Dimension d = c.getPreferredSize();
				if (nX > 0 && nX + d.width > nMax)
				{
					nX = 0;
					nY += nRowH + nGap;
					nRowH = 0;
				}
				if (bPlace) c.setBounds(in.left + nX, in.top + nY, d.width, d.height);
				nX += d.width + nGap;
				nW = Math.max(nW, nX - nGap);
				nRowH = Math.max(nRowH, d.height);
			}
			return new Dimension(nW + in.left + in.right, nY + nRowH + in.top + in.bottom);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		return place(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		place(parent, true);
	}
}
