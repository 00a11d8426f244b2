/*
 * Builds the report settings as a list of SettingsField objects read from preferences through the
 * user's connection. getJArray turns them into JSON, and getSettingByID finds one field by its ID.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import norian.json.JArray;
import norian.util.NString;

public class ReportsSection{
	/**
	 * Replaced on every getAllFields call. addField appends to it.
	 */
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static ReportsSection one = null;
	public static ReportsSection getInstance(){
		if(one==null){
			one = new ReportsSection();
		}
		return one;
	}
	/**
	 * Each call rereads the preferences into a new list.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext con) throws SQLException {
		alFields = new ArrayList<SettingsField>();
		initFields(con);
		return alFields;
	}
	/**
	 * Rebuilds every field, then returns the first one whose ID matches strID. It returns null if
	 * none matches.
	 */
	public SettingsField getSettingByID(UserContext con,String strID) throws SQLException {
		Iterator<SettingsField> iter = getAllFields(con).iterator();
		while(iter.hasNext()){
			
			SettingsField field = iter.next();
			if(NString.equals(strID, field.getFieldID())){
				return field;
			}
		}
		return null;
	}
	void initFields(UserContext con) throws SQLException{
		// Both fields are Y/N checkboxes whose ID is the same as their preference key.
		addField("checkbox", "Y/N", "Pro-rate Lot and Overage values on Partial Release orders", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "PRO_RATE_LOT_OVER_PARTIALS", "N"), "","PRO_RATE_LOT_OVER_PARTIALS",null);
		addField("checkbox", "Y/N", "Payment summary (top down) 'paid sales' adds invoice value and not 1/(comm %)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "TD_PAIDSALES_ADDINV", "N"), "","TD_PAIDSALES_ADDINV",null);
	}
	void addField(String strType,String strValueType,String strPreValue, String strValue, String strPostValue,String strID, JArray jOptions){
		SettingsField field = new SettingsField(strType,strValueType,strPreValue, strValue, strPostValue,strID,jOptions);
		alFields.add(field);
	}
	public JArray getJArray(UserContext con) throws SQLException{
		JArray jre = new JArray();
		Iterator<SettingsField> iter = getAllFields(con).iterator();
		while(iter.hasNext()){
			SettingsField field = iter.next();
			jre.add(field.getJSON());
		}
		return jre;
	}
}
