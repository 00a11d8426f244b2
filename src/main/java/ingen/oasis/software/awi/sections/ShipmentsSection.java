/*
 * Builds the shipment settings as SettingsField objects whose values come from preferences read
 * through the user's connection. getAllFields rebuilds the list on each call. getJArray turns it
 * into JSON in the order the fields were added, and getSettingByID picks one field out by its ID.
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

public class ShipmentsSection{
	/**
	 * Holds the fields from the latest getAllFields call. addField appends to it.
	 */
	ArrayList<SettingsField> alFields = new ArrayList<SettingsField>();
	static ShipmentsSection one = null;
	public static ShipmentsSection getInstance(){
		if(one==null){
			one = new ShipmentsSection();
		}
		return one;
	}
	/**
	 * Synchronized, so the reset and refill finish before any other caller can start a rebuild.
	 * Every call rereads the preferences.
	 */
	public synchronized ArrayList<SettingsField> getAllFields(UserContext con) throws SQLException {
		alFields = new ArrayList<SettingsField>();
		initFields(con);
		return alFields;
	}
	/**
	 * Example: passing "SHIP_WINDOW" rebuilds all nine fields and returns the one holding that
	 * preference's value. An ID that matches no field returns null.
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
		// Number fields show a label before the value and a unit after it, for example "Confirm
		// schedule dates", then the value, then "days before the scheduled ship date".
		addField("textfield", "number", "Confirm schedule dates", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "CHECK_SCHEDULE", "0"), "days before the scheduled ship date","CHECK_SCHEDULE",null);
		addField("checkbox", "Y/N", "No acknowledgements - When checked, orders may be 'scheduled' or 'shipped', but not 'acknowledged'.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "NO_ACKNOWLEDGEMENTS", "N"), "","NO_ACKNOWLEDGEMENTS",null);
		addField("checkbox", "Y/N", "Allow free-form shipment data - SCAC codes, warehouse codes and other data may be entered without matching the data table", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "ALLOWINVALIDSHIPDATA", "Y"), "","ALLOWINVALIDSHIPDATA",null);
		addField("textfield", "number", "Schedule is late if", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "LATE_SCHEDULE_NDAYS", "0"), "days after target.","LATE_SCHEDULE_NDAYS",null);
		addField("textfield", "number", "Ship date is late if", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "LATE_SHIPMENT_NDAYS", "0"), "days after target.","LATE_SHIPMENT_NDAYS",null);
		// The literal passed after the key is "45" here. The other day counts on this list pass
		// "0".
		addField("textfield", "number", "Shipment window", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "SHIP_WINDOW", "45"), "days - after which, orders are removed from shipment views (e.g. unshipped)","SHIP_WINDOW",null);
		addField("checkbox", "Y/N", "Protect factories on shipping status reports", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "HIDE_FACTORY_ON_SHIPSTAT", "N"), "","HIDE_FACTORY_ON_SHIPSTAT",null);
		addField("checkbox", "Y/N", "Make all tracking numbers upper case.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "UPPERCASE_TRACKING", "Y"), "","UPPERCASE_TRACKING",null);
		addField("checkbox", "Y/N", "Don't show ACD (Estimated) Dates on customer facing documents", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "NO_ACD_FOR_CUSTOMER", "N"), "","NO_ACD_FOR_CUSTOMER",null);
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
