/*
 * Builds a control's UI either as a Swing component or as a web widget.
 */
package ingen.oasis.core.awi;

import java.awt.Component;

public interface IControlUIFactory
{
    public Component getSwingComponent();
    public norian.web.widgets.Component getNWWComponent();
}
