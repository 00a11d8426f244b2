/*
 * Holds one settings entry as seven values: a control type, a value type, text shown before and
 * after the value, the value itself, an id and an optional options array. It is built either from
 * explicit arguments or from a JSON object with the same keys that getJSON writes back. A field
 * read from JSON therefore round-trips, except that nulls come back as empty strings or an empty
 * array. save stores only the id and the value, through CHSC_PREFERENCES, on a connection taken
 * from the user context.
 */
package ingen.oasis.software.awi;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;

public class SettingsField {
	String strType;
	String strValueType;
	String strPreValue;
	String strValue;
	String strPostValue;
	String strID;
	JArray jOptions;

	public SettingsField(String strT, String strVT, String strPreV, String strV, String strPostV, String strI, JArray jArr) {
		strType = strT;
		strValueType = strVT;
		strPreValue = strPreV;
		strValue = strV;
		strPostValue = strPostV;
		strID = strI;
		jOptions = jArr;
	}

	/**
	 * Reads the keys "type", "valueType", "preValue", "value", "postValue", "id" and "options";
	 * these must stay in step with the keys written by getJSON.
	 */
	public SettingsField(JObject jField) {
		strType = jField.getStringForKey("type");
		strValueType = jField.getStringForKey("valueType");
		strPreValue = jField.getStringForKey("preValue");
		strValue = jField.getStringForKey("value");
		strPostValue = jField.getStringForKey("postValue");
		strID = jField.getStringForKey("id");
		jOptions = jField.getArrayForKey("options");
	}

	public String getValueType() {
		return strValueType;
	}

	public String getType() {
		return strType;
	}

	public String getPreValue() {
		return strPreValue;
	}

	public String getValue() {
		return strValue;
	}

	public String getPostValue() {
		return strPostValue;
	}

	public JArray getOptions() {
		return jOptions;
	}

	public String getFieldID() {
		return strID;
	}

	/**
	 * Every key is set in the result, so a consumer never finds one missing: a null string field
	 * becomes "" and null options become a new empty JArray.
	 */
	public JObject getJSON() {
		JObject jObj = new JObject();
		jObj.set("type", (strType == null) ? "" : strType);
		jObj.set("valueType", (strValueType == null) ? "" : strValueType);
		jObj.set("preValue", (strPreValue == null) ? "" : strPreValue);
		jObj.set("value", (strValue == null) ? "" : strValue);
		jObj.set("postValue", (strPostValue == null) ? "" : strPostValue);
		jObj.set("id", (strID == null) ? "" : strID);
		jObj.set("options", (jOptions == null) ? new JArray() : jOptions);
		return jObj;
	}

	/**
	 * Persists the value under the field id, so the id must be the preference key; type, labels
	 * and options are not stored, and any SQLException from the write propagates to the caller.
	 */
	public void save(UserContext context) throws SQLException {
		CHSC_PREFERENCES.setPreference(context.getAnyConnection(), getFieldID(), getValue());
	}

}
