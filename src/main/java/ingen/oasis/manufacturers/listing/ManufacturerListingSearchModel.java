/*
 * Read-only view over the listing request JSON. Most getters read from the nested "searchModel"
 * object, while the limit and the column list come from the top level. The search model is fetched
 * once in the constructor, and each getter reads its key on demand. json() builds a new JObject
 * from the serialized text of the whole request. The key strings here must match the ones the
 * client sends.
 */
package ingen.oasis.manufacturers.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class ManufacturerListingSearchModel {
	private static final String COMPANY_NAME_KEY = "companyName";
	private static final String ACTIVE_ONLY = "activeOnly";
	private static final String DATE_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private static final String SEARCH_MODEL_KEY = "searchModel";
	private static final String MANUFACTURER_NAMES_KEY = "Manufacturer";
	private static final String CUSTOMER_NAMES_KEY = "Customer";
	private static final String ASSIGNED_TO_NAMES_KEY = "AssignedTo";
	private static final String SEARCH_TAG_KEY = "SearchTags";

	private JObject json;
	private JObject jSearchModel;

	public ManufacturerListingSearchModel(JObject json) {
		this.json = json;
		// Cached because nearly every getter reads from this nested object.
		jSearchModel = json.getObjectForKey(SEARCH_MODEL_KEY);
	}

	public String getCompanyName() {
		return jSearchModel.getStringForKey(COMPANY_NAME_KEY);
	}

	public boolean getActiveOnly() {
		return jSearchModel.getBooleanForKey(ACTIVE_ONLY);
	}

	public int getLimit() {
		// Read from the top level, not from the search model.
		return json.getIntegerForKey(LIMIT_KEY);
	}

	public String getFilterKey() {
		return jSearchModel.getStringForKey(FILTER_KEY);
	}

	public String getManufacturers() {
		return jSearchModel.getStringForKey(MANUFACTURER_NAMES_KEY);
	}

	public String getCustomers() {
		return jSearchModel.getStringForKey(CUSTOMER_NAMES_KEY);
	}

	public String getAssignedTo() {
		return jSearchModel.getStringForKey(ASSIGNED_TO_NAMES_KEY);
	}

	public JArray getSearchTags() {
		return jSearchModel.getArrayForKey(SEARCH_TAG_KEY);
	}

	/**
	 * Builds one TableColumnJson per entry of the top-level "dataFields" array, keeping their
	 * order.
	 */
	public List<TableColumnJson> getDataFields() {
		List<TableColumnJson> dataFields = new ArrayList<>();
		for (int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); ++idx) {
			dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
		}
		return dataFields;
	}

	public JObject json() throws Exception {
		return new JObject(json.getJSON());
	}

	public JObject getSearchModel() {
		return jSearchModel;
	}
}
