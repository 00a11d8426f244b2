/*
 * A Swing dialog that is also a panel and a frame; showDialog displays it beside a component,
 * using the registry it is given.
 */
package ingen.oasis.core.awi.swing;

import java.awt.Component;

public interface IDialog extends ingen.oasis.core.awi.IDialog, IPanel, IFrame
{
	public void showDialog(Component cmpBeside, ingen.oasis.core.awi.IControlRegistry cr);
}
