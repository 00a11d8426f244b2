package ingen.oasis.samples.awi.tile.samplestile.vue.api;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.creator.TileCreator;
import ingen.oasis.interapp.tile.editor.TileEditor;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTile;
import ingen.oasis.samples.awi.tile.samplestile.parameter.CalculationParameter;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;
import ingen.oasis.samples.awi.tile.samplestile.parameter.TileFullViewParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * Saves the samples tile editor's form: it reads "tileData" from the request, finds the tile to
 * change, copies the form's values into SamplesParameters, then creates or edits the tile and
 * commits. The tile comes from the "uri" query parameter, either as an existing metric or, when
 * that finds nothing, as a clone of the template metric named by a database id and metric id in
 * the same URI. The VisualDetails and Filters objects have the shape GetTileData sends, and each
 * selected item's "id" is joined with semicolons into one parameter value. The response's
 * "Created" flag is true only when tileData was present and the save reached the commit.
 */
public class CreateTile extends BaseAxiosApi {

	String URI_KEY = "uri";

	/* (non-Javadoc)
	 * @see ingen.oasis.interapp.api.BaseAxiosApi#process(ingen.oasis.interapp.api.APIContext, ingen.oasis.interapp.api.IMonitor, norian.json.JObject, norian.json.JObject, norian.mime.MimeMessage)
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
			throws Exception {
		// Stays false when the request body or its tileData object is missing, and then nothing is
		// saved.
		boolean bCreated = false;
		JObject jData = getRequest(request);
		if (jData != null) {
			JObject jTileData = jData.getObjectForKey("tileData");
			if (jTileData != null) {
				METRIC metric = null;
				String strURI = getQueryParam(ctx, URI_KEY);
				if (!NString.isBlank(strURI)) {
					URIToObject uto = new URIToObject(strURI);
					metric = (METRIC) uto.getFirstTransactionDBO(ctx.getUserContext());
					if (metric==null) {
						String strNewTileLikeDbId = null;
						// -1 marks "no template id". It also stays -1 when the URI element is not
						// a number, because the parse error is swallowed.
						int nNewTileLikeMetricId = -1;
						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID))) {
							strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
						}
						if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID))) {
							try {
								nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
							} catch (NumberFormatException e) {}
						}
						// A template is used only when both parts were found and the id is zero or
						// more. The clone is built for the current user, and because metric is
						// then non-null, the save below goes through the edit path.
						if (strNewTileLikeDbId!=null && nNewTileLikeMetricId>=0) {
							METRIC metriclike = METRIC.getMetric(ctx.getConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);
							if (metriclike!=null) {
								metric = metriclike.getClone(ctx.getUserContext());
							}
						}
					}
				}
				SamplesParameters parms = null;
				// Starting from the stored maps means keys the form doesn't send keep their saved
				// values. A tile with no metric starts from empty maps.
				if (metric!=null) {
					parms = new SamplesParameters(	parameterStringToMap(metric.getCalculationParameters()),
							parameterStringToMap(metric.getFullViewParameters()));
				} else {
					parms = new SamplesParameters(new HashMap<>(), new HashMap<>());
				}
				
				JObject jVisualDetails = jTileData.getObjectForKey("VisualDetails");
				parms.setTileFullViewParameterValue(TileFullViewParameter.DISPLAY_NAME.getValue(), jVisualDetails.getStringForKey("DisplayName"));
				parms.setTileFullViewParameterValue(TileFullViewParameter.WHERE_TO_DISPLAY_TILE.getValue(), jVisualDetails.getStringForKey("SelectedTileLocation"));
				// Ids are joined with ";" only once the text is non-blank, so users a, b and c
				// become "a;b;c", with no leading or trailing separator.
				String strSelectedUsers = "";
				JArray jaSelectedUsers = jVisualDetails.getArrayForKey("SelectedUsers");
				for (int nUser = 0; nUser < jaSelectedUsers.getSize(); nUser++) {
					JObject jUser = jaSelectedUsers.getObject(nUser);
					if (!NString.isBlank(strSelectedUsers)) { strSelectedUsers += ";"; }
					strSelectedUsers += jUser.getStringForKey("id");
				}
				parms.setTileFullViewParameterValue(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue(), strSelectedUsers);

				JObject jFilters = jTileData.getObjectForKey("Filters");
				
				// The four filter loops follow the same join pattern. An empty array leaves the
				// joined text as an empty string, and that empty string is what gets set.
				String strCheckedOutUsers = "";
				JArray jaCheckedOutFilter = jFilters.getArrayForKey("CheckedOutFilter");
				for (int nUser = 0; nUser < jaCheckedOutFilter.getSize(); nUser++) {
					JObject jUser = jaCheckedOutFilter.getObject(nUser);
					if (!NString.isBlank(strCheckedOutUsers)) { strCheckedOutUsers += ";"; }
					strCheckedOutUsers += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(CalculationParameter.CHECKEDOUT_FILTER.getValue(), strCheckedOutUsers);

				String strCustomers = "";
				JArray jaCustomerFilters = jFilters.getArrayForKey("CustomerFilter");
				for (int nUser = 0; nUser < jaCustomerFilters.getSize(); nUser++) {
					JObject jUser = jaCustomerFilters.getObject(nUser);
					if (!NString.isBlank(strCustomers)) { strCustomers += ";"; }
					strCustomers += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(CalculationParameter.CUSTOMER_FILTER.getValue(), strCustomers);

				String strManufacturers = "";
				JArray jaManufacturerFilters = jFilters.getArrayForKey("ManufacturerFilter");
				for (int nUser = 0; nUser < jaManufacturerFilters.getSize(); nUser++) {
					JObject jUser = jaManufacturerFilters.getObject(nUser);
					if (!NString.isBlank(strManufacturers)) { strManufacturers += ";"; }
					strManufacturers += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(CalculationParameter.MFG_FILTER.getValue(), strManufacturers);

				String strWorkgroups = "";
				JArray jaWorkgroupFilters = jFilters.getArrayForKey("WorkgroupFilter");
				for (int nUser = 0; nUser < jaWorkgroupFilters.getSize(); nUser++) {
					JObject jUser = jaWorkgroupFilters.getObject(nUser);
					if (!NString.isBlank(strWorkgroups)) { strWorkgroups += ";"; }
					strWorkgroups += jUser.getStringForKey("id");
				}
				parms.setCalculationParameterValue(CalculationParameter.WORKGROUP_FILTER.getValue(), strWorkgroups);

				// Splits the joined user text back into individual ids, so the creator or editor
				// receives them as UserId objects.
				ArrayList<UserId> alUsers = new ArrayList<>();
				for (String strUser : NString.splitBySemiColon(strSelectedUsers)) {
					UserId id = new UserId(strUser);
					alUsers.add(id);
				}
				
				// A null metric here means neither a saved tile nor a template was found, so a new
				// tile is created with a daily batch cycle. Otherwise the metric, saved or cloned,
				// is edited, and the change flag is read only after every setter above has run.
				if (metric==null) {
					TileCreator.create(ctx.getUserContext(), parms, new SamplesTile(), alUsers, BatchJobCycles.DAILY);
				} else {
					TileEditor.edit(ctx.getUserContext(), metric, parms, alUsers, parms.didCalculationParametersChange());
				}
				// The commit follows create and edit alike, so both paths persist through the same
				// user context.
				ctx.getUserContext().commit();
				
				bCreated = true;
			}
		}
		response.set("Created", bCreated);
		return response;
	}

	/**
	 * Turns a metric's XML parameter text into a map. Any parse failure is logged, and null is
	 * returned instead of a map.
	 */
	protected Map<String, String> parameterStringToMap(String xmlString) {
		try {
			return norian.xml.HashMap.getMapFromXml(xmlString);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return null;
	}

}
