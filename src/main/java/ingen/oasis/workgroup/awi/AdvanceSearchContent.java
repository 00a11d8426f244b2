/*
 * A panel whose content is rendered from the AdvancedSearchContent.jsp page.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel
{
	public AdvanceSearchContent()
	{
		super("AdvancedSearchContent.jsp");
	}
}
