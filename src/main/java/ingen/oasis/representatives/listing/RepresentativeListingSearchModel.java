/*
 * Gives typed, read-only access to the fixed keys of a listing request's JSON. Each getter reads
 * the wrapped object on every call, so later changes to that object show through. json() parses a
 * fresh copy from the serialized text, so callers can alter the copy without touching the model.
 * getDataFields turns the column array into descriptors that the service uses both to build rows
 * and to sort them.
 */
package ingen.oasis.representatives.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class RepresentativeListingSearchModel
{	
	
	private static final String COMPANY_NAME_KEY = "companyName";
	private static final String ACTIVE_ONLY = "activeOnly";
	/**
	 * Key of the array of column descriptors, which decides which columns the table data holds and
	 * how they are sorted.
	 */
	private static final String DATE_FIELDS_KEY = "dataFields";
	private static final String FILTER_KEY = "filterKey";
	private static final String LIMIT_KEY = "limit";
	private static final String NAME_KEY = "RepName";
	private static final String REP_ID_KEY = "RepresentativeID";
	private static final String INTERNAL_ID_KEY = "InternalID";
	private static final String PHONE_KEY = "PhoneNumber";
	private static final String STATE_KEY = "State";
	private static final String MANUFACTURER_ID_KEY = "ManufacturerID";
	private static final String ATT_DESC_KEY = "AttDescription";
	private static final String ATT_NOTE_KEY = "AttNote";
	private JObject json;
	
	/**
	 * Keeps the given object by reference; no copy is made here.
	 */
	public RepresentativeListingSearchModel(JObject json)
	{
		this.json = json;
	}
	
	public String getCompanyName()
	{
		return json.getStringForKey(COMPANY_NAME_KEY);
	}
	
	public String getName()
	{
		return json.getStringForKey(NAME_KEY);
	}
	
	public String getRepresentativeID()
	{
		return json.getStringForKey(REP_ID_KEY);
	}
	
	public String getInternalID()
	{
		return json.getStringForKey(INTERNAL_ID_KEY);
	}
	
	public String getPhoneNumber()
	{
		return json.getStringForKey(PHONE_KEY);
	}
	
	public String getState()
	{
		return json.getStringForKey(STATE_KEY);
	}
	
	public String getManufacturerID()
	{
		return json.getStringForKey(MANUFACTURER_ID_KEY);
	}
	
	public String getAttDescription()
	{
		return json.getStringForKey(ATT_DESC_KEY);
	}
	
	public String getAttNote()
	{
		return json.getStringForKey(ATT_NOTE_KEY);
	}
	
	public boolean getActiveOnly()
	{
		return json.getBooleanForKey(ACTIVE_ONLY);
	}
	
	public int getLimit()
	{
		return json.getIntegerForKey(LIMIT_KEY);
	}
	
	public String getFilterKey()
	{
		return json.getStringForKey(FILTER_KEY);
	}
	
	/**
	 * Builds one descriptor per element of the column array, in array order, and returns a new
	 * list on each call.
	 */
	public List<TableColumnJson> getDataFields()
	{
		List<TableColumnJson> dataFields = new ArrayList<>();
		for(int idx=0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++)
		{
			dataFields.add( new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)) );
		}	
		return dataFields;
	}
	
	/**
	 * Round-trips through JSON text, so the result is independent of the wrapped object.
	 */
	public JObject json() throws Exception
	{
		return new JObject(json.getJSON());
	}
}
