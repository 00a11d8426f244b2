// Stand-in for the norian.swing library: a grid of rows and columns (filled row by row) where each column is as wide, and each row as high, as its largest cell.
package norian.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class TableGridLayout implements LayoutManager
{
	int nRows;
	int nColumns;
	int nPadding;
	int nLeftRight;
	int nTopBottom;

	public TableGridLayout(int nRows, int nColumns)
	{
		this.nRows = nRows;
		this.nColumns = Math.max(1, nColumns);
	}

	/** Space between neighbouring cells. */
	public void setPadding(int n)
	{
		nPadding = n;
	}

	/** Space left and right of each cell. */
	public void setLeftRightMargins(int n)
	{
		nLeftRight = n;
	}

	/** Space above and below each cell. */
	public void setTopBottomMargins(int n)
	{
		nTopBottom = n;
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

	/** Column widths followed by row heights, cell margins included. */
	int[][] measure(Container parent)
	{
		Component[] cmps = parent.getComponents();
		int nRowCount = Math.max(nRows, (cmps.length + nColumns - 1) / nColumns);
		int[] nW = new int[nColumns];
		int[] nH = new int[nRowCount];
		for (int n = 0; n < cmps.length; n++)
		{
			Dimension d = cmps[n].isVisible() ? cmps[n].getPreferredSize() : new Dimension();
			nW[n % nColumns] = Math.max(nW[n % nColumns], d.width + 2 * nLeftRight);
			nH[n / nColumns] = Math.max(nH[n / nColumns], d.height + 2 * nTopBottom);
		}
		return new int[][] { nW, nH };
	}

	static int sum(int[] an, int nGap)
	{
		int nSum = 0;
		for (int n : an) nSum += n;
		return an.length > 1 ? nSum + nGap * (an.length - 1) : nSum;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int[][] m = measure(parent);
			Insets in = parent.getInsets();
			return new Dimension(sum(m[0], nPadding) + in.left + in.right, sum(m[1], nPadding) + in.top + in.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int[][] m = measure(parent);
			Insets in = parent.getInsets();
			Component[] cmps = parent.getComponents();
			int nY = in.top;
			for (int nRow = 0, n = 0; nRow < m[1].length; nRow++)
			{
				int nX = in.left;
				for (int nCol = 0; nCol < nColumns && n < cmps.length; nCol++, n++)
				{
					cmps[n].setBounds(nX + nLeftRight, nY + nTopBottom, m[0][nCol] - 2 * nLeftRight, m[1][nRow] - 2 * nTopBottom);
					nX += m[0][nCol] + nPadding;
				}
				nY += m[1][nRow] + nPadding;
			}
		}
	}
}
