package ingen.oasis.core.awi.swing.controls.events;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Shows the component's text in the hover color while the mouse is over it.
 */
public class OnHoverForeGround extends MouseAdapter
{
	JComponent cmp;
	Color colorHover;
	Color colorOriginal;

	public OnHoverForeGround(JComponent cmp, Color colorHover)
	{
		this.cmp = cmp;
		this.colorHover = colorHover;
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Saved on each entry, so mouseExited restores the color from just before the hover, even
		// if it changed meanwhile.
		colorOriginal = cmp.getForeground();
		cmp.setForeground(colorHover);
		cmp.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		cmp.setForeground(colorOriginal);
		cmp.repaint();
	}
}
