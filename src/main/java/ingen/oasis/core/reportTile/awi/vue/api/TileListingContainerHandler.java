/*
 * Dispatches a tile-listing request to one of four handlers, chosen by the "api" query parameter.
 * It passes the same context, request and response through and returns whatever that handler
 * returns. Before dispatching, it fills a static list of viewable tile types and registers the
 * ReportTile image model. This order lets GetNewTileData's use of the static getTileType lookup
 * find a populated list.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.core.awi.nww.controls.Image_GetFile;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class TileListingContainerHandler extends BaseAxiosApi
{
	String API_KEY = "api";
	
	private static List<TileType> viewAbleTiles;
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		initValues();
		
		String strAPI = getQueryParam(ctx, API_KEY);

		Image_GetFile.register("ReportTile", "ingen.oasis.core.reportTile.awi.model.TileImageModel");
		
		// A blank api value sets Error. A non-blank name that matches no case falls out of the
		// switch and returns the response unchanged.
		if(!NString.isBlank(strAPI))
		{
			switch(strAPI)
			{
				case "GetInitalTiles":
					GetInitalTiles allTiles = new GetInitalTiles();
					response = allTiles.process(ctx,mon, response, request, mm);
					break;
				case "GetTilesWithFilter" :
					GetTilesWithFilter filterTiles = new GetTilesWithFilter();
					response = filterTiles.process(ctx,mon, response, request, mm);
					break;					
				case "DeleteTile" :
					DeleteTile tileDelete = new DeleteTile();
					response = tileDelete.process(ctx,mon, response, request, mm);
					break;					
				case "GetNewTileData" :
					GetNewTileData tileData = new GetNewTileData();
					response = tileData.process(ctx,mon, response, request, mm);
					break;					
			}
		}
		else
		{
			response.set("Error", "Must provide a valid api key");
		}
		
		return response;
	}
	
	private void initValues()
	{
		// The list is built on the first call only and then shared by every instance. "All" comes
		// first with a null class path, followed by report tile types and then general tile types.
		if(viewAbleTiles == null)
		{
			viewAbleTiles = new ArrayList<TileType>();
			viewAbleTiles.add(new TileType("All", null));
			
			for(TileType tile :  ReportTileRegistry.getInstance().getViewableTiles())
			{
				viewAbleTiles.add(tile);
			}
			
			for(TileType tile : TileRegistry.getInstance().getViewableTiles())
			{
				viewAbleTiles.add(tile);
			}
		}
	}
	
	public static TileType getTileType(METRIC metric)
	{
		TileType tileType = null;
		
		// Reads the static list, so process must have run at least once. The "All" entry is
		// skipped because its class path is null, and the first matching class path wins.
		for(TileType type : viewAbleTiles)
		{
			if(type.getMetricClassPath() != null)
			{
				if(type.getMetricClassPath().equals(metric.getClassName()))
				{
					tileType = type;
					break;
				}
			}
		}
		
		return tileType;
	}
	
	public static List<TileType> getViewableTimes() 
	{
		// Returns the shared static list itself, so a caller's changes affect every later lookup.
		return viewAbleTiles;
	}
}
