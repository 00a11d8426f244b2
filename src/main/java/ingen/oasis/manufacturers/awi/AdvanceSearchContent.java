/*
 * Panel that only names AdvanceSearchContent.jsp as its page layout.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel 
{
	public AdvanceSearchContent()
	{
		super("AdvanceSearchContent.jsp");
	}   
}
