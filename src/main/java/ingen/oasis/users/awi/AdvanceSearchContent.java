/*
 * Panel that shows the advanced search content page by passing its JSP name to the base panel.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel {

	public AdvanceSearchContent() {
		super("AdvancedSearchContent.jsp");
		
	}

}
