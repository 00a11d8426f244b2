/*
 * Panel bound to a JSP page that shows report tiles filtered by tile type and user. Setup runs
 * once, on a null event: it wires the "filter" and "userid" combo boxes and tells the
 * "tilecontainer" control which user is current. Controls are looked up by id through the control
 * registry, and the container is cast to the Swing or the web TileContainer depending on the panel
 * kind. Change listeners are attached only in the Swing case, so the web panel gets the user
 * preselected but no filtering listener here.
 */
package ingen.oasis.manufacturers.awi.tilesPanel;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId;

public class ManufacturerTilesPanel extends ListPanel {
	private final String TILE_CONTAINER_CONTROL = "tilecontainer";

	public ManufacturerTilesPanel() {
		super("ManufacturersTiles_AWI.jsp");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the null event triggers setup; any real event is ignored by this panel.
		if (e == null) {
			this.initComboBoxes();
			this.initTileContainer();
		}
	}

	private void initComboBoxes() {
		IControl tileTypeCombo = this.getFilterComboBox();
		IControl userComboBox = this.getUserComboBox();
		// Each combo is wired only if the registry holds it; the other combo may still be null
		// when passed on.
		if (tileTypeCombo != null) {
			this.initTileTypeComboBoxListener(tileTypeCombo, userComboBox, this.getTileContainer());
		}
		if (userComboBox != null) {
			this.initUserComboBoxListener(userComboBox, tileTypeCombo, this.getTileContainer());
		}
	}

	private void initTileContainer() {
		IControl container = this.getTileContainer();
		if (container != null) {
			// The two TileContainer classes differ, so the cast must match the panel kind; a panel
			// that is neither Swing nor web is left unchanged.
			if (this.isSwingPanel()) {
				TileContainer tilesContainer = (TileContainer) container;
				tilesContainer.setCurrentUserId(this.getControlRegistry().getUserContext().getUserID());
			} else if (this.isWebPanel()) {
				ingen.oasis.core.banner.nww.TileContainer tilesContainer = (ingen.oasis.core.banner.nww.TileContainer) container;
				tilesContainer.setCurrentUserId(this.getControlRegistry().getUserContext().getUserID());
			}
		}
	}

	private IControl getTileContainer() {
		return this.getControlRegistry().getControl(this.TILE_CONTAINER_CONTROL);
	}

	private void initTileTypeComboBoxListener(IControl tileTypeCombo, IControl userIdComboBox, IControl tilesContainer) {
		if (this.isSwingPanel()) {
			LabeledComboBox control = (LabeledComboBox) tileTypeCombo;
			// The listener receives both combos and the container, so a change in either combo can
			// refilter on type and user together.
			control.getComboBox().addActionListener(new FilterByTileTypeAndUserId(this.getControlRegistry().getUserContext(), tileTypeCombo,
					userIdComboBox, (TileContainer) tilesContainer));
		}
	}

	private IControl getUserComboBox() {
		return this.getControlRegistry().getControl("userid");
	}

	private IControl getFilterComboBox() {
		return this.getControlRegistry().getControl("filter");
	}

	private void initUserComboBoxListener(IControl userComboBox, IControl tileTypeCombo, IControl tilesContainer) {
		/* Set the active user from the user context as the current selected user in the combo box */
		userComboBox.setNativeValue(this.getControlRegistry().getUserContext().getUserID());
		if (this.isSwingPanel()) {
			LabeledComboBox control = (LabeledComboBox) userComboBox;
			control.getComboBox().addActionListener(new FilterByTileTypeAndUserId(this.getControlRegistry().getUserContext(), tileTypeCombo,
					userComboBox, (TileContainer) tilesContainer));
		}
	}
}
