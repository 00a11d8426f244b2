/*
 * Supplies the iframe control only as a web widget; the Swing variant returns null, so only web
 * pages can host it.
 */
package ingen.oasis.conversations.awi.xactn.controls;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class IFrame implements IControlUIFactory {

    @Override
    public Component getSwingComponent() {
        return null;
    }

    @Override
    public norian.web.widgets.Component getNWWComponent() {
        return new ingen.oasis.conversations.awi.xactn.controls.web.IFrame();
    }
}
