package ingen.oasis.reports.awi.tile.activity.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.tile.activity.ActivityTile;
import ingen.oasis.reports.awi.tile.activity.Parameters;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetTileData extends BaseAxiosApi
{
	String URI_KEY 		= "uri";
	
	@Override
	public JObject process(	APIContext			ctx,
							IMonitor			mon,
							JObject				response,
							JObject				request,
							MimeMessage			mm) throws Exception
	{
		JObject jTileData 	= new JObject();
		METRIC metric 		= null;
		// "New" is kept when the uri is blank, resolves to nothing, or names a template that
		// cannot be found.
		String strAction 	= "New";
		// A prefix for the display name, set only in NewLike mode. A template named "Sales" is
		// shown as "New Like - Sales".
		String strAdder		= "";
		
		ActivityTile actTile = new ActivityTile();
		
		// Name, Description and Image come from ActivityTile and are filled in for every mode,
		// before the metric branch.
		JObject jVisualDetails = new JObject();
		jVisualDetails.set("Name", actTile.getName());
		jVisualDetails.set("Description", actTile.getDescription());
		jVisualDetails.set("Image", GetAllTiles.getTileIcon(ctx.getUserContext(), actTile.getIconFilePath()));
		
		String strURI = getQueryParam(ctx, URI_KEY);
		if (!NString.isBlank(strURI))
		{
			URIToObject uto = new URIToObject(strURI);
			// A null result means no stored tile matches the URI, so the template markers are
			// checked next.
			metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
			if (metric == null)
			{
				String strNewTileLikeDbId 	= null;
				int nNewTileLikeMetricId  	= -1;

				// The database id and the metric id are the URI elements after the ControlData
				// markers. Both must be present, and the id must be zero or more, before the
				// template is looked up.
				if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
				{
					strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID) ;	
				}

				if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)))
				{
					try
					{
						// A non-numeric id leaves -1, so the lookup below is skipped and the mode
						// stays "New".
						nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
					}
					catch (NumberFormatException nfe)
					{
						// Do nothing
					}
				}

				if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0)
				{
					// Unlike CreateTile, the template is not cloned here. It is only read to
					// prefill the form, and metric now points at it for the else branch below.
					metric = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
					if (metric != null)
					{
						strAction = "NewLike";
						strAdder  = "New Like - ";
					}
				}
			}
			else
			{
				strAction = "Edit";
			}
		}
		
		// Reached in New mode, including when a template lookup failed.
		if (metric == null)
		{
			jVisualDetails.set("DisplayName", "New Activity Tile");
			jVisualDetails.set("SelectedTileLocation", "Home Page");
			
			JArray jaViewUsers = new JArray();
			JObject jCurrentUser = new JObject();
			// The current user is the only preselected viewer of a new tile.
			jCurrentUser.set("id", ctx.getUserContext().getUserID());
			jCurrentUser.set("name",ctx.getUserContext().getUserName());
			jaViewUsers.add(jCurrentUser);
			jVisualDetails.set("SelectedUsers", jaViewUsers);
			// Every checkbox starts unchecked so a new tile collects no data sets until the user
			// opts in.
			jVisualDetails.set("SendDailyRecap", false);
			jVisualDetails.set("Action", strAction);
			
			jTileData.set("VisualDetails", jVisualDetails);
			jTileData.set("selectAll", false);
			
			JObject jCreations = new JObject();
			jCreations.set("Quotes", false);
			jCreations.set("Orders", false);
			jCreations.set("Invoices", false);
			jCreations.set("Payments", false);
			jCreations.set("Messages", false);
			jCreations.set("CallLogs", false);
			
			jTileData.set("Creations", jCreations);
			
			JObject jAttachments = new JObject();
			jAttachments.set("Projects", false);
			jAttachments.set("Quotes", false);
			jAttachments.set("Orders", false);
			
			jTileData.set("Attachments", jAttachments);
			
			JObject jUpdates = new JObject();
			jUpdates.set("Quotes", false);
			jUpdates.set("Orders", false);
			
			jTileData.set("Updates", jUpdates);
			
			JObject jPageHits = new JObject();
			jPageHits.set("OasisOnline", false);
			jPageHits.set("CustomerPortal", false);
			jTileData.set("PageHits", jPageHits);
			
			JObject jLogins = new JObject();
			jLogins.set("OasisOnline", false);
			jLogins.set("OasisSupport", false);
			jLogins.set("CustomerPortal", false);
			jLogins.set("API", false);
			
			jTileData.set("Logins", jLogins);
			
			JObject jFilters = new JObject();
			jFilters.set("UsersFilter", new JArray());
			jFilters.set("WorkgroupFilter", new JArray());
			
			jTileData.set("Filters", jFilters);
		}
		else
		{
			Parameters parms = new Parameters(ctx.getUserContext(), metric);
			
			jVisualDetails.set("DisplayName", strAdder + parms.getDisplayName());
			// Falls back to "Home Page" when no location is stored. getTileLocation is called
			// twice, once for the test and once for the value.
			jVisualDetails.set("SelectedTileLocation", parms.getTileLocation(ctx.getUserContext()) != null ? 
															parms.getTileLocation(ctx.getUserContext()) : "Home Page");
			
			JArray jaViewUsers = new JArray();
			// The stored ids are split on semicolons and each is looked up. Ids with no matching
			// user are dropped, so "u1;gone" yields only u1, and the form shows fewer users than
			// are stored.
			String strUserIDs = parms.getUserIDs(ctx.getUserContext());
			if (!NString.isBlank(strUserIDs))
			{
				for (String strUserID : NString.splitBySemiColon(strUserIDs))
				{
					CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
					if (user != null)
					{
						JObject jUserItem = new JObject();
						jUserItem.set("id", user.getUserID());
						jUserItem.set("name", user.getFullName());
						jaViewUsers.add(jUserItem);
					}
				}
			}
			jVisualDetails.set("SelectedUsers", jaViewUsers);
			// The parameter names read here must match the ones CreateTile writes, or saved
			// settings will not come back into the form.
			jVisualDetails.set("SendDailyRecap", parms.getBooleanParameter("sendEmail"));
			jVisualDetails.set("selectAll", false);
			jVisualDetails.set("Action", strAction);
			
			jTileData.set("VisualDetails", jVisualDetails);
			
			JObject jCreations = new JObject();
			// Each checkbox key maps to the same parameter name that CreateTile sets from that
			// key.
			jCreations.set("Quotes", parms.getBooleanParameter("createUserQuoteCreateDataSet"));
			jCreations.set("Orders", parms.getBooleanParameter("createUserPOCreateDataSet"));
			jCreations.set("Invoices", parms.getBooleanParameter("createUserInvoiceCreateDataSet"));
			jCreations.set("Payments", parms.getBooleanParameter("createUserPaymentCreateDataSet"));
			jCreations.set("Messages", parms.getBooleanParameter("createUserConversationsDataSet"));
			jCreations.set("CallLogs", parms.getBooleanParameter("createUserCallsDataSet"));
			
			jTileData.set("Creations", jCreations);
			
			JObject jAttachments = new JObject();
			jAttachments.set("Projects", parms.getBooleanParameter("createUserProjectAttachmentDataSet"));
			jAttachments.set("Quotes", parms.getBooleanParameter("createUserQuoteAttachmentDataSet"));
			jAttachments.set("Orders", parms.getBooleanParameter("createUserPOAttachmentDataSet"));
			
			jTileData.set("Attachments", jAttachments);
			
			JObject jUpdates = new JObject();
			jUpdates.set("Quotes", parms.getBooleanParameter("createUserQuoteActionCreateDataSet"));
			jUpdates.set("Orders", parms.getBooleanParameter("createUserPOActionCreateDataSet"));
			
			jTileData.set("Updates", jUpdates);
			
			JObject jPageHits = new JObject();
			jPageHits.set("OasisOnline", parms.getBooleanParameter("createUserHitDataSet"));
			jPageHits.set("CustomerPortal", parms.getBooleanParameter("createContactHitDataSet"));
			jTileData.set("PageHits", jPageHits);
			
			JObject jLogins = new JObject();
			jLogins.set("OasisOnline", parms.getBooleanParameter("createUserWEBLoginDataSet"));
			jLogins.set("OasisSupport", parms.getBooleanParameter("createSupportUserWEBLoginDataSet"));
			jLogins.set("CustomerPortal", parms.getBooleanParameter("createContactWEBLoginDataSet"));
			jLogins.set("API", parms.getBooleanParameter("createUserAPILoginDataSet"));
			
			jTileData.set("Logins", jLogins);
			
			JObject jFilters = new JObject();
			JArray jaUserFilter = new JArray();
			// Filter users are expanded the same way as the selected users, and unknown ids are
			// skipped.
			String strFilterUsers = parms.getUserFilter(ctx.getUserContext());
			if (!NString.isBlank(strFilterUsers))
			{
				for (String strUserID : NString.splitBySemiColon(strFilterUsers))
				{
					CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
					if (user != null)
					{
						JObject jUserItem = new JObject();
						jUserItem.set("id", user.getUserID());
						jUserItem.set("name", user.getFullName());
						jaUserFilter.add(jUserItem);
					}
				}
			}
			jFilters.set("UsersFilter", jaUserFilter);
			
			JArray jaWorkgroupFilter = new JArray();
			// Workgroup ids are resolved as territories, and ids with no matching territory are
			// dropped.
			String strFilterWorkgroups = parms.getWorkGroupFilters(ctx.getUserContext());
			if (!NString.isBlank(strFilterWorkgroups))
			{
				for (String strTerritoryID : NString.splitBySemiColon(strFilterWorkgroups))
				{
					CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strTerritoryID);
					if (trty != null)
					{
						JObject jWorkgroupItem = new JObject();
						jWorkgroupItem.set("id", trty.getTerritoryID());
						// Both id and name carry the territory id, so the form shows the id as the
						// label.
						jWorkgroupItem.set("name", trty.getTerritoryID());
						jaWorkgroupFilter.add(jWorkgroupItem);
					}
				}
			}
			jFilters.set("WorkgroupFilter", jaWorkgroupFilter);
			
			jTileData.set("Filters", jFilters);
		}
		
		// The whole form goes under "tileData", the key CreateTile looks for in the request body.
		response.set("tileData", jTileData);
		
		return response;
	}
}
