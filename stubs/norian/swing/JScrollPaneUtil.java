// Stand-in for the norian.swing library: scroll pane set-up (wheel speed, no border) and finding the pane around a component.
package norian.swing;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class JScrollPaneUtil
{
	/** Scrolls a useful distance per wheel notch and drops the pane's own border. */
	public static void setup(JScrollPane sp)
	{
		sp.getVerticalScrollBar().setUnitIncrement(16);
		sp.getHorizontalScrollBar().setUnitIncrement(16);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.getViewport().setOpaque(sp.isOpaque());
	}

	/** The scroll pane the component sits in, or null. */
	public static JScrollPane locateScrollPane(Component cmp)
	{
		return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, cmp);
	}
}
