/*
 * Panel built from the AdvanceSearchContent.jsp page, adding no behavior of its own.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel {

	public AdvanceSearchContent() {
		super("AdvanceSearchContent.jsp");
	}
}
