/*
 * Exposes every registered report tile as a row for a data-bound control. setURI builds the row
 * list from TileRegistry entries first, then ReportTileRegistry entries. getValue reads one named
 * field from a row, using the ITile accessors or the ReportTileable accessors depending on the
 * entry's type. setURI must run before getRowCount or getValue, because the list is null until
 * then. setValue ignores writes, so the rows are read-only.
 */
package ingen.oasis.core.reportTile.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.util.LinkedList;
import java.util.List;

public class ReportTileTemplatesSource implements IControlData {
    /**
     * Holds the rows in registry order and is replaced on each setURI call.
     */
    private List<Object> registeredTiles;
    UserContext context;
    String strURI;

    @Override
    public void setContext(UserContext ctx) {
        context = ctx;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String strURI) throws Exception {
        this.strURI = strURI;
        // A new list on every call keeps a repeated setURI from adding the same tiles twice.
        registeredTiles = new LinkedList<>();
        registeredTiles.addAll(TileRegistry.getInstance().getAllRegisteredReportTiles());
        registeredTiles.addAll(ReportTileRegistry.getInstance().getAllRegisteredReportTiles());
    }

    @Override
    public String getURI() {
        return strURI;
    }

    public int getRowCount() {
        return registeredTiles.size();
    }

    @Override
    public void setValue(String field, int row, Object value) {

    }

    @Override
    public Object getValue(String field, int row) {
        // A negative row returns null, while a row at or past the list size throws
        // IndexOutOfBoundsException from List.get.
        if (row >= 0) {
            Object tile = registeredTiles.get(row);
            // ITile is tested first, so an entry that implements both interfaces is read through
            // the ITile accessors. An entry that implements neither yields null.
            if (tile instanceof ITile)
                return getValueViaNewTileImpl((ITile) tile, field);
            if (tile instanceof ReportTileable)
                return getValueViaOldTileImpl((ReportTileable) tile, field);
        }
        return null;
    }

    private Object getValueViaNewTileImpl(ITile tile, String field) {
        ITile tileImpl = tile;
        // Maps displayName, icon and uri to ITile accessors, with uri giving the creator page id.
        // Any other name returns null, and a null name throws NullPointerException from the string
        // switch.
        switch (field) {
            case "displayName": {
                return tileImpl.getName();
            }
            case "icon": {
                return tileImpl.getIconFilePath();
            }
            case "uri": {
                return tileImpl.getCreatorPageId();
            }
            default:
                return null;
        }
    }

    private Object getValueViaOldTileImpl(ReportTileable tile, String field) {
        ReportTileable tileImpl = tile;
        // Takes the same field names as the ITile mapping, but uri here returns the creator class
        // path.
        switch (field) {
            case "displayName": {
                return tileImpl.getDisplayName();
            }
            case "icon": {
                return tileImpl.getTileIconFileName();
            }
            case "uri": {
                return tileImpl.getCreatorClassPath();
            }
            default:
                return null;
        }
    }
}
