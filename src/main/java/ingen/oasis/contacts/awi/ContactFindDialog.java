/*
 * Dialog from ContactFindDialog_AWI.xml that, on the Ok command, searches contacts with the
 * criteria in its "find" control. It then shows the results by replacing the model of the base
 * page's "table". Null events and other commands are ignored, and failures are only logged.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class ContactFindDialog extends Dialog
{
	public ContactFindDialog()
	{
		super( "ContactFindDialog_AWI.xml" );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		try
		{
			if( e != null )
			{
				if( NString.equals( e.getActionCommand(), "Ok" ) )
				{
						UserContext context = getControlRegistry().getUserContext();
		
						IControl ctrlFind = getControlRegistry().getControl( "find" );
						// The table sits on the page under the dialog, reached through the base
						// page registry.
						ITable tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl( "table" );
						ContactFind find = new ContactFind(context.getDBContext());
						// If no criteria were entered doSearch throws, so the table keeps its
						// previous rows.
						tbl.setModel( new ContactListPanel_TableModel( context, find.doSearch( ctrlFind, context ) ) );
				}
			}
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
	}
}
