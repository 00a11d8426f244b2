/*
 * Panel laid out by CustomerFindPanel_AWI.xml, with no behavior of its own.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.Panel;

public class CustomerFindPanel extends Panel {
	public CustomerFindPanel() {
		super("CustomerFindPanel_AWI.xml");
	}
}
