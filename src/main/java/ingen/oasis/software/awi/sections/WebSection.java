/*
 * Builds the list of settings fields for the web settings section, each with a control type, value
 * type, label, current value, unit suffix, id and, for comboboxes, an options array. Every call to
 * getAllFields, getSettingByID or getJArray rebuilds the list from scratch and rereads every
 * preference, so callers always get current values. initFields fixes the order of the fields and
 * takes values either from CHSC_PREFERENCES or from the global "WEB" preference area. The instance
 * returned by getInstance is shared, so alFields is state shared by all callers, and addField
 * appends to whichever list was installed last.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.orders.reports.status.Data;
import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.NString;

public class WebSection
{
	/**
	 * Holds the fields from the latest rebuild; getAllFields swaps in a new list before refilling
	 * it, so fields never pile up across calls.
	 */
	ArrayList<SettingsField> alFields = new ArrayList<>();

	static WebSection one = null;
	
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static WebSection getInstance()
	{
		if (one == null) {
			one = new WebSection();
		}
		
		return one;
			
	}

	/**
	 * The list must be replaced before initFields runs, because addField appends to alFields. The
	 * method is synchronized on the shared instance, so two rebuilds cannot interleave their
	 * appends.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext context) throws Exception
	{
		this.alFields = new ArrayList<SettingsField>();
		this.initFields(context);
		return alFields;
	}
	
	
	/**
	 * Rebuilds the list, then searches it in order and returns the first field whose id matches.
	 * An unknown id, such as "WEB_FOO", gives null.
	 */
	public SettingsField getSettingByID(UserContext context, String strID) throws Exception
	{
		for (SettingsField aField : this.getAllFields(context)) {
			if (NString.equals(strID, aField.getFieldID())) {
				return aField;
			}
		}
		return null;
	}
	
	
	/**
	 * The order of the addField calls is the order of fields in the list and in the JSON. These
	 * first fields read CHSC_PREFERENCES through the user's connection, with the last argument as
	 * the fallback: WEB_DAYS_VISIBLE falls back to "360", and most checkboxes fall back to "N" (a
	 * few to "Y"), which matches the "Y/N" value type.
	 */
	void initFields(UserContext context) throws SQLException, Exception
	{
		this.addField("textfield", 
				"number", 
				"Customer order visibility:", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_DAYS_VISIBLE", "360"), 
				"", 
				"WEB_DAYS_VISIBLE",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Line Card", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_LINECARD", "N"), 
				"", 
				"WEB_SHOW_LINECARD",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Products Section on Web", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_PRICING", "N"), 
				"", 
				"WEB_SHOW_PRICING",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Use customer pricing rather than book (Products Section)", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_CUSTOMER_PRICING", "N"), 
				"", 
				"WEB_SHOW_CUSTOMER_PRICING", 
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Last Update", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_LASTUPDATE", "N"), 
				"", 
				"WEB_SHOW_LASTUPDATE", 
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Bid Board on Web", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_BIDBOARD", "N"), 
				"", 
				"WEB_SHOW_BIDBOARD",
				null);

		this.addField("checkbox", 
				"Y/N", 
				"Show Order Status on Web", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_ORDER_STATUS", "Y"), 
				"", 
				"WEB_SHOW_ORDER_STATUS",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show user's previous comments", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_COMMENTS", "N"), 
				"", 
				"WEB_SHOW_COMMENTS",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Allow contractors access (ignore distributor 'customer' settings)", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "CONTRACTOR_ALLOW", "N"), 
				"", 
				"CONTRACTOR_ALLOW",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Allow web users to edit their information", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_EDIT_PROFILE", "N"), 
				"", 
				"WEB_EDIT_PROFILE",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Open Orders button on Order Status section", 
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_OPENORDERS", "N"), 
				"", 
				"WEB_SHOW_OPENORDERS",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Show Estimated On Site Dates (calculated with transit times)",
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WEB_SHOW_EST_DATES", "Y"), 
				"", 
				"WEB_SHOW_EST_DATES",
				null);
	  
        this.addField("checkbox", 
                "Y/N", 
                "Hide money on BOM screens in Sales Views",
                CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SV_HIDE_BOM_MONEY", "N"), 
                "", 
                "SV_HIDE_BOM_MONEY",
                null);			
        
		// From here on, the fields read the global "WEB" preference area instead, except the
		// workgroup field.
		IArea webArea = context.getGlobalPreferences("WEB");
		
		JArray jGroup = new JArray();
		this.setGroupByData(jGroup);
		// The fallback is the group-by code that Data maps from the label "PROJECT". Prefixing it
		// with "" turns it into the String that get expects.
		this.addField("combobox", 
				"options", 
				"Shipping Updates - Group By", 
				webArea.get("SHIPPING_UPDATE_GROUP_BY", "" + Data.getGroupByViaLabel("PROJECT")), 
				"", 
				"SHIPPING_UPDATE_GROUP_BY", 
				jGroup);
		
		JArray jSort = new JArray();
		this.setSortByData(jSort);
		this.addField("combobox", 
				"options", 
				"Shipping Updates - Sort By", 
				webArea.get("SHIPPING_UPDATE_SORT_BY", "" + Data.getSortByViaLabel("FIXTURE TYPE")), 
				"", 
				"SHIPPING_UPDATE_SORT_BY", 
				jSort);
		
		JArray jWorkgroups = new JArray();
		this.setWorkgroups(context, jWorkgroups);
		// The workgroup is read through the getPreference overload that takes no connection. Its
		// empty fallback matches the blank option that setWorkgroups puts first.
		this.addField("combobox", 
				"options", 
				"Web Workgroup", 
				CHSC_PREFERENCES.getPreference("WEB_WORKGROUP_ID", ""), 
				"", 
				"WEB_WORKGROUP_ID", 
				jWorkgroups);
		
		this.addField("textfield", 
				"text", 
				"Base external URL", 
				webArea.get("BASE_URL", "http://???.com/OASIS"), 
				"", 
				"BASE_URL",
				null);
		
		this.addField("textfield", 
				"text", 
				"Notification Account:", 
				webArea.get("EMAIL_ACCOUNT", ""), 
				"", 
				"EMAIL_ACCOUNT",
				null);
		
		// The "minutes" suffix is passed in the post-value slot and is shown as the unit after the
		// input; the expiration fields use "days" the same way.
		this.addField("textfield", 
				"number", 
				"Conversation alert email wait time:", 
				 webArea.get("CONVERSATION_ALERT_EMAIL", "10"), 
				 "minutes", 
				 "CONVERSATION_ALERT_EMAIL",
				null);
		
		this.addField("checkbox", 
				"Y/N", 
				"Use global lock manager", 
				webArea.get("GLOBAL_LOCK_MANAGER", "N"), 
				"", 
				"GLOBAL_LOCK_MANAGER",
				null);
		
		this.addField("textfield",
				"text",
				"User Login Expiration (controls how long an O4 User session can stay logged in)",
				webArea.get("USER_LOGIN_EXPIRATION", "30"),
				"days",
				"USER_LOGIN_EXPIRATION",
				null);
		
		this.addField("textfield",
				"text",
				"Contact Login Expiration (controls how long an O4 Contact session can stay logged in)",
				webArea.get("CONTACT_LOGIN_EXPIRATION", "30"),
				"days",
				"CONTACT_LOGIN_EXPIRATION",
				null);
		
		this.addField("checkbox",
				"Y/N", 
				"Global Two Factor Authentication",
				webArea.get("TWO_FACTOR_GLOBAL", "N"),
				"",
				"TWO_FACTOR_GLOBAL",
				null);
		
		this.addField("textfield",
				"text",
				"Default Attachment Expiration",
				webArea.get("ATTACHMENT_EXPIRE", "60"),
				"",
				"ATTACHMENT_EXPIRE",
				null);
	}
	

	/**
	 * Turns each group-by label into a {text: label, value: code} option, in the order
	 * Data.getGroupByLabels returns them.
	 */
	public void setGroupByData(JArray jGroup)
	{
		for (String strField: Data.getGroupByLabels()) {
			JObject jGroupBy = new JObject();
			jGroupBy.set("text", strField);
			jGroupBy.set("value", Data.getGroupByViaLabel(strField));
			jGroup.add(jGroupBy);
		}
	}


	/**
	 * Same as the group-by options, but built from Data's sort-by labels and codes.
	 */
	public void setSortByData(JArray jSort)
	{
		for (String strField: Data.getSortByLabels()) {
			JObject jSortBy = new JObject();
			jSortBy.set("text", strField);
			jSortBy.set("value", Data.getSortByViaLabel(strField));
			jSort.add(jSortBy);
		}
	}
	
	
	/**
	 * The blank option comes first so that "no workgroup" can be selected. Each territory row then
	 * adds its ID as both text and value.
	 */
	public void setWorkgroups(UserContext context, JArray jWorkgroups) throws SQLException
	{
		JObject jBlank = new JObject();
		jBlank.set("text", "");
		jBlank.set("value", "");
		jWorkgroups.add(jBlank);
		
		CHSC_TERRITORY[] trtys = CHSC_TERRITORY.getAllRows(context);
		
		for (CHSC_TERRITORY trty: trtys) {
			JObject jTrty = new JObject();
			jTrty.set("text", trty.getTerritoryID());
			jTrty.set("value", trty.getTerritoryID());
			jWorkgroups.add(jTrty);
		}
	}
	
	
	/**
	 * The arguments are passed to SettingsField in the same order they are received. jOptions is
	 * null for every field except the comboboxes.
	 */
	void addField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions)
	{
		SettingsField aField = new SettingsField(strType, strValueType, strPreValue, strValue, strPostValue, strID, jOptions);
		this.alFields.add(aField);
	}
	
	
	/**
	 * Serializes a freshly rebuilt list, one getJSON object per field, in initFields order.
	 */
	public JArray getJArray(UserContext context) throws Exception
	{
		JArray jre = new JArray();
		
		for (SettingsField aField : this.getAllFields(context)) {
			jre.add(aField.getJSON());
		}
		
		return jre;
	}
}
