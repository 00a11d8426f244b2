/*
 * Supplies the phone control's interface for the web widget toolkit only: no Swing component is
 * offered, and each request for the web component builds a new PhoneView from the nww package.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class PhoneView implements IControlUIFactory
{
	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IControlUIFactory#getSwingComponent()
	 */
	@Override
	public Component getSwingComponent()
		{
		return null;
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IControlUIFactory#getNWWComponent()
	 */
	@Override
	public norian.web.widgets.Component getNWWComponent()
		{
		return new ingen.oasis.manufacturers.awi.nww.PhoneView();
		}

}
