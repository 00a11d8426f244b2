/*
 * Builds the catalog of tile kinds a user can create by merging tiles from two registries into one
 * list. Each entry gets a name, description, creator URI, filter type and icon link, and is
 * grouped by its filter type. The groups are then emitted in filter-list order, so the tile array
 * comes out ordered by filter. The filter list starts with All, Quotes, Orders and Invoices, gains
 * each new filter type in first-seen order, and ends with Misc.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.core.reportTile.awi.model.TileImageModel;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetAllTiles extends BaseAxiosApi
{
   public GetAllTiles()
   {
      super();
   }
   
   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
   {
      JArray jaTiles = new JArray();
      JArray jaFilters = new JArray();
      
      ArrayList<String> alFilters = new ArrayList<>();
      HashMap<String, ArrayList<JObject>> hmTiles = new HashMap<>();
      
      alFilters.add("All");
      alFilters.add("Quotes");
      alFilters.add("Orders");
      alFilters.add("Invoices");
      
      // The ReportTile image model is registered on every call, before either loop resolves icons.
      Image_GetFile.register("ReportTile", "ingen.oasis.core.reportTile.awi.model.TileImageModel");
      
      for (ITile tile : TileRegistry.getInstance().getAllRegisteredReportTiles())
      {
         if(tile != null)
         {
            JObject jTile = new JObject();
            String strTileName = tile.getName();
            jTile.set("Name", strTileName);
            jTile.set("Description", tile.getDescription());
            jTile.set("CreateURI", tile.getCreatorPageId());
            String strFilterKey = tile.getFilterType();
            jTile.set("FilterType", strFilterKey);
            
            // Misc is kept out of the list here so that it is appended exactly once, last, after
            // both loops; a filter already in the list is not added again.
            if(!alFilters.contains(strFilterKey) && !NString.equals(strFilterKey, "Misc"))
            {
               alFilters.add(strFilterKey);
            }
            
            jTile.set("Image", getTileIcon(ctx.getUserContext(), tile.getIconFilePath()));
            
            // Tiles that share a filter key collect in one list; the first tile with a given key
            // starts a new list.
            ArrayList<JObject> alTilesByType = hmTiles.get(strFilterKey);
            if(alTilesByType == null)
            {
               alTilesByType = new ArrayList<>();
            }
            alTilesByType.add(jTile);
            
            hmTiles.put(tile.getFilterType(), alTilesByType);
         }
      }
      
      // Tiles from the second registry go through the same grouping, using the display name, the
      // creator class path and the icon file name.
      for (ReportTileable tile : ReportTileRegistry.getInstance().getAllRegisteredReportTiles())
      {
         if(tile != null)
         {
            JObject jTile = new JObject();
            jTile.set("Name", tile.getDisplayName());
            jTile.set("Description", tile.getDescription());
            jTile.set("CreateURI", tile.getCreatorClassPath());
            String strFilterKey = tile.getFilterType();
            jTile.set("FilterType", strFilterKey);
            
            if(!alFilters.contains(strFilterKey) && !NString.equals(strFilterKey, "Misc"))
            {
               alFilters.add(strFilterKey);
            }
            
            jTile.set("Image", getTileIcon(ctx.getUserContext(), tile.getTileIconFileName()));
            
            ArrayList<JObject> alTilesByType = hmTiles.get(strFilterKey);
            if(alTilesByType == null)
            {
               alTilesByType = new ArrayList<>();
            }
            alTilesByType.add(jTile);
            
            hmTiles.put(tile.getFilterType(), alTilesByType);
         }
      }
      
      // For tiles typed Orders, Stock and Misc, the filters become All, Quotes, Orders, Invoices,
      // Stock, Misc, and the tiles are emitted as the Orders group, then Stock, then Misc. Filters
      // with no tiles, such as Quotes, still appear in TileFilters.
      alFilters.add("Misc");
      for(String strFilter: alFilters)
      {
         ArrayList<JObject> alTilesByType = hmTiles.get(strFilter);
         
         if(alTilesByType != null && !alTilesByType.isEmpty())
         {
            for(JObject jTile : alTilesByType)
            {
               jaTiles.add(jTile);
            }
         }
         
         jaFilters.add(strFilter);
      }
      
      response.set("TileFilters", jaFilters);
      response.set("AllTiles", jaTiles);

      return response;
   }
   
   /**
    * Resolves an icon path to a download query string naming the image file, passing 64 to the
    * model's identifier lookup. It returns an empty string when no file is found, or when an
    * exception is thrown and logged.
    */
   public static String getTileIcon(UserContext context, String strFilePath)
   {
      String strTileIcon = "";
      
      try
      {
         TileImageModel model = new TileImageModel();
         model.setContext(context);
         String strID = model.getImageIdentifier(strFilePath, 64);
         
         File file = model.getImageFile(strID, true);
         if(file != null)
         {
            strTileIcon = "?GetFile=Image.png&Model=PRE&PhotoID=" + file.getName();
         }
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      
      return strTileIcon;
   }
}
