/*
 * UI factory for the phone view that supplies only a web-widget component; it has no Swing
 * component.
 */
package ingen.oasis.representatives.awi;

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
		return new ingen.oasis.representatives.awi.nww.PhoneView();
	}

}
