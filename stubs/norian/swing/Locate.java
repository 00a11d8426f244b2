// Stand-in for the norian.swing library: finds the window a component sits in.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class Locate
{
	/** The window holding the component (or the component itself when it is a window); null when it is in none. */
	public static Window locateWindow(Component cmp)
	{
		if (cmp == null) return null;
		if (cmp instanceof Window) return (Window) cmp;
		return SwingUtilities.getWindowAncestor(cmp);
	}
}
