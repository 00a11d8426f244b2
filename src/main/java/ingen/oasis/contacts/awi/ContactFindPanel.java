/*
 * Panel built from ContactFindPanel_AWI.xml, with no behaviour of its own.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.Panel;

public class ContactFindPanel extends Panel
{
	public ContactFindPanel()
	{
		super( "ContactFindPanel_AWI.xml" );
	}
}
