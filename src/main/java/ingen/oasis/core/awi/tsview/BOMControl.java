/*
 * Hands out a fresh BOMControl on each call: the swing package class as an AWT Component, or the
 * nww package class as a widget Component.
 */
package ingen.oasis.core.awi.tsview;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

/**
 * BOMControl.java - BOM builder component
 *
 */
public class BOMControl implements IControlUIFactory {

    @Override public Component getSwingComponent() {
        return new ingen.oasis.core.awi.tsview.swing.BOMControl();
    }

    @Override public norian.web.widgets.Component getNWWComponent() {
        return new ingen.oasis.core.awi.tsview.nww.BOMControl();
    }
}
