/*
 * Supplies the phone control only as a web widget; the Swing factory returns null.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class PhoneView implements IControlUIFactory
{

	@Override
	public Component getSwingComponent()
	{
		return null;
	}

	@Override
	public norian.web.widgets.Component getNWWComponent()
	{
		return new ingen.oasis.customers.awi.nww.PhoneView();
	}

}
