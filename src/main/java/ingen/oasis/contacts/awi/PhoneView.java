/*
 * Provides the phone control only as a web widget component; no Swing component is returned.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class PhoneView implements IControlUIFactory
{
	@Override
	public Component getSwingComponent() {
		return null;
	}

	@Override
	public norian.web.widgets.Component getNWWComponent() {
		return new ingen.oasis.contacts.awi.nww.PhoneView();
	}
}
