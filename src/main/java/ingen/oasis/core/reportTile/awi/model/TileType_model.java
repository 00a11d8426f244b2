/*
 * Combo box model listing the tile types a user can pick. The list is rebuilt on each bind from
 * ReportTileRegistry and TileRegistry, plus an "All" entry with no class. It is then sorted by
 * name ignoring case, so "All" is placed by its name like any other entry rather than kept first.
 * Items show the tile name and hand back the TileType object itself as the native value.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.util.Debug;

public class TileType_model extends DefaultMultiSelectModel implements IComboModel
{
    private List<TileType> viewAbleTiles;

    public TileType_model()
    {
        viewAbleTiles = new ArrayList<>();
    }

    @Override
    public int getItemCount()
    {
        return viewAbleTiles.size();
    }

    @Override
    public String getItemStringValue(int n)
    {
        return viewAbleTiles.get(n).getName();
    }

    @Override
    public Object getNativeValue(int n)
    {
        return viewAbleTiles.get(n);
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
    {
        // initValues appends, so the list is cleared first on each bind.
        viewAbleTiles.clear();
        initValues();
        super.bind(cd, nRow);
    }


    private void initValues()
    {
        List<ReportTileable> registeredTiles = (ReportTileRegistry.getInstance()).getAllRegisteredReportTiles();
        viewAbleTiles.add(new TileType("All",null));
        for (ReportTileable tile : registeredTiles)
        {
            try
            {
                // Null tiles, and report tiles without a tile type, are skipped.
                if(tile != null && tile.getTileType() != null)
                {
                    viewAbleTiles.add(new TileType(tile.getTileType().getTileName(), tile.getTileType().getClassName()));
                }
            }
            catch (AbstractMethodError ex)
            {
                // An AbstractMethodError from one tile is logged and that tile is skipped, so the
                // remaining tiles still load.
                Debug.getInstance().log(ex);
            }
        }
        for (ITile tile: TileRegistry.getInstance().getAllRegisteredReportTiles())
        {
            try
            {
                if (tile != null)
                {
                    // Registry tiles use their own name and the canonical name of their runtime
                    // class.
                    viewAbleTiles.add(new TileType(tile.getName(), tile.getClass().getCanonicalName()));
                }
            }
            catch (AbstractMethodError ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        viewAbleTiles.sort(new Comparator<TileType>(){
                                   @Override
                                   public int compare(TileType s1,TileType s2)
                                   {
                                       // Lower-casing makes the order ignore case: "BidBoard",
                                       // "All" and "Audit" sort as all, audit, bidboard.
                                       return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase());
                                   }
                               }
        );
    }
}
