/*
 * Builds the general settings list: mostly Y/N checkboxes, plus a few numeric text fields that
 * carry a unit label. Every value is read from the preferences store each time getAllFields runs.
 * getAllFields clears the list and lets initFields append the fields in a fixed order.
 * getSettingByID and getJArray both rebuild through getAllFields, so each lookup or export costs
 * one getPreference call per field. Callers share one instance obtained from getInstance.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.util.NString;

public class GeneralSection {
	/**
	 * The current field list; getAllFields swaps in a new list before initFields fills it, so
	 * addField must only be called during that refill.
	 */
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static GeneralSection one = null;

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static GeneralSection getInstance() {
		if (one == null) {
			one = new GeneralSection();
		}
		return one;
	}

	/**
	 * Synchronized so the reset and refill of alFields are not interleaved on this instance; the
	 * returned list is the one just built.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext context) throws SQLException {
		alFields = new ArrayList<SettingsField>();
		initFields(context);
		return alFields;
	}

	/**
	 * Returns the first field whose id equals strID by NString.equals, or null if none does; for
	 * example, "USPS_ACTIVE" returns the Validate City/State/Zip field.
	 */
	public SettingsField getSettingByID(UserContext context, String strID) throws SQLException {
		ArrayList<SettingsField> alFields = getAllFields(context);
		for (SettingsField field : alFields) {
			if (NString.equals(strID, field.getFieldID())) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Field order here is the display and JSON order. Each preference key is also the field id, so
	 * save writes to the key the value was read from. The third getPreference argument is the
	 * fallback literal for that key: "Y" or "N" for the checkboxes, and a digit string for the
	 * numeric fields.
	 */
	void initFields(UserContext context) throws SQLException {
		 addField("checkbox", "Y/N", "Allow free form contacts (architects, engineers and other specifiers)", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "FREE_FORM_CONTACTS", "Y"), "", "FREE_FORM_CONTACTS", null);
		 addField("checkbox", "Y/N", "Force type fields to UPPER CASE", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "QUOTE_TYPE_UC", "Y"), "", "QUOTE_TYPE_UC", null);
		 addField("checkbox", "Y/N", "Style phone numbers as (###) ###-####", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "STYLE_PHONE_NUMBERS", "Y"), "", "STYLE_PHONE_NUMBERS", null);
		 addField("checkbox", "Y/N", "Disable preferences for all users except users with 'OASIS Admin' access", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "NOPREFERENCES", "N"), "", "NOPREFERENCES", null);
		 // Specifiers.Manual and Specifiers.Manual2 are separate keys that are read and stored
		 // independently; nothing here stops both from being "Y".
		 addField("checkbox", "Y/N", "Manual commission splits.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "Specifiers.Manual", "N"), "", "Specifiers.Manual", null);
		 addField("checkbox", "Y/N", "Manual commission splits - with specifier influences. (Initial commission splits are auto selected.  Manual over-ride is accepted without warning)", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "Specifiers.Manual2", "N"), "", "Specifiers.Manual2", null);
		 addField("checkbox", "Y/N", "Enable SKU Lookup (Could make your system crazy slow!)", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "ENABLE_SKU_LOOKUP", "N"), "", "ENABLE_SKU_LOOKUP", null);
		 addField("checkbox", "Y/N", "Inactivate quotes and close orders when file code is set", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "CLOSE_ON_FILE", "Y"), "", "CLOSE_ON_FILE", null);
		 addField("checkbox", "Y/N", "Use File Code as Quote Number", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "FILE_CODE_AS_QUOTENUM", "N"), "", "FILE_CODE_AS_QUOTENUM", null);
		 addField("checkbox", "Y/N", "Enable 'Send All' when sending messages from OASIS", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "MessageEditor.cmdSendAll", "Y"), "", "MessageEditor.cmdSendAll", null);
		 addField("checkbox", "Y/N", "Markings on document (e.g. quote) are from the transaction workgroup - otherwise, from user's workgroup", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "WORKGROUP_TRANSACTION", "N"), "", "WORKGROUP_TRANSACTION", null);
		 addField("checkbox", "Y/N", "Show 'Finish' and 'Voltage' columns on quote and order forms.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SHOW_FINISH_VOLTAGE", "Y"), "", "SHOW_FINISH_VOLTAGE", null);
		 addField("checkbox", "Y/N", "Use CO (care of) field in addresses.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "Address.UseCO", "Y"), "", "Address.UseCO", null);
		 addField("checkbox", "Y/N", "Representative splits (agency splits) allow free form entries.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "REP_SPLIT_EDITABLE", "N"), "", "REP_SPLIT_EDITABLE", null);
		 addField("checkbox", "Y/N", "Use price lookup 'MFGBrand' to set the manufacturer.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "PART_USE_MFGPART", "N"), "", "PART_USE_MFGPART", null);
		 // Text fields use value type "number", with the unit passed as postValue. For example, if
		 // no stored value is used, the JSON carries value "5", preValue "Sample kit default
		 // checkout period:" and postValue "days".
		 addField("textfield", "number", "Sample kit default checkout period:", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SAMPLE_DEFAULT_DAYS", "5"), "days", "SAMPLE_DEFAULT_DAYS", null);
		 // The fallback "1000" is paired with the unit label "ms"; the value stays a string here
		 // and nothing in this class parses or range-checks it.
		 addField("textfield", "number", "Price lookup wait time:", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "PLC_STD_WAIT", "1000"), "ms", "PLC_STD_WAIT", null);
		 // The fallback "9" is labelled "characters"; like the other numeric fields, it is not
		 // validated here.
		 addField("textfield", "number", "Sample kit tag scanner trigger on", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SAMPLE_SCANNER_CHARS", "9"), "characters", "SAMPLE_SCANNER_CHARS", null);
		 addField("checkbox", "Y/N", "Validate City/State/Zip", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "USPS_ACTIVE", "Y"), "", "USPS_ACTIVE", null);
		 addField("checkbox", "Y/N", "Upper case city name on City/State lookup", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "USPS_CITY_UCASE", "N"), "", "USPS_CITY_UCASE", null);
		 addField("checkbox", "Y/N", "Preload business entity views (customers / manufacturers)", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "PRELOAD_BUSINESS_ENTITY", "Y"), "", "PRELOAD_BUSINESS_ENTITY", null);
		 // The fallback "1", with postValue "months", completes the label "Auto acknowledge
		 // reminders after".
		 addField("textfield", "number", "Auto acknowledge reminders after", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "AUTO_ACK_REMINDERS", "1"), "months", "AUTO_ACK_REMINDERS", null);
		 addField("checkbox", "Y/N", "Don't show specifiers on documents.", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "NO_SPECIFIERS_ON_PRINT", "Y"), "", "NO_SPECIFIERS_ON_PRINT", null);
		 addField("checkbox", "Y/N", "Show Search Tag Attachments in listing", CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SHOW_ATTACHMENT_TAGS", "Y"), "", "SHOW_ATTACHMENT_TAGS", null);
	}

	/**
	 * Wraps the arguments in a SettingsField and appends it to the current alFields list.
	 */
	void addField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions) {
		SettingsField field = new SettingsField(strType, strValueType, strPreValue, strValue, strPostValue, strID, jOptions);
		alFields.add(field);
	}

	/**
	 * Emits one JSON object per field, in initFields order, each with all seven keys filled in.
	 */
	public JArray getJArray(UserContext context) throws SQLException {
		JArray jre = new JArray();
		ArrayList<SettingsField> alFields = getAllFields(context);
		for (SettingsField field : alFields) {
			jre.add(field.getJSON());
		}
		return jre;
	}
}
