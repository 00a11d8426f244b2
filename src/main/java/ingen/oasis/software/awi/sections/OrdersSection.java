/*
 * Builds the order settings page as one list of SettingsField and serializes it to a JSON array.
 * getInstance hands out a single lazily created instance. getAllFields replaces the list and
 * refills it through initFields, which reads each value from CHSC_PREFERENCES and appends it
 * through addField. getSettingByID and getJArray both start with a full rebuild, so every call
 * reflects the stored preferences at that moment.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class OrdersSection{

  /**
   * Fields from the latest build; getAllFields assigns a new list before each fill, so lists
   * returned earlier stay unchanged.
   */
  ArrayList<SettingsField> alFields= new ArrayList<SettingsField>();
  /**
   * Shared instance created on the first getInstance call; alFields lives on it.
   */
  static OrdersSection one = null;

  public static OrdersSection getInstance(){
    if (one==null){
      one = new OrdersSection();
    }
    return one;
  }

  /**
   * Replaces the list and refills it on each call so current preference values are read; the list
   * lives on the shared instance, so calls are serialized.
   */
  public synchronized ArrayList<SettingsField> getAllFields(UserContext ucontext) throws SQLException{
    alFields = new ArrayList();
    initFields(ucontext);
    return alFields;
  }

  /**
   * Rebuilds every field, with one preference read each, and returns the first whose ID matches
   * strID, or null when none does.
   */
  public SettingsField getSettingByID(UserContext ucontext, String strID) throws SQLException{

    ArrayList<SettingsField> alSettings = getAllFields(ucontext);
    for (SettingsField f: alSettings){

      if (NString.equals(strID, f.getFieldID())){
        return f;
      }

    }
    return null;
  }


  /**
   * Fields are added in display order, and each preference key doubles as the field ID. Keys with
   * the "orders." and "CHSC_PO." prefixes are used verbatim in both places, so lookups must
   * include the prefix.
   */
  void initFields(UserContext ucontext) throws SQLException{

  addField("checkbox","Y/N","Allow duplicate PO numbers - Warning is provided", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"DUPLICATE_POS","Y"),"","DUPLICATE_POS",null);
  addField("checkbox","Y/N","Resell orders default to Lot Billing", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"RESELL_DEFAULT_LOT","Y"),"","RESELL_DEFAULT_LOT",null);
  addField("checkbox","Y/N","Do not copy descriptions from quotes", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_NO_COPY_DESCRIPTION","N"),"","PO_NO_COPY_DESCRIPTION",null);
  addField("checkbox","Y/N","Don't show unit prices on Lot Priced orders", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_LOT_NO_UNITS","N"),"","PO_LOT_NO_UNITS",null);
  addField("checkbox","Y/N","Only use resell forms on buy transactions", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"RESELL_FORM_ONLY","N"),"","RESELL_FORM_ONLY",null);
  addField("checkbox","Y/N","Buy PO number is editable", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"BUY_PONNUM_EDITABLE","N"),"","BUY_PONNUM_EDITABLE",null);
  addField("checkbox","Y/N","Always default order print to office copy", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_DEF_OFFICE_COPY","N"),"","PO_DEF_OFFICE_COPY",null);
  addField("checkbox","Y/N","Don't allow consolidation orders", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_NO_CONSOLIDATION","N"),"","PO_NO_CONSOLIDATION",null);
  addField("checkbox","Y/N","CC assigned customer sales person when emailing customer order", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"orders.CCsales_customer","N"),"","orders.CCsales_customer",null);
  addField("checkbox","Y/N","CC assigned sales accounts when emailing customer order", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"orders.CCsales","N"),"","orders.CCsales",null);
  addField("checkbox","Y/N","Blank quoter allowed", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"ALLOW_BLANK_QUOTERS","N"),"","ALLOW_BLANK_QUOTERS",null);
  addField("checkbox","Y/N","Enable enhanced duplicate PO# detection", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_ENHANCED_DUPLICATES","N"),"","PO_ENHANCED_DUPLICATES",null);
  addField("checkbox","Y/N","Show manufacturer's part number on orders (when available)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"WHSE_SHOW_MFG_PART","N"),"","WHSE_SHOW_MFG_PART",null);
  addField("checkbox","Y/N","Prepare customer copy of order (SendMessage)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"SEND_MESSAGE_CUSTOMER_COPY","Y"),"","SEND_MESSAGE_CUSTOMER_COPY",null);
  addField("checkbox","Y/N","Blank quoter on PO forms (forms only)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"BLANK_PO_QUOTER","N"),"","BLANK_PO_QUOTER",null);
  addField("checkbox","Y/N","Allow mixed case PO numbers", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"MIXED_CASE_PO_NUMBERS","N"),"","MIXED_CASE_PO_NUMBERS",null);
  addField("checkbox","Y/N","Require Ship-to City, State and Zip", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"REQUIRE_CSZ","N"),"","REQUIRE_CSZ",null);
  addField("checkbox","Y/N","Record Sales Account changes", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"ORDER_RECORD_SPLIT_CHANGE","Y"),"","ORDER_RECORD_SPLIT_CHANGE",null);
  addField("checkbox","Y/N","Allow resell orders to create consigned picks", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"INVENTORY_BS_CONSIGNED","N"),"","INVENTORY_BS_CONSIGNED",null);

  // Status options use single-letter values H, R and A. The "A" default passed to getPreference
  // selects "Ask User" when the preference is unset.
  JArray jStatus = new JArray();
    JObject jHold = new JObject();
            jHold.set("text","Hold Status");
            jHold.set("value","H");
    jStatus.add(jHold);

    JObject jRelease = new JObject();
            jRelease.set("text","Released Status");
            jRelease.set("value","R");
    jStatus.add(jRelease);

    JObject jAsk = new JObject();
            jAsk.set("text","Ask User");
            jAsk.set("value","A");
    jStatus.add(jAsk);

  addField("combobox","options","New orders are - By default, orders may begin in 'hold status', 'released status' or the system will ask the user.", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"NEW_ORDER_STATUS","A"),"","NEW_ORDER_STATUS",jStatus);

  // Freight options map Y to "Freight Allowed", N to "Pre-paid & Add" and A to "Ask"; the "N"
  // default selects "Pre-paid & Add".
  JArray jResell = new JArray();
    JObject jFreight = new JObject();
            jFreight.set("text","Freight Allowed");
            jFreight.set("value","Y");
    jResell.add(jFreight);

    JObject jPrepaid = new JObject();
            jPrepaid.set("text","Pre-paid & Add");
            jPrepaid.set("value","N");
    jResell.add(jPrepaid);

    JObject jAskf = new JObject();
            jAskf.set("text","Ask");
            jAskf.set("value","A");
    jResell.add(jAskf);

  addField("combobox","options","New resell orders are - By default, resell orders may be freight allowed or prepaid & add.", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"RESELL_DEFAULT_FREIGHT","N"),"","RESELL_DEFAULT_FREIGHT",jResell);
  // Text fields carry a label before the value and a unit after it. The defaults are strings, so
  // "5" here is passed through as text with "days" as the trailing part.
  addField("textfield","number","Unacknowledged after", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"CHSC_PO.UNACKNOWLEDGED_AFTER","5"),"days","CHSC_PO.UNACKNOWLEDGED_AFTER",null);
  addField("textfield","number","Unscheduled after", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"CHSC_PO.UNSCHEDULED_AFTER","5"),"days","CHSC_PO.UNSCHEDULED_AFTER",null);
  // A default of "0" days applies when no reminder preference is stored.
  addField("textfield","number","Create reminder to check shipping", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"CHSC_PO.AUTO_REMINDER","0"),"days after transmitting an order:","CHSC_PO.AUTO_REMINDER",null);
  // The {ManufacturerName} token in the subject and message defaults is stored as-is; nothing in
  // this class replaces it.
  addField("textfield","text","Subject:", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"CHSC_PO.AUTO_REMINDER_DESC","get {ManufacturerName} shipping status"),"","CHSC_PO.AUTO_REMINDER_DESC",null);
  addField("textfield","text","Message:", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"CHSC_PO.AUTO_REMINDER_NOTE","get {ManufacturerName} shipping status"),"","CHSC_PO.AUTO_REMINDER_NOTE",null);

  }

  /**
   * Appends to the list installed by the current getAllFields call, so it is only meaningful while
   * initFields runs under that method's lock.
   */
  void addField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions){

    SettingsField f = new SettingsField(strType, strValueType, strPreValue,strValue,strPostValue,strID,jOptions);
    alFields.add(f);

  }


  /**
   * Serializes a fresh build: one getJSON entry per field, in the order initFields added them.
   */
  public JArray getJArray(UserContext ucontext) throws SQLException{

    JArray jre = new JArray();
    ArrayList<SettingsField> al = getAllFields(ucontext);
    for (SettingsField f: al){
      jre.add(f.getJSON());
    }
    return jre;

  }


}
