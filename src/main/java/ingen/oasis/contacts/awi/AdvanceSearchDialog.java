/*
 * Dialog from AdvanceSearchDialog.jsp that, on the Ok command, searches contacts using the
 * criteria in its "find" control. It then replaces the model of the base page's "table" with the
 * results. A null event or any other command does nothing, and any exception is logged, leaving
 * the table as it was.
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

public class AdvanceSearchDialog extends Dialog
{
	public AdvanceSearchDialog()
	{
		super( "AdvanceSearchDialog.jsp" );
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
						// The results table belongs to the page beneath the dialog, so it is
						// looked up through the base page registry rather than the dialog's own.
						ITable tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl( "table" );
						ContactFind find = new ContactFind( context.getDBContext() );
						// doSearch throws when no criteria were entered, and the catch below only
						// logs that, so the table keeps its old rows.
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
