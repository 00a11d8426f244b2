/*
 * Sets up a customer tiles list panel from a JSP layout. On a null event it finds the tile-type
 * filter combo, the user combo and the tile container in the control registry. It wires both
 * combos to refilter the container and gives the container the logged-in user's ID. The Swing and
 * web TileContainer are different classes, so the code casts by panel type. Listeners are attached
 * only on Swing panels.
 */
package ingen.oasis.customers.awi.tilesPanel;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId;

public class CustomerTilesPanel extends ListPanel
{
	private final String				TILE_CONTAINER_CONTROL					= "tilecontainer";

	public CustomerTilesPanel()
	{
		super( "CustomersTiles_AWI.jsp" );
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Only a null event triggers setup, and real action events are ignored. Each null call
		// adds another set of listeners.
		if( e == null ) {
			initComboBoxes();
			initTileContainer();
		}
	}

	private void initComboBoxes()
	{
		// Either combo may be missing from the layout. Each one is wired only if present, and the
		// other may then be passed to its listener as null.
		IControl tileTypeCombo = getFilterComboBox();
		IControl userComboBox = getUserComboBox();

		if( tileTypeCombo != null )
			initTileTypeComboBoxListener( tileTypeCombo, userComboBox, getTileContainer() );						
			
		if( userComboBox != null )
			initUserComboBoxListener( userComboBox, tileTypeCombo, getTileContainer() );			
	}

	private void initTileContainer()
	{
		IControl container = getTileContainer();

		if( container != null ) {
			// A panel that is neither Swing nor web leaves the container untouched.
			if( isSwingPanel() ) {
				TileContainer tilesContainer = (TileContainer) container;
				tilesContainer.setCurrentUserId( getControlRegistry().getUserContext().getUserID() );
			} else if( isWebPanel() ) {
				ingen.oasis.core.banner.nww.TileContainer tilesContainer = (ingen.oasis.core.banner.nww.TileContainer) container;
				tilesContainer.setCurrentUserId( getControlRegistry().getUserContext().getUserID() );
			}
		}
	}

	private IControl getTileContainer()
	{
		return getControlRegistry().getControl( TILE_CONTAINER_CONTROL );
	}
		
	private void initTileTypeComboBoxListener( IControl tileTypeCombo, IControl userIdComboBox, IControl tilesContainer )
	{		
		if( isSwingPanel() ) {
		    LabeledComboBox control = (LabeledComboBox) tileTypeCombo;			
			control.getComboBox().addActionListener( new FilterByTileTypeAndUserId( getControlRegistry().getUserContext(), tileTypeCombo, userIdComboBox, (TileContainer) tilesContainer ));			
		} 
	}

	private IControl getUserComboBox()
	{
		return getControlRegistry().getControl( "userid" );
	}

	private IControl getFilterComboBox()
	{
		return getControlRegistry().getControl( "filter" );
	}
	
	private void initUserComboBoxListener( IControl userComboBox, IControl tileTypeCombo, IControl tilesContainer )
	{
		// The user combo defaults to the current user's ID on both Swing and web panels. The
		// filter listener, attached only on Swing, reads both combos, so changing either one
		// refilters the container.
		userComboBox.setNativeValue( getControlRegistry().getUserContext().getUserID() );
		if( isSwingPanel() ) {
			LabeledComboBox control = (LabeledComboBox) userComboBox;
			control.getComboBox().addActionListener( new FilterByTileTypeAndUserId( getControlRegistry().getUserContext(), tileTypeCombo, userComboBox, (TileContainer) tilesContainer ));			
		}
	}
}
