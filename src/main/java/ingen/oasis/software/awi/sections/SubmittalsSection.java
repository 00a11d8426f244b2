/*
 * Builds the submittal settings as SettingsField objects read from preferences through the user's
 * connection. They come back as a list from getAllFields, as JSON from getJArray, or as a single
 * field from getSettingByID.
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

public class SubmittalsSection{
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static SubmittalsSection one = null;
	public static SubmittalsSection getInstance(){
		if(one==null){
			one = new SubmittalsSection();
		}
		return one;
	}
	/**
	 * Resets the list and rereads every preference on each call, inside a synchronized method.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext con) throws SQLException {
		alFields = new ArrayList<SettingsField>();
		initFields(con);
		return alFields;
	}
	/**
	 * Works by a linear scan over a freshly built list. It returns the first field whose ID
	 * matches, or null.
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
		// MIN_PAGE_MATCH is a number field with no text after the value. The other four fields are
		// Y/N checkboxes whose IDs match their keys.
		addField("textfield", "number", "Min character 'soft match':", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "MIN_PAGE_MATCH", "10"), "","MIN_PAGE_MATCH",null);
		addField("checkbox", "Y/N", "Show unmatched characters in smart highlights", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "SUBMITTALS_SHOW_NOMATCH", "Y"), "","SUBMITTALS_SHOW_NOMATCH",null);
		addField("checkbox", "Y/N", "Enable 'Send Message (email as link)'", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "SUBMITTALS_SEND_LINK", "N"), "","SUBMITTALS_SEND_LINK",null);
		addField("checkbox", "Y/N", "Scan my learned cutsheets before Folio.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "SUBMITTALS_SCAN_ME_FIRST", "N"), "","SUBMITTALS_SCAN_ME_FIRST",null);
		addField("checkbox", "Y/N", "Don't source Folio Sheets.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "SUBMITTALS_NO_FOLIO", "N"), "","SUBMITTALS_NO_FOLIO",null);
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
