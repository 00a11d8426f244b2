package ingen.oasis.samples.awi.tile.samplestile.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.reportTile.awi.vue.api.GetAllTiles;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTile;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.util.List;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;

/**
 * Builds the JSON the samples tile editor opens with, under "tileData", in the same VisualDetails
 * and Filters shape that CreateTile reads back. The tile's name, description and icon always come
 * from a fresh SamplesTile. The "uri" query parameter picks the mode: an existing metric gives
 * "Edit", a template metric named by a database id and metric id gives "NewLike", and anything
 * else gives "New" with defaults. For a saved or template metric, each stored id is looked up and
 * returned as an id and name pair, and ids that no longer resolve are dropped.
 */
public class GetTileData extends BaseAxiosApi {

	String URI_KEY = "uri";

	/* (non-Javadoc)
	 * @see ingen.oasis.interapp.api.BaseAxiosApi#process(ingen.oasis.interapp.api.APIContext, ingen.oasis.interapp.api.IMonitor, norian.json.JObject, norian.json.JObject, norian.mime.MimeMessage)
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
			throws Exception {
		JObject jTileData = new JObject();
		METRIC metric = null;
		// The mode reported to the editor stays "New" when the URI is blank or resolves to
		// nothing.
		String strAction = "New";
		// Prefix for the display name, set only in the template case.
		String strAdder = "";
		SamplesTile smplTile = new SamplesTile();
		JObject jVisualDetails = new JObject();
		jVisualDetails.set("Name", smplTile.getName());
		jVisualDetails.set("Description", smplTile.getDescription());
		jVisualDetails.set("Image", GetAllTiles.getTileIcon(ctx.getUserContext(), smplTile.getIconFilePath()));
				
		String strURI = getQueryParam(ctx, URI_KEY);
		if (!NString.isBlank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
			if (metric==null) {
				String strNewTileLikeDbId = null;
				// -1 means there is no usable metric id, including an unparsable one, whose error
				// is ignored.
				int nNewTileLikeMetricId = -1;
				if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID))) {
					strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
				}
				if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
					try {
						nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
					} catch (NumberFormatException e) {}
				}
				if (strNewTileLikeDbId!=null && nNewTileLikeMetricId>=0) {
					// The template is shown as it is, not cloned. A copy is made only when
					// CreateTile saves it.
					metric = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
					if (metric!=null) {
						strAction = "NewLike";
						// For example, a template named "Open Samples" is shown as "New Like -
						// Open Samples".
						strAdder = "New Like - ";
					}
				}
			} else {
				strAction = "Edit";
			}
		}
		if (metric == null) {
			// Set the defaults here
			jVisualDetails.set("DisplayName", "New Samples Tile");
			jVisualDetails.set("SelectedTileLocation", "Home Page");
			JArray jaViewUsers = new JArray();
			JObject jCurrentUser = new JObject();
			// A new tile starts with the current user as its only SelectedUsers entry.
			jCurrentUser.set("id", ctx.getUserContext().getUserID());
			jCurrentUser.set("name", ctx.getUserContext().getUserName());
			jaViewUsers.add(jCurrentUser);
			jVisualDetails.set("SelectedUsers", jaViewUsers);
			jVisualDetails.set("Action", strAction);
			jTileData.set("VisualDetails", jVisualDetails);
			
			JObject jFilters = new JObject();
			// Empty arrays are sent rather than leaving the keys out, so the editor and CreateTile
			// always find all four filter lists.
			jFilters.set("CheckedOutFilter", new JArray());
			jFilters.set("CustomerFilter", new JArray());
			jFilters.set("ManufacturerFilter", new JArray());
			jFilters.set("WorkgroupFilter", new JArray());
			jTileData.set("Filters", jFilters);
		} else {
			// Either map can be null if its XML fails to parse, because parameterStringToMap logs
			// the error and returns null.
			Map<String, String> calculationParameters = parameterStringToMap(metric.getCalculationParameters());
			Map<String, String> displayParameters = parameterStringToMap(metric.getFullViewParameters());
			
			SamplesParameters parms = new SamplesParameters(calculationParameters, displayParameters);
			// Use the defaults except for what is set in the metric
			jVisualDetails.set("DisplayName", strAdder+parms.getDisplayName());
			// Falls back to "Home Page" when no location was stored, the same default a new tile
			// gets.
			jVisualDetails.set("SelectedTileLocation", parms.getMetricDisplayLocation()==null?"Home Page":parms.getMetricDisplayLocation());
			JArray jaViewUsers = new JArray();
			String strUserIDs = parms.getUsersWithBannerSemiColonDelimited();
			// Blank text skips the split and leaves the user list empty.
			if (!NString.isBlank(strUserIDs)) {
				for (String strUserID : NString.splitBySemiColon(strUserIDs)) {
					CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
					// Ids with no matching user are left out, so they drop out of the list the
					// editor sends back on save.
					if (user!=null) {
						JObject jUserItem = new JObject();
						jUserItem.set("id", user.getUserID());
						jUserItem.set("name", user.getFullName());
						jaViewUsers.add(jUserItem);
					}
				}
			}
			jVisualDetails.set("SelectedUsers", jaViewUsers);
			jVisualDetails.set("Action", strAction);
			jTileData.set("VisualDetails", jVisualDetails);
			
			// Filters
			JObject jFilters = new JObject();

			JArray jaCheckedOutFilter = new JArray();
			List<String> alCheckedOut = parms.getCheckedOutByFilter(ctx.getUserContext());
			// Both a null list and an empty list mean no checked-out filter.
			if (alCheckedOut!=null && !alCheckedOut.isEmpty()) {
				for (String strUserID : alCheckedOut) {
					CHSC_USERS user = CHSC_USERS.getUser(ctx.getUserContext(), strUserID);
					if (user!=null) {
						JObject jUserItem = new JObject();
						jUserItem.set("id", user.getUserID());
						jUserItem.set("name", user.getFullName());
						jaCheckedOutFilter.add(jUserItem);
					}
				}
			}
			jFilters.set("CheckedOutFilter", jaCheckedOutFilter);
			
			JArray jaCustomerFilter = new JArray();
			List<String> alCustomers = parms.getCustomerFilter(ctx.getUserContext());
			if (alCustomers!=null && !alCustomers.isEmpty()) {
				for (String strCustomerID : alCustomers) {
					// Customer ids are resolved as distributors, and unknown ids are skipped in
					// the same way as users above.
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), strCustomerID);
					if (dist!=null) {
						JObject jUserItem = new JObject();
						jUserItem.set("id", dist.getDistributorID());
						jUserItem.set("name", dist.getDistributorName());
						jaCustomerFilter.add(jUserItem);
					}
				}
			}
			jFilters.set("CustomerFilter", jaCustomerFilter);
			
			JArray jaManufacturerFilter = new JArray();
			List<String> alManufacturers = parms.getManufacturerFilter(ctx.getUserContext());
			if (alManufacturers!=null && !alManufacturers.isEmpty()) {
				for (String strManufacturerID : alManufacturers) {
					CHSC_MANUFACTURERS mfg =CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx.getUserContext(), strManufacturerID);
					if (mfg!=null) {
						JObject jUserItem = new JObject();
						jUserItem.set("id", mfg.getManufacturerID());
						jUserItem.set("name", mfg.getManufacturerName());
						jaManufacturerFilter.add(jUserItem);
					}
				}
			}
			jFilters.set("ManufacturerFilter", jaManufacturerFilter);
			
			JArray jaWorkgroupFilter = new JArray();
			List<String> alWorkgroups = parms.getWorkGroupFilter();
			if (alWorkgroups!=null && !alWorkgroups.isEmpty()) {
				for (String strTerritoryID : alWorkgroups) {
					CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strTerritoryID);
					if (trty!=null) {
						JObject jUserItem = new JObject();
						jUserItem.set("id", trty.getTerritoryID());
						// Territories are sent with their id as the name as well, so the editor
						// shows the raw id for workgroups.
						jUserItem.set("name", trty.getTerritoryID());
						jaWorkgroupFilter.add(jUserItem);
					}
				}
			}
			jFilters.set("WorkgroupFilter", jaWorkgroupFilter);
			
			jTileData.set("Filters", jFilters);
		}
		
		response.set("tileData", jTileData);
		return response;
	}

	/**
	 * Same XML-to-map conversion as in CreateTile: errors are logged and null is returned.
	 */
	protected Map<String, String> parameterStringToMap(String xmlString) {
		try {
			return HashMap.getMapFromXml(xmlString);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return null;
	}

}
