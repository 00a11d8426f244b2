/*
 * Builds the extra settings as checkbox fields, reading each value from the preferences store.
 * getAllFields rebuilds the list from scratch through initFields, and both getSettingByID and
 * getJArray go through it, so every call re-reads the stored values. Callers share one instance
 * obtained from getInstance.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.util.NString;

public class ExtraSection {
	/**
	 * Replaced by a new list on each getAllFields call; addField appends to whichever list is
	 * current, so initFields must run right after that reset.
	 */
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static ExtraSection one = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ExtraSection getInstance() {
		if (one == null) {
			one = new ExtraSection();
		}
		return one;
	}

	/**
	 * Synchronized so that resetting and refilling alFields happen together for this instance.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext context) throws SQLException {
		alFields = new ArrayList<SettingsField>();
		initFields(context);
		return alFields;
	}

	/**
	 * Linear scan with NString.equals on the id; returns the first match, or null when no field
	 * has that id.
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
	 * Both fields pass "N" to getPreference as the fallback and reuse the preference key as the
	 * field id, so SettingsField.save writes back to the same key.
	 */
	void initFields(UserContext context) throws SQLException {
		addField("checkbox", "Y/N", "Always attach O2O Order Status documents to order (if found) - skip the download folder",
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "O2O_ALWAYS_ATTACH", "N"), "", "O2O_ALWAYS_ATTACH", null);
		addField("checkbox", "Y/N", "Attempt to apply Invoices against EDI Orders (WARNING: data may not always be correct)",
				CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "O2O_APPLY_EDI_INVOICES", "N"), "", "O2O_APPLY_EDI_INVOICES", null);
	}

	void addField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions) {
		SettingsField field = new SettingsField(strType, strValueType, strPreValue, strValue, strPostValue, strID, jOptions);
		alFields.add(field);
	}

	/**
	 * Produces one JSON object per field, in the order initFields added them.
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
