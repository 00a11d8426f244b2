/*
 * A menu whose only setup is a help icon, taken from the oasis4 images at size 40.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.images.oasis4;

import javax.swing.JMenu;

public class HelpMenu extends JMenu
{
	public HelpMenu()
	{
		setIcon(oasis4.getIcon(40, "HELP_SUPPORT"));
	}
}
