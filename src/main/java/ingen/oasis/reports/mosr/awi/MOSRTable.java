/*
 * Supplies the report table control for each UI toolkit: a Swing component and an NWW widget, both
 * classes named MOSRTable in their own packages.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class MOSRTable implements IControlUIFactory {

	public Component getSwingComponent() {
		return new ingen.oasis.reports.mosr.awi.swing.MOSRTable();
	}

	public norian.web.widgets.Component getNWWComponent() {
		return new ingen.oasis.reports.mosr.awi.nww.MOSRTable();
	}

}
