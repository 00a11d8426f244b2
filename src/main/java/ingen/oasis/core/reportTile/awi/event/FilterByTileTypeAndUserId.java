/*
 * Action listener that filters the tiles in a container by the tile type chosen in one combo box
 * and by a user id. The user id comes from a second combo box or, if there is none, from the
 * session user. Both choices are then recorded in a TileFilterSession. Each action reads both
 * controls, filters inside a new transaction context, and only then saves the selection, so a
 * failed filter is logged while the choices are still saved.
 */
package ingen.oasis.core.reportTile.awi.event;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.banner.swing.TileContainer;
import ingen.oasis.core.reportTile.session.TileFilterSession;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.core.tile.TileUtil;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import norian.util.Debug;
import norian.util.NString;

public class FilterByTileTypeAndUserId implements ActionListener {

    private final TileContainer tilesContainer;
    private final IControl tileNamecomboBox;
    private final UserContext context;
    private final IControl userIdComboBox;
    /**
     * Created once per listener from the constructor's user context and reused for every save.
     */
    private TileFilterSession  tileFilterSession;

    public FilterByTileTypeAndUserId(UserContext userContext, IControl tileTypeCombo, IControl control, TileContainer container)
    {
        context = userContext;
        tileNamecomboBox = tileTypeCombo;
        userIdComboBox = control;
        tilesContainer = container;
        tileFilterSession = new TileFilterSession(userContext);
    }

    @Override
    public void actionPerformed (ActionEvent e) {
        final TileType tileType = getTileType();
        final String userId = getUserid();
        filterTiles(tileType, userId);
        saveSelectedUserAndTileType(tileType, userId);
    }

    private void filterTiles (TileType tileType, String userId)
    {
        // Filter within a freshly started transaction context
        try (UserContext newContext = context.startTransaction())
        {
            tilesContainer.filterTiles(newContext, tileType, userId);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    private TileType getTileType()
    {
        String tileName = tileNamecomboBox.getStringValue();
        return TileUtil.getInstance().getTileType(tileName);
    }

    private String getUserid()
    {
        // When no user combo box was supplied, the filter is limited to the current session user's
        // id.
        if (userIdComboBox != null)
        {
            String userId = (String) userIdComboBox.getNativeValue();
            if (NString.isBlank(userId))
            {
                // A blank selection becomes "%", so both filterTiles and the saved session receive
                // "%" rather than an empty id.
                userId = "%";
            }
            return userId;
        }
        return context.getUserID();
    }

    private void saveSelectedUserAndTileType(TileType tileType, String userId)
    {
        tileFilterSession.saveTileType(tileType.getName());
        tileFilterSession.saveUserid(userId);
    }
}
