package ingen.oasis.reports.awi.tile.activity.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.reports.awi.tile.activity.Parameters;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateTile extends BaseAxiosApi
{
	String URI_KEY 		= "uri";
	
	@Override
	public JObject process(	APIContext			ctx,
							IMonitor			mon,
							JObject				response,
							JObject				request,
							MimeMessage			mm) throws Exception
	{
		// Stays false when the body or its tileData object is missing, so the caller sees Created
		// false rather than an error.
		boolean bCreated = false;
		JObject jData = getRequest(request);
		if (jData != null)
		{
			JObject jTileData = jData.getObjectForKey("tileData");
			
			if (jTileData != null)
			{
				Parameters parms 	= null;
				METRIC metric 		= null;
				
				// With a blank uri, metric stays null and the no-metric Parameters constructor is
				// used below.
				String strURI 		= getQueryParam(ctx, URI_KEY);
				if (!NString.isBlank(strURI))
				{
					URIToObject uto = new URIToObject(strURI);
					// A null result means the URI names no stored tile, so the URI is then
					// searched for template markers instead.
					metric 			= (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
					if (metric == null)
					{
						String strNewTileLikeDbId 	= null;
						int nNewTileLikeMetricId  	= -1;

						// The template's database id and metric id are the URI elements that
						// follow the ControlData markers. Both must be present, and the id must
						// parse to a value of zero or more, before any lookup runs.
						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
						{
							strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID) ;	
						}

						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)))
						{
							try
							{
								// A non-numeric id such as "abc" leaves -1, which fails the >= 0
								// check below, so no template is used.
								nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
							}
							catch (NumberFormatException nfe)
							{
								// Do nothing
							}
						}

						if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0)
						{
							METRIC metriclike = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
							if (metriclike != null)
							{
								// The template is cloned for the current user context, so the
								// settings below are applied to the copy rather than to the
								// fetched template object.
								metric = metriclike.getClone(ctx.getUserContext());
							}
						}
					}
				}
				
				if (metric != null)
				{
					parms = new Parameters(ctx.getUserContext(), metric);
				}
				else
				{
					parms = new Parameters(ctx.getUserContext());
				}
				
				JObject jVisualDetails = jTileData.getObjectForKey("VisualDetails");
				parms.setDisplayName(jVisualDetails.getStringForKey("DisplayName"));
				parms.setTileLocation(jVisualDetails.getStringForKey("SelectedTileLocation"));
				
				// Selected user ids are joined with semicolons in array order, and a separator is
				// added only once the string is non-blank. For example, ids "u1" and "u2" give
				// "u1;u2", the form GetTileData later splits with splitBySemiColon.
				String strSelectedUsers = "";
				JArray jaSelectedUsers = jVisualDetails.getArrayForKey("SelectedUsers");
				for (int nUser = 0; nUser < jaSelectedUsers.getSize(); ++nUser)
				{
					JObject jUser = jaSelectedUsers.getObject(nUser);
					if (!NString.isBlank(strSelectedUsers))
					{
						strSelectedUsers += ";";
					}
					strSelectedUsers += jUser.getStringForKey("id");
				}
				parms.setUserIDs(strSelectedUsers);
				// Each checkbox maps a form key onto a parameter name, and GetTileData reads the
				// same names back into the same keys. Renaming either side means changing both
				// files.
				parms.setBooleanParameter("sendEmail", jVisualDetails.getBooleanForKey("SendDailyRecap"));
				
				JObject jCreations = jTileData.getObjectForKey("Creations");
				parms.setBooleanParameter("createUserQuoteCreateDataSet", jCreations.getBooleanForKey("Quotes"));
				parms.setBooleanParameter("createUserPOCreateDataSet", jCreations.getBooleanForKey("Orders"));
				parms.setBooleanParameter("createUserInvoiceCreateDataSet", jCreations.getBooleanForKey("Invoices"));
				parms.setBooleanParameter("createUserPaymentCreateDataSet", jCreations.getBooleanForKey("Payments"));
				parms.setBooleanParameter("createUserConversationsDataSet", jCreations.getBooleanForKey("Messages"));
				parms.setBooleanParameter("createUserCallsDataSet", jCreations.getBooleanForKey("CallLogs"));
				
				JObject jAttachments = jTileData.getObjectForKey("Attachments");
				parms.setBooleanParameter("createUserProjectAttachmentDataSet", jAttachments.getBooleanForKey("Projects"));
				parms.setBooleanParameter("createUserQuoteAttachmentDataSet", jAttachments.getBooleanForKey("Quotes"));
				parms.setBooleanParameter("createUserPOAttachmentDataSet", jAttachments.getBooleanForKey("Orders"));
				
				JObject jUpdates = jTileData.getObjectForKey("Updates");
				parms.setBooleanParameter("createUserQuoteActionCreateDataSet", jUpdates.getBooleanForKey("Quotes"));
				parms.setBooleanParameter("createUserPOActionCreateDataSet", jUpdates.getBooleanForKey("Orders"));
				
				JObject jPageHits = jTileData.getObjectForKey("PageHits");
				parms.setBooleanParameter("createUserHitDataSet", jPageHits.getBooleanForKey("OasisOnline"));
				parms.setBooleanParameter("createContactHitDataSet", jPageHits.getBooleanForKey("CustomerPortal"));
				
				JObject jLogins = jTileData.getObjectForKey("Logins");
				parms.setBooleanParameter("createUserWEBLoginDataSet", jLogins.getBooleanForKey("OasisOnline"));
				parms.setBooleanParameter("createSupportUserWEBLoginDataSet", jLogins.getBooleanForKey("OasisSupport"));
				parms.setBooleanParameter("createContactWEBLoginDataSet", jLogins.getBooleanForKey("CustomerPortal"));
				parms.setBooleanParameter("createUserAPILoginDataSet", jLogins.getBooleanForKey("API"));
				
				JObject jFilters = jTileData.getObjectForKey("Filters");
				
				// User filter ids are joined the same way as the selected users: "u3" then "u4"
				// gives "u3;u4".
				String strFilterUsers = "";
				JArray jaUserFilter = jFilters.getArrayForKey("UsersFilter");
				for (int nUser = 0; nUser < jaUserFilter.getSize(); ++nUser)
				{
					JObject jUser = jaUserFilter.getObject(nUser);
					if (!NString.isBlank(strFilterUsers))
					{
						strFilterUsers += ";";
					}
					strFilterUsers += jUser.getStringForKey("id");
				}
				parms.setUserFilters(strFilterUsers);

				// Workgroup ids are joined likewise, and GetTileData later resolves them as
				// territory ids.
				String strFilterWorkgroups = "";
				JArray jaFilterWorkgroups = jFilters.getArrayForKey("WorkgroupFilter");
				for (int nUser = 0; nUser < jaFilterWorkgroups.getSize(); ++nUser)
				{
					JObject jWorkgroup = jaFilterWorkgroups.getObject(nUser);
					if (!NString.isBlank(strFilterWorkgroups))
					{
						strFilterWorkgroups += ";";
					}
					strFilterWorkgroups += jWorkgroup.getStringForKey("id");
				}
				parms.setWorkGroupFilters(strFilterWorkgroups);
				
				// Parameters are saved before the batch job for parms.getMetric() is restarted.
				// bCreated is set only after both calls return, so an exception from either one
				// propagates and leaves Created unset.
				parms.save(ctx.getUserContext());
				
				MetricBatchJobEditor.restartBatchJob(ctx.getUserContext(), parms.getMetric());
				bCreated = true;
			}
		}
		
		response.set("Created", bCreated);
		
		return response;
	}

}
