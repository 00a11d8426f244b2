/*
 * Describes the Customer Activity report tile to the tile framework through fixed values: its icon
 * resource, display name, editor and creator names, tile type, placeholder description and the
 * Misc filter group. Nothing is computed; each getter returns a constant.
 */
package ingen.oasis.customers.awi.tile.customeractivity;

import ingen.oasis.core.reportTile.awi.enums.TileType;
import ingen.oasis.interapp.reportTile.ReportTileable;

public class CustomerActivityTile implements ReportTileable 
{
    @Override
    public String getTileIconFileName() {
        return "/ingen/oasis/customers/awi/tile/customeractivity/tile_customeractivity.svg";
    }

    @Override
    public String getDisplayName() {
        return "Customer Activity";
    }

    @Override
    public String getEditorClassPath() {
        return "CustomerActivityEditor";
    }

    @Override
    public String getCreatorClassPath() {
        return "CustomerActivityCreator";
    }

    @Override
    public TileType getTileType() {
        return TileType.Customer_Activity;
    }
    
    @Override
    public String getDescription() {
        return "no description available for this tile";
    }

    @Override
    public String getFilterType(){
        return "Misc";
    }
}
