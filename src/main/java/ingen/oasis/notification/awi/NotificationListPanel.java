/*
 * Shows notifications in a table laid out from NotificationListPanel_AWI.xml and runs a search on
 * each non-null action event.
 */
package ingen.oasis.notification.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;

public class NotificationListPanel extends ListPanel
{
	public NotificationListPanel()
	{
		super( "NotificationListPanel_AWI.xml" );
	}
	
	@Override
	public void actionPerformed (ActionEvent e )
	{
		try
		{
			if( e != null )
			{
				// Get a hold of the table.
				ITable tbl = (ITable) this.getControlRegistry().getControl( "table" );
				Object o = null;
				
				// Create the find.
				NotificationListPanelFind nlpf = new NotificationListPanelFind();
				nlpf.refresh(
						this.getControlRegistry().getUserContext(),
						this.getControlRegistry(),
						e.getActionCommand());
				// When the find ran no search, the model is set to null. Any exception is logged
				// and not passed on.
				if( nlpf.didFind() )
					o = nlpf.getTableModel();
				
				// Set the model.
				tbl.setModel( o );
			}
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
	}
}
