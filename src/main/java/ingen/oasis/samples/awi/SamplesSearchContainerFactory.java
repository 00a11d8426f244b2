/*
 * Supplies a new sample search card container for the web widget toolkit; it provides no Swing
 * component, so getSwingComponent returns null.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class SamplesSearchContainerFactory implements IControlUIFactory{

	@Override
	public Component getSwingComponent() {
		return null;
	}

	@Override
	public norian.web.widgets.Component getNWWComponent() {
		return new SamplesSearchContainer();
	}

}
