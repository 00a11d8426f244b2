// Stand-in for the norian.swing library: places a window over another.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

public class Position
{
	/** Centres the window over the other; over the screen when there is no other. */
	public static void centerWindowOnWindow(Window w, Component cmpOver)
	{
		w.setLocationRelativeTo(cmpOver);
	}
}
