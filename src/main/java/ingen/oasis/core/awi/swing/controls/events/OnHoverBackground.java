/*
 * Swaps in the hover background on mouse entry, and on exit puts back the background and opacity
 * that were saved on entry.
 */
package ingen.oasis.core.awi.swing.controls.events;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Fills the component's background with the hover color while the mouse is over it.
 */
public class OnHoverBackground extends MouseAdapter
{
	JComponent cmp;
	Color colorHover;
	Color colorOriginal;
	boolean bOpaqueOriginal;

	public OnHoverBackground(JComponent cmp, Color colorHover)
	{
		this.cmp = cmp;
		this.colorHover = colorHover;
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		colorOriginal = cmp.getBackground();
		bOpaqueOriginal = cmp.isOpaque();
		// Opacity is forced on because a non-opaque component does not paint its background, so
		// the hover color would not show.
		cmp.setOpaque(true);
		cmp.setBackground(colorHover);
		cmp.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		cmp.setBackground(colorOriginal);
		cmp.setOpaque(bOpaqueOriginal);
		cmp.repaint();
	}
}
