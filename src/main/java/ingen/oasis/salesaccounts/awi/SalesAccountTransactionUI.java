/*
 * Hands out a new sales-account transaction component on each call, either the web-widget one from
 * the nww package or the Swing one from the swing package.
 */
package ingen.oasis.salesaccounts.awi;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

public class SalesAccountTransactionUI implements IControlUIFactory {

	public SalesAccountTransactionUI() {
	}

	public norian.web.widgets.Component getNWWComponent() {
		return new ingen.oasis.salesaccounts.awi.nww.SalesAccountTransactionUI();
	}

	public Component getSwingComponent() {
		return new ingen.oasis.salesaccounts.awi.swing.SalesAccountTransactionUI();
	}

}
