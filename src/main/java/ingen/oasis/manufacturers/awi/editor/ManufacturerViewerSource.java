/*
 * Backs a manufacturer viewer: setURI resolves the manufacturer record through the user context,
 * and getValue turns display keys into text by mapping stored codes to labels, looking up lead
 * times, phones and territories, or reading the record directly. Helpers list the manufacturer's
 * contacts with their roles and tags, filter attachments to known manufacturer tag keys, and build
 * list models for orders or quotes. setContext must come before setURI, which loads through the
 * context. setPageType must run before getLastDateShown, because dayType starts null. setValue's
 * "newContacts" key links contacts to the manufacturer and commits or rolls back.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.attachments.awi.list.ListFilters;
import ingen.oasis.attachments.awi.list.List_model;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.manufacturers.awi.AllowanceType_model;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_PO_TYPE;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURER_REPED_AT;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public  class   ManufacturerViewerSource   implements    IControlDataForEditor, ActionListener
{

    UserContext             context;
    String                  strURI;
    boolean                 bDirty;
    /**
     * The manufacturer loaded by setURI; most methods dereference it and need setURI to have found
     * a record.
     */
    CHSC_MANUFACTURERS      mfg;
    /**
     * Phone cache filled on the first getPhones call and then reused for every row getPhoneData
     * serves.
     */
    ArrayList<IPhone>       alPhones;
    HashMap<String, ArrayList<CHSC_PO>> alOrders;
    ArrayList<CHSC_PO>      checkPOs;
    ArrayList<CHSC_QUOTE>   checkQuotes;
    HashMap<String, ArrayList<CHSC_QUOTE>>  alQuotes;
    ArrayList<IAttachment>  alOrderAttach;
    ArrayList<IAttachment>  alQuoteAttach;
    /**
     * Period shown on the page ("Week", "Month", "Quarter", "Year" or "All"), set only by
     * setPageType.
     */
    String                  dayType;
    static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");



    public  ManufacturerViewerSource()
    {
        dayType = null;
        bDirty = false;
    }

    @Override
    public void setContext(UserContext context)
    {
        this.context = context;
    }

    @Override
    public UserContext getContext()
    {
        return this.context;
    }

    /**
     * Replaces the manufacturer on each call; mfg becomes whatever the first transaction object of
     * the URI is, cast to a manufacturer, so a URI naming another type fails the cast.
     */
    @Override
    public void setURI(String uri) throws Exception
    {
        strURI = uri;
        URIToObject uto = new URIToObject(strURI);
        mfg = (CHSC_MANUFACTURERS)uto.getFirstTransactionDBO(this.context);
    }

    @Override
    public String getURI()
    {
        return strURI;
    }

    public CHSC_MANUFACTURERS   getManufacturer()
    {
        return  mfg;
    }

    public  boolean hasManufacturer()
    {
        return mfg != null;
    }


    /**
     * Returns null when there is no manufacturer or key; any exception is logged and the value
     * gathered so far (usually null) is returned, so callers never see an exception.
     */
    @Override
    public Object getValue(String key, int rowIndex)
    {
        Object  o = null;
        try
        {
            if(mfg==null || key==null) {
                return o;
            }

            switch(key)
            {
                // Unknown codes break out and return null; a null code makes the String switch
                // throw, which is caught below and also gives null.
                case	"accountRequiredStringValue":
                    String accountRequiredKey = mfg.getAccountRequired();
                    switch(accountRequiredKey)
                    {
                        case "N":
                            return "Warn CSR";
                        case "Y":
                            return "Do Not Allow";
                        case "X":
                            return "Allow Order";
                    }
                    break;

                case	"phoneData":
                    o = getPhoneData(rowIndex);
                    break;
                case	"phones":
                    o = getPhones();
                    break;
                case	"phonesFactory":
                    o = this.getManufacturer();
                    break;
                case	"workgroups":
                    // Territory IDs from the manufacturer's "reped at" rows, comma-joined with any
                    // single quotes stripped.
                    o = NString.removeChars(NString.getCommaSeperated(getWorkgroups()), "'");
                    break;

                case    "Active":
                    // Codes outside Y, N, P, S and R leave o null.
                    String strActive = mfg.get(key);
                    switch(strActive)
                    {
                        case "Y":
                            o = "Active";
                            break;
                        case "N":
                            o = "Inactive";
                            break;
                        case "P":
                            o = "Parent";
                            break;
                        case "S":
                            o = "Parent (Shown)";
                            break;
                        case "R":
                            o = "Reference";
                            break;
                    }
                    break;

                case    "DefaultLampManufacturer":
                    o = NString.convertBooleanToString(mfg.isDefaultLampManufacturer());
                    break;

                case    "MiscSubmittalManufacturer":
                    o = NString.convertBooleanToString(mfg.isMiscSubmittalCatalog());
                    break;

                case    "FormCode":
                    // Only the code "1" yields "F2018"; any other value, including a missing one,
                    // yields "Legacy".
                    String strCode = mfg.get(key);
                    if (NString.equals(strCode, "1"))
                        o = "F2018";
                    else
                        o = "Legacy";
                    break;

                // Each lead-time key reads the manufacturer's PO type row for a different type
                // number (1 to 7); a missing row shows "-".
                case    "ProjectLeadTime":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  1);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "StockLeadTime":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  2);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "EDILead":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  3);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "DailyLead":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  4);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "SampleLead":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  5);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "InventoryRestockLead":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  6);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;
                case    "DistributorSaleLead":{
                    CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(context.getAnyConnection(), mfg.getManufacturerID(),  7);
                    if(type!=null) {
                        o = type.getLeadTime();
                    }
                    else
                    {
                        o="-";
                    }
                }break;

                case    "AllowanceType":
                    o = getAllowanceType();
                    break;

                case    "SendRawData":
                    // Normalises whatever the record stores into a plain "Y" or "N".
                    boolean bSendRawData = NString.convertStringToBoolean(mfg.getSendRawData());
                    o = bSendRawData ? "Y" : "N";
                    break;

                default:
                    // Any other key is read straight from the record, with "-" for a null value.
                    o = getValueFromMfgObject(key);
                    break;
            }
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return  o;
    }

    @Override
    public void setValue(String key, int nRow, Object value)
    {
        try
        {
            if(mfg != null) {
                switch(key)
                {
                    // The value is a semicolon-separated list of "dbid:id" contact references, the
                    // same shape getContactURI produces after "contact:".
                    case    "newContacts":
                    {
                        saveNewContacts((String) value);
                        // The commit runs after all contacts are saved; one failed save rolls back
                        // the ones saved before it.
                        context.commit();
                    }
                    default:
                        break;
                }
            }
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
            try
            {
                context.rollback();
            }
            catch(SQLException exRollback)
            {
                Debug.getInstance().log(exRollback);
            }
        }
    }

    @Override
    public void    actionPerformed(ActionEvent e) {

    }

    @Override
    public String isDataValid()
    {
        return null;
    }

    @Override
    public boolean isDirty()
    {
        return bDirty;
    }

    @Override
    public void startChanges()
    {
    }

    @Override
    public void endChanges()
    {
    }

    @Override
    public boolean  save() throws Exception
    {
        mfg.save(this.context.getAnyConnection());
        bDirty = false;
        return true;
    }

    /**
     * Keeps only the manufacturer's attachments whose tag key equals a manufacturer key name, in
     * attachment order; the inner break stops one attachment being added twice when key names
     * repeat.
     */
    public List<IAttachment>   getUserTags() throws Exception
    {
        ArrayList<IAttachment> alKeys = new ArrayList<>();
        CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(context.getAnyConnection());
        ArrayList<IAttachment> alAtts = CHSC_MANUFACTURER_ATTACHMENTS.getManufacturerAttachments(context, mfg.getManufacturerID());
        for(IAttachment att : alAtts)
        {
            for(CHSC_ATTACHMENT_KEYS key : keys)
            {
                if(NString.equals(key.getKeyName(), att.getTagKey()))
                {
                    alKeys.add(att);
                    break;
                }
            }
        }
        return alKeys;
    }

    /**
     * One entry per "reped at" row, so duplicate territory rows give duplicate entries; an empty
     * list when there are none.
     */
    public  ArrayList<String> getWorkgroups() throws SQLException
    {
        ArrayList<String> al = new ArrayList<>();
        CHSC_MANUFACTURER_REPED_AT[] repped = CHSC_MANUFACTURER_REPED_AT.getForManufacturer(context.getAnyConnection(), mfg.getManufacturerID());
        for(CHSC_MANUFACTURER_REPED_AT rep : repped)
        {
            al.add(rep.getTerritoryID());
        }
        return al;
    }

    public  ArrayList<IPhone>   getPhones() throws Exception
    {
        if(alPhones==null)
            alPhones = mfg.getPhoneNumbers(context.getAnyConnection());
        return alPhones;
    }

    /**
     * Gives an empty list rather than failing when no manufacturer is loaded.
     */
    public  ArrayList<CHSC_CONTACTS>    getContacts() throws SQLException
    {
        ArrayList<CHSC_CONTACTS> al = new ArrayList<>();
        if(mfg != null) {
            CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getManufacturerContacts(context, mfg.getManufacturerID(), true);
            al.addAll(Arrays.asList(contacts));
        }
        return al;
    }

    /**
     * Builds "contact:<dbid>:<id>", e.g. DBID "A" and ID 12 give "contact:A:12".
     */
    public  String  getContactURI(CHSC_CONTACTS contact)
    {
        return "contact:"+contact.getDBID()+":"+contact.getContactID();
    }

    /**
     * Entries with a blank value are skipped and each kept entry ends with "; ", e.g. keys K1=v1
     * and K2 (blank) give "K1 = v1; ".
     */
    public String getContactTags(CHSC_CONTACTS contact) throws SQLException
    {
        CHSC_CONTACT_ATTACHMENTS[] atts = CHSC_CONTACT_ATTACHMENTS.getKeys(context, contact.getDBID(), contact.getContactID());
        String str = "";
        for(CHSC_CONTACT_ATTACHMENTS att : atts)
        {
            if(!NString.isBlank(att.getTagValue()))
                str += att.getTagKey()+" = " + att.getTagValue()+"; ";
        }
        return str;
    }

    /**
     * A contact matches a role only when both its numeric ID and its DBID equal those stored on
     * the manufacturer; the same rule holds for the three checks below.
     */
    public boolean isCSR(CHSC_CONTACTS contact)
    {
        int nContactID = contact.getContactID();
        String strContactDBID = contact.getDBID();
        return nContactID==mfg.getCSRContactID() && NString.equals(strContactDBID, mfg.getCSRContactDBID());
    }
    public boolean isQuoter(CHSC_CONTACTS contact)
    {
        int nContactID = contact.getContactID();
        String strContactDBID = contact.getDBID();
        return nContactID==mfg.getQuoterContactID() && NString.equals(strContactDBID, mfg.getQuoterContactDBID());
    }
    public boolean isAccounting(CHSC_CONTACTS contact)
    {
        int nContactID = contact.getContactID();
        String strContactDBID = contact.getDBID();
        return nContactID==mfg.getAccountingContactID() && NString.equals(strContactDBID, mfg.getAccountingContactDBID());
    }
    public boolean isRMA(CHSC_CONTACTS contact)
    {
        int nContactID = contact.getContactID();
        String strContactDBID = contact.getDBID();
        return nContactID==mfg.getRMAContactID() && NString.equals(strContactDBID, mfg.getRMAContactDBID());
    }
    /**
     * Joins matching roles in the fixed order CSR, Quoter, Accounting, RMA; a contact that is
     * Quoter and RMA gives "Quoter, RMA", and one with no role gives "".
     */
    public  String getRoleString(CHSC_CONTACTS contact)
    {
        String roles = "";
        if(isCSR(contact))
        {
            roles += "CSR";
        }
        if(isQuoter(contact))
        {
            if(!NString.isBlank(roles))
                roles += ", ";
            roles += "Quoter";
        }
        if(isAccounting(contact))
        {
            if(!NString.isBlank(roles))
                roles += ", ";
            roles += "Accounting";
        }
        if(isRMA(contact))
        {
            if(!NString.isBlank(roles))
                roles += ", ";
            roles += "RMA";
        }
        return roles;
    }

    /**
     * Orders and quotes get the same model, built with the object in both positions and empty
     * filters; any other object gives null.
     */
    public List_model getAttModel(Object o) throws Exception{
        List_model model = null;
        if(o instanceof CHSC_PO){
            CHSC_PO dbo = (CHSC_PO)o;
            ListFilters lfs = new ListFilters("");
            model = new List_model( this.context, dbo, dbo, lfs);
        }
        else if(o instanceof CHSC_QUOTE){
            CHSC_QUOTE dbo = (CHSC_QUOTE)o;
            ListFilters lfs = new ListFilters("");
            model = new List_model( this.context, dbo, dbo, lfs);
        }
        return model;
    }

    /**
     * Gives the start of the shown period as now minus one week, month, three months or a year,
     * formatted like "Mon Jan 05, 2015"; "All" is returned as is and any other dayType gives null.
     */
    public String getLastDateShown(){
        String date = null;
        Date endDate = null;
        Calendar cal = new GregorianCalendar();
        // A String switch on a null dayType throws NullPointerException, so setPageType has to run
        // first.
        switch (this.dayType){
            case "Week":
                cal.add(Calendar.DAY_OF_MONTH, -7);
                endDate = cal.getTime();
                date = mdf.format(endDate);

                break;
            case "Month":
                cal.add(Calendar.MONTH, -1);
                endDate = cal.getTime();
                date = mdf.format(endDate);
                break;
            case "Quarter":
                cal.add(Calendar.MONTH, -3);
                endDate = cal.getTime();
                date = mdf.format(endDate);
                break;
            case "Year":
                cal.add(Calendar.YEAR, -1);
                endDate = cal.getTime();
                date = mdf.format(endDate);
                break;
            case "All":
                date = "All";
                break;
        }
        return date;
    }

    /**
     * Reads the period token from the URI, checking week, month, quarter, year and all in that
     * order; with no token it appends ":week" and defaults to Week.
     */
    public void setPageType(){
        String uri = getURI();
        if(uri.contains(":week")){
            this.dayType = "Week";
        }
        else if(uri.contains(":month")){
            this.dayType = "Month";
        }
        else if(uri.contains(":quarter")){
            this.dayType =  "Quarter";
        }
        else if(uri.contains(":year")){
            this.dayType = "Year";
        }else  if(uri.contains(":all")){
            this.dayType = "All";
        }
        else{
            uri+=":week";
            this.dayType = "Week";
        }
        try{
            // Re-running setURI reloads the manufacturer from the possibly extended URI, so mfg is
            // replaced here.
            this.setURI(uri);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Steps the period one size larger, e.g. "...:month" becomes "...:quarter"; ":all" stays, and
     * a URI without a token gets ":month".
     */
    public String getShowMoreURI(){
        String uri = getURI();
        if(uri.contains(":week")){
            // String.replace swaps every occurrence of the token, not just the first.
            uri = uri.replace(":week",":month");
        }
        else if(uri.contains(":month")){
            uri = uri.replace(":month",":quarter");
        }
        else if(uri.contains(":quarter")){
            uri = uri.replace(":quarter",":year");
        }
        else if(uri.contains(":year")){
            uri = uri.replace(":year",":all");
        }
        else if(uri.contains(":all")){

        }
        else {
            uri+=":month";
        }
        return uri;
    }

    /**
     * Steps the period one size smaller, e.g. "...:all" becomes "...:year"; ":week" stays, and a
     * URI without a token gets ":week".
     */
    public String getShowLessURI(){
        String uri = getURI();
        if(uri.contains(":week")){

        }
        else if(uri.contains(":month")){
            uri = uri.replace(":month",":week");
        }
        else if(uri.contains(":quarter")){
            uri = uri.replace(":quarter",":month");
        }
        else if(uri.contains(":year")){
            uri = uri.replace(":year",":quarter");
        }
        else if(uri.contains(":all")){
            uri = uri.replace(":all",":year");
        }
        else {
            uri+=":week";
        }
        return uri;
    }

    /**
     * Swaps whichever period token is present for ":all", or appends ":all" when none is found.
     */
    public String getAllURI(){
        String uri = getURI();
        if(uri.contains(":week")){
            uri = uri.replace(":week",":all");
        }
        else if(uri.contains(":month")){
            uri = uri.replace(":month",":all");
        }
        else if(uri.contains(":quarter")){
            uri = uri.replace(":quarter",":all");
        }
        else if(uri.contains(":year")){
            uri = uri.replace(":year",":all");
        }
        else if(uri.contains(":all")){
        }
        else {
            uri+=":all";
        }
        return uri;
    }

    public String getDayType() {
        return dayType;
    }

    private Object getValueFromMfgObject(String key)
    {
        Object	value = this.getManufacturer().get(key);
        if (value == null)
        {
            return "-";
        }
        return value;
    }

    /**
     * rowIndex must lie within the phone list; an index out of range throws, which getValue
     * catches and turns into null.
     */
    private Object getPhoneData(int rowIndex) throws Exception
    {
        ArrayList<IPhone> phones = this.getPhones();
        if (phones != null)
        {
            IPhone			phone = phones.get(rowIndex);
            StringBuilder	phoneData = new StringBuilder();
            phoneData.append(phone.getPhoneNumber());
            // The extension is appended after a space unless it is blank, "." or "-", e.g.
            // "5550100" with extension "12" gives "5550100 12".
            if (!NString.isBlank(phone.getExtension()) && !(phone.getExtension().equals(".")) && !(phone.getExtension().equals("-")))
                phoneData.append(" ").append(phone.getExtension());
            return phoneData.toString();
        }
        return "-";
    }

    /**
     * Maps codes N, W, B, A and 2 to positions 0 to 4 of the shared allowance type list; an
     * unknown code falls back to position 0, while a null code throws in the switch and getValue
     * returns null.
     */
    private Object getAllowanceType()
    {
        String	allowanceTypeCode = this.getManufacturer().getAllowanceType();
        switch (allowanceTypeCode)
        {
            case "N":
                return AllowanceType_model.ALLOWANCE_TYPES[0];
            case "W":
                return AllowanceType_model.ALLOWANCE_TYPES[1];
            case "B":
                return AllowanceType_model.ALLOWANCE_TYPES[2];
            case "A":
                return AllowanceType_model.ALLOWANCE_TYPES[3];
            case "2":
                return AllowanceType_model.ALLOWANCE_TYPES[4];
            default:
                // Do not break here, simply return N position
        }
        return AllowanceType_model.ALLOWANCE_TYPES[0];
    }

    /**
     * Each entry is prefixed with "contact:" and resolved; entries that resolve to nothing are
     * skipped. Resolved contacts are re-pointed at this manufacturer and saved, but not committed
     * here; the caller commits.
     */
    private void saveNewContacts(String contactsIdsString) throws SQLException
    {
        String		contactIdsStringCopy = contactsIdsString;
        if (NString.isBlank(contactIdsStringCopy))
            return;
        List<String>	contactsIdsList = NString.splitBySemiColonToList(contactIdsStringCopy);
        for (String contactIds : contactsIdsList)
        {
            String				contactUri = "contact:" + contactIds;
            URIToObject         uto = new URIToObject(contactUri);
            DBObject            dbo = uto.getFirstTransactionDBO(this.getContext());
            if (dbo != null)
            {
                CHSC_CONTACTS   contactDbo = (CHSC_CONTACTS)dbo;
                contactDbo.setManufacturerID(this.getManufacturer().getManufacturerID());
                contactDbo.save(this.getContext().getAnyConnection());
            }
        }
    }

    /**
     * Clears the contact's manufacturer link, saves it and commits at once, separate from any
     * other pending changes.
     */
    private void dereferenceContact(UserContext context, CHSC_CONTACTS contactDbo) throws SQLException
    {
        contactDbo.setManufacturerID(null);
        contactDbo.save(context.getAnyConnection());
        context.commit();
    }

}
