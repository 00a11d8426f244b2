/*
 * Picks the specifier editor widget for the active UI toolkit, returning a new Swing or web-widget
 * instance on each call.
 */
package ingen.oasis.specifiers.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class SpecifierTransactionUI implements IControlUIFactory
	{

	@Override
	public Component getSwingComponent()
		{
		return new ingen.oasis.specifiers.awi.swing.SpecifierTransactionUI();
		}

	@Override
	public norian.web.widgets.Component getNWWComponent()
		{
		return new ingen.oasis.specifiers.awi.nww.SpecifierTransactionUI();
		}
	}
