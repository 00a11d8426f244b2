/*
 * Keeps one shared registry of tile implementations, created on the first getInstance call.
 * register loads a class by its path, instantiates it and stores it under its own getName value.
 * It also appends a TileType record to the list that getViewableTiles returns. The package-private
 * name lookups serve TileUtil.
 */
package ingen.oasis.core.tile;

import ingen.oasis.interapp.tile.ITile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norian.util.Debug;

public class TileRegistry {
    static TileRegistry one;

    Map<String, ITile> registeredTitles = new HashMap<>();
    List<TileType> viewAbleTiles = new ArrayList<>();

    public static TileRegistry getInstance() {
        if (one == null) {
            one = new TileRegistry();
        }
        return one;
    }

    /**
     * A class that cannot be loaded or instantiated is logged and skipped. Registering a second
     * tile with the same name replaces the map entry but adds another TileType to the viewable
     * list.
     */
    public void register(String className, String classPath) {
        ITile tile = getTileableClass(classPath);
        if (tile != null) {
            registeredTitles.put(tile.getName(), tile);
            try {
                viewAbleTiles.add(new TileType(tile.getName(), tile.getClass().getCanonicalName()));
            } catch (AbstractMethodError ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the registry, while
     * getViewableTiles hands out the live list.
     */
    public List<ITile> getAllRegisteredReportTiles() {
        return new LinkedList<>(registeredTitles.values());
    }

    boolean existsByTileName(String tileName) {
        return registeredTitles.containsKey(tileName);
    }

    ITile getByTileName(String tileName) {
        return registeredTitles.get(tileName);
    }

    private ITile getTileableClass(String tile) {
        try {
            Class c = getClass().getClassLoader().loadClass(tile);
            return (ITile) c.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            istad.util.Debug.log(ex);
            return null;
        }
    }

    public List<TileType> getViewableTiles() {
        return viewAbleTiles;
    }
}
