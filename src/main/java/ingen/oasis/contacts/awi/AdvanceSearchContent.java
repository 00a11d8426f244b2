/*
 * Panel built from the AdvanceSearchContent.jsp page, with no behaviour of its own.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel
{
	public AdvanceSearchContent()
	{
		super( "AdvanceSearchContent.jsp" );
	}
}
