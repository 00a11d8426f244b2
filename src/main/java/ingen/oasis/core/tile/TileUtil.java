/*
 * Turns tile names and metric class names into TileType descriptors and live objects. getTileType
 * checks ReportTileRegistry first and TileRegistry second, so a name registered in both resolves
 * to the report tile's display name and class. An unknown, non-blank name still produces a
 * TileType that carries only the name.
 */
package ingen.oasis.core.tile;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import norian.util.Debug;
import norian.util.NString;

public class TileUtil {
    private static TileUtil util;

    public static TileUtil getInstance() {
        if (util == null) {
            util = new TileUtil();
        }
        return util;
    }

    public TileType getTileType(String tileName) {
        if (NString.isBlank(tileName)) {
            return null;
        }

        if (ReportTileRegistry.getInstance().existsByTileName(tileName)) {
            ReportTileable tile = ReportTileRegistry.getInstance().getByTileName(tileName);

            return new TileType(tile.getDisplayName(), tile.getTileType().getClassName());
        } else if (TileRegistry.getInstance().existsByTileName(tileName)) {
            ITile tile = TileRegistry.getInstance().getByTileName(tileName);

            return new TileType(tile.getName(), tile.getClass().getCanonicalName());
        }

        // Unregistered tile: keep the name without an implementation class
        return new TileType(tileName, null);
    }

    /**
     * Casts whatever getObjectFromClass creates, so a class that is not an ITile throws
     * ClassCastException, while a load or instantiation failure returns null.
     */
    public ITile getTileImpl(METRIC metric) {
        ITile tile = (ITile) getObjectFromClass(metric.getClassName());

        return tile;
    }

    public Object getMetricImpl(METRIC metric) {
        return getObjectFromClass(metric.getClassName());
    }

    /**
     * Loads through this class's own class loader and calls the no-argument constructor; every
     * exception is logged and turned into null.
     */
    private Object getObjectFromClass(String classPath) {
        try {
            Class c = getClass().getClassLoader().loadClass(classPath);
            if (c == null) {
                return null;
            }
            Object o = c.newInstance();

            return o;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
}
