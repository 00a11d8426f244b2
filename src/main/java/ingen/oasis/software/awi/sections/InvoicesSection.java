/*
 * Builds the invoice settings page as two lists of SettingsField, general and exports, and returns
 * them as JSON arrays. A single shared instance is created on first use by getInstance. Each
 * getGeneralFields or getExportsFields call replaces the matching list field and refills it,
 * reading every value from CHSC_PREFERENCES at that moment. The add helpers append to whichever
 * list the current build just installed, so they only belong inside the init methods.
 * getSettingByID and the JArray methods each trigger a full rebuild rather than reading the last
 * one.
 */
package ingen.oasis.software.awi.sections;

import ingen.oasis.software.awi.SettingsField;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT_TYPE;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class InvoicesSection{

  /**
   * Holds the general fields from the most recent build; getGeneralFields assigns a fresh list
   * before each fill, so a list handed out earlier is never appended to again.
   */
  ArrayList<SettingsField> alGeneralFields= new ArrayList<SettingsField>();
  /**
   * Exports counterpart of alGeneralFields, replaced and refilled the same way by
   * getExportsFields.
   */
  ArrayList<SettingsField> alExportsFields= new ArrayList<SettingsField>();
  /**
   * Lazily created shared instance; both list fields live on it, which is why the builders lock on
   * it.
   */
  static InvoicesSection one = null;

  public static InvoicesSection getInstance(){
    if (one==null){
      one = new InvoicesSection();
    }
    return one;
  }

  /**
   * Rebuilds the list on every call so values reflect the current preferences; the list is a field
   * of the shared instance, so calls are synchronized to keep concurrent builds apart.
   */
  public synchronized ArrayList<SettingsField> getGeneralFields(UserContext ucontext) throws SQLException{
    alGeneralFields = new ArrayList();
    initGeneralFields(ucontext);
    return alGeneralFields;
  }

  /**
   * Rebuilds the full general list, running one preference read per field plus the payment-type
   * query, then returns the first field whose ID matches, or null if none does; for example
   * "DEFAULT_PAYMENT_TYPE" returns the payment-type combobox.
   */
  public SettingsField getSettingByID(UserContext ucontext, String strID) throws SQLException{

    ArrayList<SettingsField> alSettings = getGeneralFields(ucontext);
    for (SettingsField f: alSettings){

      if (NString.equals(strID, f.getFieldID())){
        return f;
      }

    }
    return null;
  }

  /**
   * The order of the addGeneralField calls is the order of the fields in the output array. Each
   * call passes its preference key twice, once to read the value and once as the field ID, so
   * getSettingByID finds a field by the same key it is stored under.
   */
  void initGeneralFields(UserContext ucontext) throws SQLException{

    addGeneralField("checkbox","Y/N","Show payment ID instead of Check Numbers", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PAYMENTS_SHOW_PAYMENTID","N"),"","PAYMENTS_SHOW_PAYMENTID",null);

    // Reviewer options use the same string for text and value, and the "None" default passed to
    // getPreference matches the first option.
    JArray jReviewer = new JArray();
    JObject jNone = new JObject();
          jNone.set("text","None");
          jNone.set("value","None");
    jReviewer.add(jNone);

    JObject jQuoter = new JObject();
            jQuoter.set("text","Quoter");
            jQuoter.set("value","Quoter");
    jReviewer.add(jQuoter);

    JObject jCSR = new JObject();
            jCSR.set("text","CSR");
            jCSR.set("value","CSR");
    jReviewer.add(jCSR);

    addGeneralField("combobox","options","Default reviewer for new disputes:", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"INVOICE_DEFAULT_REVIEWER","None"),"","INVOICE_DEFAULT_REVIEWER",jReviewer);
    addGeneralField("checkbox","Y/N","Resell Invoice Numbers are editable (Great when reconciling using external accounting package)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"RESELL_INVOICE_NUMBER_EDITABLE","N"),"","RESELL_INVOICE_NUMBER_EDITABLE",null);
    addGeneralField("checkbox","Y/N","Do not ask to create customer invoice when MFG invoice is applied", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"RESELL_NO_AUTO_INVOICE","N"),"","RESELL_NO_AUTO_INVOICE",null);
    addGeneralField("checkbox","Y/N","Do not allow change orders on lines that have been invoiced", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"POLINE_NO_CHANGE_IF_INVOICED","Y"),"","POLINE_NO_CHANGE_IF_INVOICED",null);
    addGeneralField("checkbox","Y/N","Don't ask for shipping details when creating invoices", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"INVOICE_DONT_ASK_SHIP","N"),"","INVOICE_DONT_ASK_SHIP",null);
    addGeneralField("checkbox","Y/N","PO entry date is the invoice date when creating POs 'on the fly'", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PO_ENTRY_IS_INVOICE_DATE","Y"),"","PO_ENTRY_IS_INVOICE_DATE",null);
    addGeneralField("checkbox","Y/N","Invoice all remaining profit early (otherwise, prorate and invoice profit)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"INVOICE_PROFIT_EARLY","N"),"","INVOICE_PROFIT_EARLY",null);
    addGeneralField("checkbox","Y/N","Invoiced as ordered (don't use the MFG invoice to show 'Part of' items)", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"INVOICE_AS_ORDERED","N"),"","INVOICE_AS_ORDERED",null);
    addGeneralField("checkbox","Y/N","Don't warn if orders are over billed", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"NO_OVERBILL_WARNING","N"),"","NO_OVERBILL_WARNING",null);
    addGeneralField("checkbox","Y/N","Don't show shipping details on resell invoices", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"NO_RESELL_INV_SHIPPING","N"),"","NO_RESELL_INV_SHIPPING",null);
    addGeneralField("checkbox","Y/N","Don't check costs against vendor POs", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"DONT_CHECK_VENDOR_COSTS","N"),"","DONT_CHECK_VENDOR_COSTS",null);
    addGeneralField("checkbox","Y/N","Show PO Internal notes when invoice is created or shown", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"SHOW_PO_INOTE_ON_INVOICE","Y"),"","SHOW_PO_INOTE_ON_INVOICE",null);
    addGeneralField("checkbox","Y/N","Don't tax deposit invoices", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"DONT_TAX_DEPOSITS","N"),"","DONT_TAX_DEPOSITS",null);
    addGeneralField("checkbox","Y/N","Use old payment deductions", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"COMACCT_OLD_DEDUCT","N"),"","COMACCT_OLD_DEDUCT",null);
    addGeneralField("checkbox","Y/N","Paycheck: share freight, misc and restock profit", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PAYCHECK_SHARE_INVOICE_ACTIONS","N"),"","PAYCHECK_SHARE_INVOICE_ACTIONS",null);
    addGeneralField("checkbox","Y/N","Paycheck: cap earnings (can not earn more than margin on order).", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"PAYCHECK_CAP_EARNINGS","N"),"","PAYCHECK_CAP_EARNINGS",null);

    // The blank first option has value "", the same as the default passed for
    // DEFAULT_PAYMENT_TYPE, so an unset preference lines up with this entry rather than with a
    // real payment type.
    JArray jaPaymentTypes = new JArray();
    JObject jEmpty = new JObject();
    jEmpty.set("text","");
    jEmpty.set("value","");

    jaPaymentTypes.add(jEmpty);
    CHSC_PAYMENT_TYPE[] chscpt = CHSC_PAYMENT_TYPE.getAllRows(ucontext.getAnyConnection());
    // When getAllRows returns null, the combobox offers only the blank option.
    if (chscpt!=null){
      for (CHSC_PAYMENT_TYPE pt: chscpt){
        JObject jpt = new JObject();
          // The label falls back to the payment type code when the description is blank; a type
          // "CHK" with an empty description is listed as "CHK", while the value is always the
          // code.
          jpt.set("text",!NString.isBlank(pt.getDescription())?pt.getDescription():pt.getPaymentType());
          jpt.set("value",pt.getPaymentType());
        jaPaymentTypes.add(jpt);
      }
    }

    addGeneralField("combobox","options","Default Payment Type:", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"DEFAULT_PAYMENT_TYPE",""),"","DEFAULT_PAYMENT_TYPE",jaPaymentTypes);
    addGeneralField("checkbox","Y/N","Payment: Limit invoice search to two years", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"LIMIT_INVOICES_TO_2_YEARS_IN_PMT","N"),"","LIMIT_INVOICES_TO_2_YEARS_IN_PMT",null);
    addGeneralField("checkbox","Y/N","Payment: Only show invoices not in a closed state", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"SHOW_ONLY_OPEN_INVOICES_IN_PMTS","N"),"","SHOW_ONLY_OPEN_INVOICES_IN_PMTS",null);

  }

  /**
   * Appends to whatever list alGeneralFields currently points at, so it must run inside
   * getGeneralFields' rebuild, which holds the instance lock.
   */
  void addGeneralField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions){

    SettingsField f = new SettingsField(strType, strValueType, strPreValue,strValue,strPostValue,strID,jOptions);
    alGeneralFields.add(f);

  }


  /**
   * Each field is serialized with getJSON in build order. The loop walks the list returned by
   * getGeneralFields, and a later rebuild assigns a new list instead of adding to this one, so
   * iterating outside the lock does not see another build's fields.
   */
  public JArray getGeneralJArray(UserContext ucontext) throws SQLException{

    JArray jre = new JArray();
    ArrayList<SettingsField> al = getGeneralFields(ucontext);
    for (SettingsField f: al){
      jre.add(f.getJSON());
    }
    return jre;

  }

  /**
   * Synchronized on the same instance as getGeneralFields, so a general build and an exports build
   * never run at the same time.
   */
  public synchronized ArrayList<SettingsField> getExportsFields(UserContext ucontext) throws SQLException{
    alExportsFields = new ArrayList();
    initExportsFields(ucontext);
    return alExportsFields;
  }

  /**
   * Three QuickBooks export flags; QB_ExportTax defaults to "Y" and the other two to "N".
   */
  void initExportsFields(UserContext ucontext) throws SQLException{

    addExportsField("checkbox","Y/N","Quick Books: Export tax lines.", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"QB_ExportTax","Y"),"","QB_ExportTax",null);
    addExportsField("checkbox","Y/N","Quick Books: Export manufacturer product type as QB Item", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"QB_USE_PRODUCT_TYPES","N"),"","QB_USE_PRODUCT_TYPES",null);
    addExportsField("checkbox","Y/N","Quick Books: Use catalog number as QB Item", CHSC_PREFERENCES.getPreference(ucontext.getAnyConnection(),"QB_ITEM_IS_CATALOG","N"),"","QB_ITEM_IS_CATALOG",null);

  }

  /**
   * Same contract as addGeneralField, but for alExportsFields during getExportsFields.
   */
  void addExportsField(String strType, String strValueType, String strPreValue, String strValue, String strPostValue, String strID, JArray jOptions){

    SettingsField f = new SettingsField(strType, strValueType, strPreValue,strValue,strPostValue,strID,jOptions);
    alExportsFields.add(f);

  }


  /**
   * Same as getGeneralJArray for the exports list: a fresh rebuild, then one getJSON entry per
   * field in build order.
   */
  public JArray getExportsJArray(UserContext ucontext) throws SQLException{

    JArray jre = new JArray();
    ArrayList<SettingsField> al = getExportsFields(ucontext);
    for (SettingsField f: al){
      jre.add(f.getJSON());
    }
    return jre;

  }



}
