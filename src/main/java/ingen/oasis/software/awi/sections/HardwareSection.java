/*
 * Builds the time-zone settings as two combobox fields whose options list every zone id known to
 * the JVM, sorted alphabetically. Each getAllFields call re-reads both stored values through
 * initFields. The options array is built once per instance and then reused. Callers share one
 * instance obtained from getInstance.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class HardwareSection {
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static HardwareSection one = null;
	/**
	 * Cached option list; it stays null until the first getTimeZoneCmbOptions call and is then
	 * reused, so both fields and all later rebuilds hold the same JArray object.
	 */
	JArray jTZOptions = null;

	public static HardwareSection getInstance() {
		if (one == null) {
			one = new HardwareSection();
		}
		return one;
	}

	/**
	 * Declares Exception rather than SQLException, so getSettingByID and getJArray must declare it
	 * too.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext context) throws Exception {
		alFields = new ArrayList<SettingsField>();
		initFields(context);
		return alFields;
	}

	public SettingsField getSettingByID(UserContext context, String strID) throws Exception {
		ArrayList<SettingsField> alFields = getAllFields(context);
		for (SettingsField field : alFields) {
			if (NString.equals(strID, field.getFieldID())) {
				return field;
			}
		}
		return null;
	}

	/**
	 * When no stored value is used, the fallback passed to getPreference is the JVM's default zone
	 * id, so two servers in different zones can show different defaults.
	 */
	void initFields(UserContext context) throws SQLException, Exception {
		addField("combobox", "options", "Local TimeZone:",
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "LOCAL_TIMEZONE", ZoneId.systemDefault().getId()), "", "LOCAL_TIMEZONE",
				getTimeZoneCmbOptions());
		addField("combobox", "options", "Server TimeZone:",
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "SERVER_TIMEZONE", ZoneId.systemDefault().getId()), "", "SERVER_TIMEZONE",
				getTimeZoneCmbOptions());
	}

	/**
	 * ZoneId.getAvailableZoneIds returns an unordered set, so the ids are copied to an array and
	 * sorted lexically. Each option uses the same id for "text" and "value", for example
	 * {"text":"Europe/Paris","value":"Europe/Paris"}.
	 */
	public JArray getTimeZoneCmbOptions() {
		if (jTZOptions == null) {
			jTZOptions = new JArray();
			Object[] astr = ZoneId.getAvailableZoneIds().toArray();
			Arrays.sort(astr);
			for (Object o : astr) {
				String strZid = (String)o;
				JObject jTZone = new JObject();
				jTZone.set("text", strZid);
				jTZone.set("value", strZid);
				jTZOptions.add(jTZone);
			}
		}
		return jTZOptions;
	}

	void addField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions) {
		SettingsField field = new SettingsField(strType, strValueType, strPreValue, strValue, strPostValue, strID, jOptions);
		alFields.add(field);
	}

	/**
	 * Emits one JSON object per field; both objects carry the same cached options array.
	 */
	public JArray getJArray(UserContext context) throws Exception {
		JArray jre = new JArray();
		ArrayList<SettingsField> alFields = getAllFields(context);
		for (SettingsField field : alFields) {
			jre.add(field.getJSON());
		}
		return jre;
	}
}
