// Stand-in for the norian.swing library: a panel that the user selects or clears by clicking it; a selected one is outlined.
package norian.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.BasicStroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class SelectableContainer extends JPanel
{
	boolean bSelected;

	public SelectableContainer()
	{
		setOpaque(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (isEnabled()) setSelected(!bSelected);
			}
		});
	}

	public boolean isSelected()
	{
		return bSelected;
	}

	public void setSelected(boolean b)
	{
		boolean bOld = bSelected;
		bSelected = b;
		firePropertyChange("selected", bOld, b);
		repaint();
	}

	@Override
	protected void paintChildren(Graphics g)
	{
		super.paintChildren(g);
		if (bSelected)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(new Color(51, 122, 183));
			g2.setStroke(new BasicStroke(2));
			g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
			g2.dispose();
		}
	}
}
