/*
 * Keeps the control registry passed to its constructor; calling init performs no work.
 */
package ingen.oasis.core.banner.swing;

import ingen.oasis.core.awi.IControlRegistry;

public class TileContainerInitiator {
    
    private final IControlRegistry controlRegistry;

    public TileContainerInitiator(IControlRegistry cr) {
        controlRegistry = cr;
    }
    
    public void init() {
    }
}
