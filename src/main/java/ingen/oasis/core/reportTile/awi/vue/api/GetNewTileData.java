/*
 * Answers a request for one tile's current data. It reads the metric URI from the query string,
 * loads that METRIC inside a transaction, and reports whether the tile is still loading along with
 * any JSON tile payload. The payload comes from building the tile's view component and
 * initialising it against a new control registry, content factory and style set. It then reads the
 * registry's "JSONTileData" value. The tile type lookup goes through TileListingContainerHandler's
 * static list, which that handler's process fills before it dispatches here.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.web.widgets.Component;

public class GetNewTileData extends BaseAxiosApi
{
	private final String METRIC_URI_KEY = "metricuri";
	
	@Override
	public JObject process( APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		try (UserContext contextT = ctx.getUserContext().startTransaction())
		{
			String metricUri = getMetricUri(ctx);
			
			// If the URI resolves to no metric, the response is returned without the loading or
			// TileData keys.
			METRIC metric = (METRIC) new URIToObject(metricUri).getFirstTransactionDBO(contextT);
			
			if(metric != null)
			{
				boolean bLoading = false;
				JObject jTileData = new JObject();
				
				// A metric with no current snapshot has no data ready yet, so loading is reported
				// as true and TileData stays an empty object.
				if(metric.getCurrentSnapshot(contextT) == null)
				{
					bLoading = true;
				}
				else
				{
					TileType type = TileListingContainerHandler.getTileType(metric);
					
					if(type != null)
					{
						Object metricImpl = type.getMetricImpl(contextT, metric);
						
						// Only an ITile implementation goes on. Any other result, or a null type
						// or view factory, leaves TileData empty and loading false.
						if(metricImpl instanceof ITile)
						{  
							IControlUIFactory controlUi = type.getTileView(metric,(ITile)metricImpl);
							
							if(controlUi != null)
							{
								Component cmp = controlUi.getNWWComponent();

								// The cast requires the factory's NWW component to implement
								// IControlNWW.
								IControlNWW npnl = (IControlNWW)cmp;		  
								
								ControlRegistry cr = getControlRegistry(contextT);

								npnl.initControl(getContentFactory(contextT), cr, getStylesSheet());
								
								// The values are read only after initControl and then setValues
								// have run, in that order.
								cr.setValues();
								
								IControlData controlData = cr.getControlData();
								
								if(controlData != null)
								{
									Object obj = controlData.getValue("JSONTileData", -1);
									
									if(obj != null)
									{
										jTileData = (JObject)obj;
									}
								}
							}
						}
					}
				}
				
				response.set("loading", bLoading);
				response.set("TileData", jTileData);
			}
		}
		
		return response;
	}
	
	private String getMetricUri(APIContext ctx)
	{
		return getQueryParam(ctx, METRIC_URI_KEY);
	}
	
	private ControlRegistry getControlRegistry(UserContext context) throws Exception
	{
		ControlRegistry cr = new ControlRegistry();
		
		// The registry gets a child transaction and is bound with no target and index -1. That
		// transaction closes before the registry is returned and used.
		try(UserContext contextT = context.startTransaction())
		{
	        cr.setUserContext(contextT);
	        cr.bind(null, -1);

		}
		return cr;
	}
	
	private ContentFactory getContentFactory(UserContext context)
	{
	    ControlSuppression cs = new ControlSuppression(context, null);
		return new ContentFactory(cs, null);
	}
	
	private OCSS_StyleSet getStylesSheet()
	{
		return new OCSS_StyleSet();
	}

}
