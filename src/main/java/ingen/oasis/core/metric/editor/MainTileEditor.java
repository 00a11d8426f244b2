package ingen.oasis.core.metric.editor;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.awi.event.FilterByTileTypeAndUserId;
import ingen.oasis.core.reportTile.session.TileFilterSession;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.core.tile.TileUtil;

import norian.util.NString;

/**
 * A list panel for browsing tiles that builds its page from a JSP definition and acts only on the
 * initial page load. On that load it restores the tile filter from the session: the saved user id,
 * or the logged-in user when none is saved, and the saved tile type, or an "All" type when the
 * name is unknown. It puts these values into the tile-type and user combo boxes and into the tile
 * container. In Swing mode each combo box gets a listener that refilters the container, and the
 * container is filtered at once. In web mode only the container's current user id is set. The
 * session object must exist before the initial values are read, which the order in actionPerformed
 * ensures.
 */
public class MainTileEditor extends ListPanel {
    //~ Instance fields ----------------------------------------------------------------------------

    private final String TILE_CONTAINER_CONTROL = "tilecontainer";

    private TileFilterSession tileFilterSession;

    //~ Constructors -------------------------------------------------------------------------------

    public MainTileEditor() {
        super("MainTileEditor_AWI.jsp");
    }


    //~ Methods ------------------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event marks the first load; any later event is ignored by this panel.
        if (isInitPage(e)) {
            initTileSession();
            String userId = getInitialUserId();
            TileType tileType = getInitialTileType();
            initComboBoxes(userId, tileType);
            initTileContainer(userId, tileType);
        } 
    }
    
    private boolean isInitPage(ActionEvent e) {
        return e == null;
    }
  
    private void initTileSession() {
        tileFilterSession = new TileFilterSession(getControlRegistry().getUserContext());
    }

    private void initComboBoxes(String userId, TileType tileType) {
        IControl tileTypeCombo = getFilterComboBox();
        IControl userComboBox = getUserComboBox();
        // Each combo box is optional on the page, and a missing control is simply not initialised.
        if (tileTypeCombo != null) {
            initTileTypeComboBoxListener(tileType, tileTypeCombo, userComboBox, getTileContainer());
        }

        if (userComboBox != null) {
            initUserComboBoxListener(userId, userComboBox, tileTypeCombo, getTileContainer());
        }
    }

    private void initTileContainer(String initUserId, TileType initTileType) {
        IControl container = getTileContainer();        
        if (container != null) {
            // The container's concrete class depends on the rendering mode, so the cast must match
            // isSwingPanel or isWebPanel; neither mode leaves the container untouched.
            if (isSwingPanel()) {
                TileContainer tilesContainer = (TileContainer) container;
                tilesContainer.setCurrentUserId(initUserId);
                tilesContainer.filterTiles(getControlRegistry().getUserContext(), initTileType, initUserId);
            } else if (isWebPanel()) {
                ingen.oasis.core.banner.nww.TileContainer tilesContainer = (ingen.oasis.core.banner.nww.TileContainer) container;
                tilesContainer.setCurrentUserId(initUserId);
            }
        }
    }

    private IControl getTileContainer() {
        return getControlRegistry().getControl(TILE_CONTAINER_CONTROL);
    }

    private void initTileTypeComboBoxListener(TileType initTileType, IControl tileTypeCombo, IControl userIdComboBox,
            IControl tilesContainer) {
        // Shows the initial type before the listener is attached, and only Swing combo boxes get
        // the listener.
        tileTypeCombo.setStringValue(initTileType.getName());
        if (isSwingPanel()) {
            LabeledComboBox control = (LabeledComboBox) tileTypeCombo;
            // Both combo box listeners receive the same pair of combo boxes and container, so a
            // change in either one refilters by both type and user.
            control.getComboBox().addActionListener(
                    new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(), tileTypeCombo, userIdComboBox,
                            (TileContainer) tilesContainer));
        }
    }

    private IControl getUserComboBox() {
        return getControlRegistry().getControl("tileuserid");
    }

    private IControl getFilterComboBox() {
        return getControlRegistry().getControl("tilefilter");
    }

    private void initUserComboBoxListener(String initUserId, IControl userComboBox, IControl tileTypeCombo,
            IControl tilesContainer) {
        if (initUserId.equals("%")) {
            userComboBox.setNativeValue("All Users");
        }
        userComboBox.setNativeValue(initUserId);
        if (isSwingPanel()) {
            LabeledComboBox control = (LabeledComboBox) userComboBox;
            control.getComboBox().addActionListener(
                    new FilterByTileTypeAndUserId(getControlRegistry().getUserContext(), tileTypeCombo, userComboBox,
                            (TileContainer) tilesContainer));
        }
    }

    private String getInitialUserId() {
        String userId = tileFilterSession.getSavedUserId();

        // A blank saved id falls back to the id of the user in the control registry's context.
        if (!NString.isBlank(userId)) {
            return userId;
        }
        return getCurrentUsersUserId();
    }

    private String getCurrentUsersUserId() {
        return getControlRegistry().getUserContext().getUserID();
    }

    private TileType getInitialTileType() {
        String tileName = tileFilterSession.getSavedTileType();
        TileType tileType = TileUtil.getInstance().getTileType(tileName);
        // An unknown or missing saved name falls back to a synthetic "All" type with a null second
        // argument.
        if (tileType == null) {
            return new TileType("All", null);
        }
        return tileType;
    }
}
