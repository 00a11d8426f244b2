/*
 * Panel whose content is loaded from the advance representative search JSP page.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel
{

	public AdvanceSearchContent()
	{
		super("AdvanceRepresentativeSearchContent.jsp");
	}
}
