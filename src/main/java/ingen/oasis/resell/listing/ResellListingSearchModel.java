/*
 * Gives typed access to the fields of a resell listing request held as JSON. Each getter reads the
 * wrapped object on every call, so changes to that object show up in later reads.
 */
package ingen.oasis.resell.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

// Wrapper for API request
public class ResellListingSearchModel
	{

	private static final String DESCRIPTION_KEY = "description";
	private static final String DATA_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";

	/**
	 * Wrapped request object; it is shared with the caller, not copied.
	 */
	private JObject json;

	public ResellListingSearchModel(JObject json)
		{
		this.json = json;
		}

	public String getDescription()
		{
		return json.getStringForKey(DESCRIPTION_KEY);
		}

	public int getLimit()
		{
		// Read from the request but not used by either search strategy here.
		return json.getIntegerForKey(LIMIT_KEY);
		}

	public String getFilterKey()
		{
		return json.getStringForKey(FILTER_KEY);
		}

	public List<TableColumnJson> getDataFields()
		{
		List<TableColumnJson> dataFields = new ArrayList<>();

		// Re-reads the dataFields array on every pass and wraps each element, keeping request
		// order, as a TableColumnJson.
		for (int idx = 0; idx < this.json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++)
			dataFields.add(new TableColumnJson(this.json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));

		return dataFields;
		}

	/**
	 * Builds a new JObject from the wrapped object's JSON text instead of returning the wrapped
	 * instance.
	 */
	public JObject json() throws Exception
		{
		return new JObject(this.json.getJSON());
		}

	}
