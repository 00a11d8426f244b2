/*
 * Shared registry that loads report tile classes by name, creates one instance of each and indexes
 * it by display name, while collecting TileType entries for tiles that report one. getInstance
 * creates the single instance on first call. getViewableTiles hands out the live list, whereas
 * getAllRegisteredReportTiles returns a fresh copy.
 */
package ingen.oasis.core.reportTile.registry;

import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norian.util.Debug;

/**
 *
 * Registry of report tiles, keyed by display name
 *
 */
public class ReportTileRegistry {
        
    static  ReportTileRegistry one;
    Map<String,ReportTileable> registeredTitles = new HashMap<>();
    List<TileType> viewAbleTiles = new ArrayList<>();

    public static ReportTileRegistry getInstance(){
        if(one == null){
            one  = new ReportTileRegistry();
        }
        return one;
    }

    public void register(String tileId, String classPath){
        // Unloadable classes are logged and skipped. A repeated display name replaces the earlier
        // map entry, yet each call still appends to the viewable list. An AbstractMethodError from
        // getTileType leaves the tile registered but not viewable.
        ReportTileable tile = getTileableClass(classPath);
        if(tile!=null){
            registeredTitles.put(tile.getDisplayName(), tile);
            try {
                if(tile.getTileType()!=null) {
                    viewAbleTiles.add(new TileType(tile.getTileType().getTileName(), tile.getTileType().getClassName()));
                }
            }
            catch (AbstractMethodError ex){
                Debug.getInstance().log(ex);
            }
        }
    }
        
    public ReportTileable getByTileName(String tileName){
        return registeredTitles.get(tileName);
    }

    public List<ReportTileable> getAllRegisteredReportTiles(){
        return new LinkedList<>(registeredTitles.values());
    }

    public List<TileType> getViewableTiles(){
        return viewAbleTiles;
    }

    public boolean existsByTileName(String tileName){
        return registeredTitles.containsKey(tileName);
    }


    private ReportTileable getTileableClass(String tile){
        try {

            // Uses the registry's class loader and the no-argument constructor; a
            // non-ReportTileable class throws an uncaught ClassCastException.
            Class c = this.getClass().getClassLoader().loadClass(tile);
            return  (ReportTileable) c.newInstance();

        } catch(ClassNotFoundException |InstantiationException| IllegalAccessException ex){
            istad.util.Debug.log(ex);
            return null;
        }
    }

}
