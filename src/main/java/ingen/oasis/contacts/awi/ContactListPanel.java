/*
 * List page for contacts that fills its table from a named find. With no event it looks in the
 * page URI for a Find=<action> part, runs that find, then resets the URI to ContactIndex. The New
 * Contact command moves to the ContactCreator page, and any other command is run as a find name.
 * When a find returns data, the frame's task bar is hidden.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;
import norian.util.NString;

public class ContactListPanel extends ListPanel
{

	public ContactListPanel()
	{
		super( "ContactListPanel_AWI.xml" );
	}

	public void actionPerformed( ActionEvent e )
	{
		try
		{
			ITable tbl = (ITable) getControlRegistry().getControl( "table" );
			if( e == null )
			{
				if( getControlRegistry().getControlData() != null )
				{
					// a URI of the form "<page>:Find=<action>" runs that find on load
					String[] strs = NString.tokenize(getControlRegistry().getControlData().getURI(), ":");
					// For example, the URI "ContactIndex:Find=Recent" splits into two parts and
					// gives the action "Recent"; URIs without such a part leave the table
					// untouched.
					if( strs.length == 2 && strs[1].startsWith( "Find=" ) )
					{
						String strAction = NString.replace( strs[1], "Find=", "" );
						ContactListPanelFind clpf = new ContactListPanelFind();
						clpf.refresh( getControlRegistry().getUserContext(), getControlRegistry(), strAction );
						// The model is replaced only when the find ran, and the task bar is hidden
						// only when that find returned rows.
						if( clpf.didFind() )
						{
							tbl.setModel( clpf.getTableModel() );
							if( clpf.hasData() )
							{
								getControlRegistry().getFrame().showTaskBar( false );
							}
						}
						// Resetting the URI stops a later load without an event from running the
						// same find again.
						getControlRegistry().getControlData().setURI("ContactIndex");
					}					
				}
			}
			else if( e.getActionCommand().equals( "New Contact" ) )
			{
				try
				{
					e.getEnvironment().setNextPage("ContactCreator");
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
			else
			{
				// Any other command text is passed straight through as the find action name.
				ContactListPanelFind clpf = new ContactListPanelFind();
				clpf.refresh( getControlRegistry().getUserContext(), getControlRegistry(), e.getActionCommand() );
				if( clpf.didFind() )
				{
					tbl.setModel( clpf.getTableModel() );
					if( clpf.hasData() )
					{
						e.getEnvironment().getControlRegistry().getFrame().showTaskBar( false );
					}
				}
			}
		}
		catch (Exception ex) 
		{
			Debug.getInstance().log(ex);
		}		
	}
}
