/*
 * Builds the settings shown on three tabs for the projects section: general, money and printing.
 * Each tab has its own list field, a synchronized getAll method that empties the list and refills
 * it, an init method that reads preferences through the user's connection, and an add method that
 * appends to that list. The JSON getters call the matching getAll method and convert each
 * SettingsField with getJSON, in the order the init method added them. All three lists live on the
 * one shared instance that getInstance returns.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class ProjectsSection{
	/**
	 * The shared instance. It stays null until the first getInstance call creates it.
	 */
	static ProjectsSection one = null;
	/**
	 * Lazily creates one shared instance; the check and assignment are synchronized, so only one
	 * is ever built.
	 */
	public static synchronized ProjectsSection getInstance(){
		if(one==null){
			one = new ProjectsSection();
		}
		return one;
	}
	
	/**
	 * Holds the general tab's fields between the reset in getAllGeneralFields and its return.
	 * addGeneralField appends to whatever list this field holds at the time.
	 */
	ArrayList<SettingsField> alGeneralFields = new ArrayList<SettingsField>();
	/**
	 * Replaces the list before calling initGeneralFields, so fields never pile up across calls and
	 * every call reads the preferences again. The method is synchronized, so two callers cannot
	 * add into the same list at once. The list a caller gets back is complete and is not touched
	 * by later calls, because each call assigns a new list.
	 */
	public synchronized ArrayList<SettingsField> getAllGeneralFields(UserContext con) throws SQLException {
		alGeneralFields = new ArrayList<SettingsField>();
		initGeneralFields(con);
		return alGeneralFields;
	}
	/**
	 * Each field's value is the stored preference for its key, read with the literal that follows
	 * the key, such as "5" for QBB_EXPIRES_IN_DAYS. The key is also passed as the field ID, so a
	 * field's ID names the preference it shows. The order of these calls sets the order of the
	 * fields in the JSON array.
	 */
	void initGeneralFields(UserContext con) throws SQLException{
		addGeneralField("textfield", "number", "Expire bid board items", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QBB_EXPIRES_IN_DAYS", "5"), "days after bid date","QBB_EXPIRES_IN_DAYS",null);
		addGeneralField("checkbox", "Y/N", "Show projects application only (suppress quotes)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "PROJECTS_ONLY", "N"), "","PROJECTS_ONLY",null);
		addGeneralField("checkbox", "Y/N", "Show bid dates in project tabs", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "PROJECTS_SHOW_BIDDATE", "Y"), "","PROJECTS_SHOW_BIDDATE",null);
		addGeneralField("textfield", "number", "Days from bid date to expiration date:", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_EXPIRES_IN_DAYS", "30"), "","QUOTE_EXPIRES_IN_DAYS",null);
		addGeneralField("checkbox", "Y/N", "Default projects to 'specified' (otherwise, default is non-specified)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "DEFAULT_SPECIFIED", "N"), "","DEFAULT_SPECIFIED",null);
		addGeneralField("checkbox", "Y/N", "Auto add contractor counts to selected 'winning' customer", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_AUTO_ADD_COUNTS", "N"), "","QUOTE_AUTO_ADD_COUNTS",null);
		// Combobox choices are objects with a display "text" and a stored "value". The preference
		// value selects the entry whose value matches it.
		JArray jPNameOptions = new JArray();
		{
			// Each choice is built in its own block, so the name jCheck can be reused without
			// clashing.
			JObject jCheck = new JObject();
			jCheck.set("text","Check name, alias and phase");
			jCheck.set("value","N");
			jPNameOptions.add(jCheck);
		}
		{
			JObject jCheck = new JObject();
			jCheck.set("text","Check name and alias only");
			jCheck.set("value","P");
			jPNameOptions.add(jCheck);
		}
		{
			JObject jCheck = new JObject();
			jCheck.set("text","Don't check");
			jCheck.set("value","Y");
			jPNameOptions.add(jCheck);
		}
		// On this key, "Y" turns the scan off and "P" limits it to name and alias. The literal "N"
		// matches the full check.
		addGeneralField("combobox", "options", "Project name duplicate scan:", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "NO_PROJECT_DUP_SCAN", "N"), "", "NO_PROJECT_DUP_SCAN",jPNameOptions);
		addGeneralField("checkbox", "Y/N", "Copy customers on 'New Phase Like'", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "NEW_PHASE_COPY_CUSTOMER", "N"), "","NEW_PHASE_COPY_CUSTOMER",null);
		addGeneralField("checkbox", "Y/N", "Copy customers during 'New Bid Like' operations", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "CHSC_QUOTE.CopyCustomers", "N"), "","CHSC_QUOTE.CopyCustomers",null);
		addGeneralField("checkbox", "Y/N", "Don't close old bids on new bid like (WILL AFFECT CUSTOMER SUCCESS REPORTING)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "DONT_CLOSE_OLD_BIDS", "N"), "","DONT_CLOSE_OLD_BIDS",null);
		addGeneralField("checkbox", "Y/N", "Show net profit (less rep's commission and overage) in totals. (MFG Version only.)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_MFG_NET_PROFIT", "N"), "","QUOTE_MFG_NET_PROFIT",null);
		addGeneralField("checkbox", "Y/N", "Orders created from projects are 'lot net' billed.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_PO_LOT_DEFAULT", "Y"), "","QUOTE_PO_LOT_DEFAULT",null);
		addGeneralField("checkbox", "Y/N", "Default new projects to show on Bid Board", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "AUTO_SHOW_ON_BIDBOARD", "N"), "","AUTO_SHOW_ON_BIDBOARD",null);
	}
	/**
	 * Takes arguments in the SettingsField constructor's order: control type, value type, label
	 * before the value, value, text after it, ID and combobox options. Options are null for
	 * anything that is not a combobox.
	 */
	void addGeneralField(String strType,String strValueType,String strPreValue, String strValue, String strPostValue,String strID, JArray jOptions){
		SettingsField field = new SettingsField(strType,strValueType,strPreValue, strValue, strPostValue,strID,jOptions);
		alGeneralFields.add(field);
	}
	/**
	 * Goes through getAllGeneralFields, so it rebuilds the fields from the preferences on every
	 * call.
	 */
	public JArray getGeneralJArray(UserContext con) throws SQLException{
		JArray jre = new JArray();
		Iterator<SettingsField> iter = getAllGeneralFields(con).iterator();
		while(iter.hasNext()){
			SettingsField field = iter.next();
			jre.add(field.getJSON());
		}
		return jre;
	}
	//new sheet tab===========================
	ArrayList<SettingsField> alMoneyFields = new ArrayList<SettingsField>();
	/**
	 * Works the same way as getAllGeneralFields, but for the money tab's list.
	 */
	public synchronized ArrayList<SettingsField> getAllMoneyFields(UserContext con) throws SQLException {
		alMoneyFields = new ArrayList<SettingsField>();
		initMoneyFields(con);
		return alMoneyFields;
	}
	void initMoneyFields(UserContext con) throws SQLException{
		// Value "0" stands for the sell price and "1" to "3" for the customer price levels. These
		// are the choices for QUOTE_DEFAULT_LEVEL.
		JArray jCustomerOptions = new JArray();
		{
			JObject jSell = new JObject();
			jSell.set("text","Sell Price");
			jSell.set("value","0");
			jCustomerOptions.add(jSell);
		}
		{
			JObject j1 = new JObject();
			j1.set("text","Level 1");
			j1.set("value","1");
			jCustomerOptions.add(j1);
		}
		{
			JObject j2 = new JObject();
			j2.set("text","Level 2");
			j2.set("value","2");
			jCustomerOptions.add(j2);
		}
		{
			JObject j3 = new JObject();
			j3.set("text","Level 3");
			j3.set("value","3");
			jCustomerOptions.add(j3);
		}
		addMoneyField("combobox", "options", "Default customer price level:", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_DEFAULT_LEVEL", "0"), "", "QUOTE_DEFAULT_LEVEL",jCustomerOptions);
		
		// The preference is read once because two checkboxes are built from it.
		String strVal = CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_OBASE_COPIES", "N");
		addMoneyField("checkbox", "Y/N", "OBase copies to Sell", strVal, "","QUOTE_OBASE_COPIES",null);
		// copying to level 3 is stored as the value "3" of the same preference
		String strCopyVal = "N";
		// Example: if the stored value is "3", the level 3 box gets "Y" and the sell box gets "3"
		// unchanged. If the stored value is "Y" or "N", the level 3 box gets "N".
		if(NString.equals(strVal,"3")){
			strCopyVal = "Y";
		}

		// The ID QUOTE_OBASE_COPIES_3 is never read as a preference key. Its value comes only from
		// QUOTE_OBASE_COPIES.
		addMoneyField("checkbox", "Y/N", "OBase copies to Level 3", strCopyVal, "","QUOTE_OBASE_COPIES_3",null);
		
		addMoneyField("checkbox", "Y/N", "Lock base and cost on resell lines", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "LOCK_BASE_N_COST", "N"), "","LOCK_BASE_N_COST",null);
		addMoneyField("checkbox", "Y/N", "Unassigned money stops order entry", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_ERRORS_BLOCK", "Y"), "","QUOTE_ERRORS_BLOCK",null);
		addMoneyField("checkbox", "Y/N", "Use customer specific pricing when winning customer is selected", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "PROJECT_PRICE_WIN_CUST", "Y"), "","PROJECT_PRICE_WIN_CUST",null);
	}
	/**
	 * Appends to the current money list. It should only be reached through getAllMoneyFields,
	 * after the list has been reset.
	 */
	void addMoneyField(String strType,String strValueType,String strPreValue, String strValue, String strPostValue,String strID, JArray jOptions){
		SettingsField field = new SettingsField(strType,strValueType,strPreValue, strValue, strPostValue,strID,jOptions);
		alMoneyFields.add(field);
	}
	/**
	 * Produces one JSON entry per money field, in the order initMoneyFields added them.
	 */
	public JArray getMoneyJArray(UserContext con) throws SQLException{
		JArray jre = new JArray();
		Iterator<SettingsField> iter = getAllMoneyFields(con).iterator();
		while(iter.hasNext()){
			SettingsField field = iter.next();
			jre.add(field.getJSON());
		}
		return jre;
	}
	//new sheet tab=========================
	ArrayList<SettingsField> alPrintingFields = new ArrayList<SettingsField>();
	/**
	 * Works the same way as the other getAll methods: reset the list, then reread every printing
	 * preference.
	 */
	public synchronized ArrayList<SettingsField> getAllPrintingFields(UserContext con) throws SQLException {
		alPrintingFields = new ArrayList<SettingsField>();
		initPrintingFields(con);
		return alPrintingFields;
	}
	/**
	 * Every printing field is a Y/N checkbox. Each ID equals the key its value is read from,
	 * including the dotted "quotes2." keys.
	 */
	void initPrintingFields(UserContext con) throws SQLException{
		addPrintingField("checkbox", "Y/N", "Create office copy when quoting customer", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_AUTO_OFICCE_COPY", "N"), "","QUOTE_AUTO_OFICCE_COPY",null);
		addPrintingField("checkbox", "Y/N", "Show component units (not extended quantities)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_SHOW_UNITS", "N"), "","QUOTE_SHOW_UNITS",null);
		addPrintingField("checkbox", "Y/N", "Quote lamps (by default)", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_QUOTE_LAMPS", "Y"), "","QUOTE_QUOTE_LAMPS",null);
		addPrintingField("checkbox", "Y/N", "Don't 'merge brands' on quote breakouts.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "DONT_MERGE_BRANDS", "N"), "","DONT_MERGE_BRANDS",null);
		addPrintingField("checkbox", "Y/N", "Hide manufacturer on resell items on breakout print", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_HIDE_RS_BRAND", "Y"), "","QUOTE_HIDE_RS_BRAND",null);
		addPrintingField("checkbox", "Y/N", "Hide manufacturer on resell items for all prints", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_HIDE_RS_BRAND_ALL", "Y"), "","QUOTE_HIDE_RS_BRAND_ALL",null);
		addPrintingField("checkbox", "Y/N", "Don't ask to become quoter when printing quote", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "QUOTE_ASK_2B_QUOTER", "N"), "","QUOTE_ASK_2B_QUOTER",null);
		addPrintingField("checkbox", "Y/N", "Check 'Draft Only' (quotes)",CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "DRAFTONLYBYDEFAULT", "Y"), "","DRAFTONLYBYDEFAULT",null);
		addPrintingField("checkbox", "Y/N", "CC assigned sales accounts when emailing customer quote", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "quotes2.CCsales", "Y"), "","quotes2.CCsales",null);
		addPrintingField("checkbox", "Y/N", "CC assigned customer sales person when emailing customer quote", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "quotes2.CCsales_customer", "Y"), "","quotes2.CCsales_customer",null);
		addPrintingField("checkbox", "Y/N", "Always show  manufacturer freight terms - even with unassigned profit / overage.", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "quotes2.AlwaysMFGFreight", "N"), "","quotes2.AlwaysMFGFreight",null);
		addPrintingField("checkbox", "Y/N", "Quote multiple customers at once", CHSC_PREFERENCES.getPreference(con.getAnyConnection(), "MULTI_QUOTE", "N"), "","MULTI_QUOTE",null);
		
	}
	/**
	 * Appends to the current printing list.
	 */
	void addPrintingField(String strType,String strValueType,String strPreValue, String strValue, String strPostValue,String strID, JArray jOptions){
		SettingsField field = new SettingsField(strType,strValueType,strPreValue, strValue, strPostValue,strID,jOptions);
		alPrintingFields.add(field);
	}
	/**
	 * Rebuilds the printing fields and returns them as JSON in the order they were added.
	 */
	public JArray getPrintingJArray(UserContext con) throws SQLException{
		JArray jre = new JArray();
		Iterator<SettingsField> iter = getAllPrintingFields(con).iterator();
		while(iter.hasNext()){
			SettingsField field = iter.next();
			jre.add(field.getJSON());
		}
		return jre;
	}
}
