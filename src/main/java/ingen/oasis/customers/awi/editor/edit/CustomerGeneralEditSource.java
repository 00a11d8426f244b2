/*
 * Backs a customer edit form, where the editor reads each field by name through getValue and
 * writes it back through setValue. setURI loads the customer record from the URI. If the URI
 * carries an enableAE or disableAE marker, setURI also stores the auto-email tag attachment at
 * once and removes the marker. Plain fields go straight into the record, while phones, aliases,
 * workgroups and alternate roles are held in fields until save writes them after the record
 * itself. Search tags live in a model that is loaded on first use. A "Save" action runs save, then
 * either moves to the customer's page or shows the error in a banner control.
 */
package ingen.oasis.customers.awi.editor.edit;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.customers.awi.editor.model.SearchTags_model;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_SALES_STAGE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_CUSTOMER_RANK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALTERNATEROLE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.script.ScriptException;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class CustomerGeneralEditSource implements IControlDataForEditor, ActionListener {

    /**
     * Session used for every database read and write in this class, including the commits in save
     * and setAutoEmail.
     */
    UserContext context;
    /**
     * URI of the customer being edited; after setURI has handled an auto-email marker, the marker
     * is no longer part of it.
     */
    String strURI;
    /**
     * Set only when setValue receives a changed phone list, and cleared after a successful save,
     * so edits to other fields never make isDirty true.
     */
    boolean bDirty = false;
    /**
     * Record being edited; getCustomer creates a new one when the URI yields none.
     */
    CHSC_DISTRIBUTORS dist;
    /**
     * Pending phone list; while null, save leaves the stored phones alone.
     */
    ArrayList<IPhone> alPhones;
    /**
     * Used as both the tag key and the file name of the auto-email attachment.
     */
    static final String CFG_DISABLE_CUSTOMER = "AUTOEMAIL_DISABLE_CUSTOMER";
    /**
     * Toggle action chosen as a side effect of reading the EnableDisableCustomer field; empty
     * until that field has been read.
     */
    String strDisable = "";

    /**
     * Auto-email tag attachment of this customer, or null when none exists yet; setAutoEmail
     * creates it on demand.
     */
    CHSC_DISTRIBUTOR_ATTACHMENTS autoEmailAtt;

    /**
     * Null means the editor never set the value, so save skips writing it; the same holds for
     * workgroups and alternateRoles.
     */
    private String aliases = null;
    private String workgroups = null;
    private String alternateRoles = null;
    /**
     * Set by save when it refuses to save, or by actionPerformed when save throws, and then shown
     * in the banner.
     */
    private String strErrorMessage = "";
    /**
     * Search tag model, built and loaded once by getSearchTagModel.
     */
    SearchTags_model tags;

    /**
     * @param context the context to set
     */
    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    /**
     * @return the context
     */
    @Override
    public UserContext getContext() {
        return context;
    }

    /**
     * Goes through getCustomer, so when the URI resolves to nothing a new record is created and
     * the attachment lookup still runs. A failure during the lookup or the toggle is only logged,
     * so setURI still finishes with the record loaded.
     */
    @Override
    public void setURI(String uri) throws Exception {

        this.strURI = uri;

        URIToObject uto = new URIToObject(strURI);
        dist = (CHSC_DISTRIBUTORS) uto.getFirstTransactionDBO(context);

        if (getCustomer() != null) {
            try {
                autoEmailAtt = CHSC_DISTRIBUTOR_ATTACHMENTS.getTagAttachment(context, getCustomer().getDistributorID(), CFG_DISABLE_CUSTOMER);
                // For example a URI ending ":enableAE" calls setAutoEmail("enableAE"), which
                // stores "N" and commits. The marker is then removed, so getURI, and any page
                // built from it, no longer carries it.
                if (strURI.contains("enableAE")) {
                    setAutoEmail("enableAE");
                    strURI = strURI.replaceAll(":enableAE", "");
                } else if (strURI.contains("disableAE")) {
                    setAutoEmail("disableAE");
                    strURI = strURI.replaceAll(":disableAE", "");
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    @Override
    public String getURI() {
        return strURI;
    }

    /**
     * Creates the record on demand. If the factory throws, the error is logged and null is
     * returned, which is why callers test for null before use.
     */
    public CHSC_DISTRIBUTORS getCustomer() {
        if (dist == null) {
            try {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().newCHSC_DISTRIBUTORS(context);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return dist;
    }

    public boolean hasCustomer() {
        return getCustomer() != null;
    }

    /**
     * Maps a field name to the value the form shows. A blank name, a missing record, or any
     * exception (which is logged) gives null. Names that start with SearchTag_ are handled by the
     * search tag model.
     */
    @Override
    public Object getValue(String fieldName, int nRow) {
        Object o = null;
        try {

            if (getCustomer() != null && !NString.isBlank(fieldName)) {
                if (fieldName.startsWith("SearchTag_")) {
                    o = getSearchTagValue(fieldName);
                } else {
                    switch (fieldName) {
                        case "workgroups":
                            o = getWorkgroups();
                            // A customer with no workgroups, such as a new one, shows the user's
                            // assigned territory instead.
                            if (o == null || NString.isBlank(o.toString())) {
                                o = context.getAssignedTerritoryID();
                            }
                            break;
                        case "phones":
                            // Hands out a shallow copy, so adding or removing entries in the
                            // editor does not change the list object the record returned.
                            o = getCustomer().getPhoneNumbers(context.getAnyConnection()).clone();
                            break;
                        case "phonesFactory":
                            o = getCustomer();
                            break;
                        case "SendRawData":
                            String strSend = NString.trim((String) getCustomer().get(fieldName));
                            // The trimmed one-letter code is turned into a label, for example "E"
                            // gives "EDI"; any other code gives "none".
                            switch (strSend) {
                                case "O":
                                    o = "O2O";
                                    break;
                                case "E":
                                    o = "EDI";
                                    break;
                                case "S":
                                    o = "Excel";
                                    break;
                                case "X":
                                    o = "Excel2";
                                    break;
                                default:
                                    o = "none";
                                    break;
                            }
                            break;
                        case "CustomerRank":
                            String strRank = getCustomer().get(fieldName);
                            // The stored rank text is parsed to an int and looked up; if no rank
                            // has that code, the field shows an empty string.
                            int nRank = norian.math.Integer.parse(strRank);
                            CHSC_CUSTOMER_RANK rank = CHSC_CUSTOMER_RANK.getByCode(context.getAnyConnection(), nRank);
                            if (rank != null) {
                                o = rank.getDescription();
                            } else {
                                o = "";

                            }
                            break;
                        case "SalesUserID":
                            String strUserID = getCustomer().get(fieldName);
                            o = strUserID;
                            break;
                        case "TaxStatus":
                            String strStatus = NString.trim((String) getCustomer().get(fieldName));
                            switch (strStatus) {
                                case "T":
                                    o = "Taxable";
                                    break;
                                case "E":
                                    o = "Exempt";
                                    break;
                                default:
                                    o = "Unknown";
                                    break;
                            }
                            break;
                        case "Photo":
                            o = getCustomer();
                            break;
                        case "ContactPhoto":
                            break;
                        case "URI":
                            o = getURI();
                            break;
                        case "StageID":
                            String strStage = getCustomer().get(fieldName);
                            // The stored stage code is parsed with Integer.parseInt, so text that
                            // is not a number throws here, and getValue logs it and returns null.
                            int nStage = Integer.parseInt(strStage);
                            CHSC_SALES_STAGE stage = CHSC_SALES_STAGE.getByCode(context.getAnyConnection(), nStage);
                            o = stage.getDescription();
                            break;
                        case "Alias":
                            o = getCustomer().getAliasList(context.getAnyConnection());
                            if (o == null) {
                                o = "";
                            }
                            break;
                        case "AlternateRole":
                            String strRoles = "";
                            CHSC_DISTRIBUTORS_ALTERNATEROLE[] roles = CHSC_DISTRIBUTORS_ALTERNATEROLE.getForCustomer(context.getAnyConnection(), getCustomer().getDistributorID());
                            // Every role is followed by a semicolon, so roles A and B give "A;B;",
                            // and no roles give "".
                            for (CHSC_DISTRIBUTORS_ALTERNATEROLE role : roles) {
                                strRoles += role.getRole() + ";";
                            }
                            o = strRoles;
                            break;
                        case "DistributorName":
                            o = getCustomer().getDistributorName();
                            break;
                        case "EnableDisableCustomer":
                            // With no attachment, or any tag value other than "Y" (the value
                            // disableAE stores), the button offers to disable auto email. Either
                            // branch also records the matching action for getDisableAction.
                            if (autoEmailAtt == null || autoEmailAtt.getTagValue() == null || !autoEmailAtt.getTagValue().equals("Y")) {
                                o = "Disable Auto Email";
                                strDisable = "disableAE";
                            } else {
                                o = "Enable Auto Email";
                                strDisable = "enableAE";
                            }
                            break;
                        case "ResellOk":
                            o = NString.convertBooleanToString((getCustomer().isResellOk()));
                            break;
                        default:
                            // Any other field name is read straight from the record.
                            o = getCustomer().get(fieldName);
                            break;
                    }
                }
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return o;
    }

    /**
     * A null value is ignored, except that it clears ParentCompany. Aliases, workgroups, alternate
     * roles and phones are only held here until save; all other fields are written straight into
     * the record.
     */
    @Override
    public void setValue(String fieldName, int nRow, Object o) {

        if (getCustomer() != null && o != null) {
            if (fieldName.startsWith("SearchTag_")) {
                try {
                    setSearchTagValue(fieldName, o);
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            } else {
                switch (fieldName) {
                    case "AlternateRole":
                        alternateRoles = (String) o;
                        break;
                    case "Alias":
                        aliases = (String) o;
                        break;
                    case "workgroups":
                        workgroups = (String) o;
                        break;
                    case "phones":
                        if (o != null) {

                            ArrayList<IPhone> phones = (ArrayList<IPhone>) o;
                            // The first list received while alPhones is still null always marks
                            // the form dirty. After that, only a list that PhoneUtils reports as
                            // different does so.
                            if (alPhones == null || PhoneUtils.isDifferent(alPhones, phones)) {
                                bDirty = true;
                            }
                            alPhones = phones;
                        }
                        break;
                    default:
                        // Booleans are stored in the string form NString gives them, and
                        // everything else goes through String.valueOf.
                        if (o instanceof Boolean) {
                            getCustomer().setByName(fieldName, NString.convertBooleanToString((boolean) o));
                        } else {
                            getCustomer().setByName(fieldName, String.valueOf(o));
                        }
                        break;
                }
            }
        } else if (getCustomer() != null) {
            switch (fieldName) {
                case "ParentCompany":
                    getCustomer().setByName(fieldName, "");
                    break;
            }
        }
    }

    /**
     * Handles only the "Save" command; a null event or any other command does nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e != null) {
            boolean bSaved = false;
            if (e.getActionCommand().equals("Save")) {
                try {

                    // Called before save, and its return value is not used.
                    e.getEnvironment().getControlRegistry().getValues();
                    bSaved = save();

                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                    strErrorMessage = "Failed to save Customer Entry: " + ex.getMessage();
                } finally {
                    // On success the next page is the customer's own URI, built from the saved
                    // record. On failure, either a refusal message from save or the message from
                    // an exception ends up in the banner.
                    if (bSaved) {
                        URICreator uric = new URICreator(getCustomer());
                        e.getEnvironment().setNextPage(uric.getURI());
                    } else if (!NString.isBlank(strErrorMessage)) {
                        e.getEnvironment().getControlRegistry().setControlValue("BannerErrorMessage", strErrorMessage);
                    }

                }
            }

        }

    }

    /**
     * Refuses a blank customer ID, and refuses a new record whose ID already exists, setting
     * strErrorMessage and returning false. Otherwise it saves the record first and then each
     * staged collection that is not null. It then commits through the session and clears the dirty
     * flag.
     */
    @Override
    public boolean save() throws Exception {
        try (UserContext newContext = context.startTransaction()) {
            if (NString.isBlank(getCustomer().getDistributorID())) {
                strErrorMessage = "Must provide a valid Customer ID";
                return false;
            }

            // check to see if there is an entry with this customer ID
            if (getCustomer().isNew() && CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(newContext, getCustomer().getDistributorID()) != null) {
                strErrorMessage = "Customer entry already exists with Customer ID: " + getCustomer().getDistributorID();
                return false;
            }

            // A blank display ID takes the customer ID, so ID "C100" also gets display ID "C100".
            if (NString.isBlank(getCustomer().getDisplayID())) {
                getCustomer().setDisplayID(getCustomer().getDistributorID());
            }
            getCustomer().save(newContext.getAnyConnection());
            if (alPhones != null) {
                getCustomer().savePhones(newContext.getAnyConnection(), alPhones);
            }

            if (aliases != null) {
                getCustomer().saveAliases(newContext.getAnyConnection(), aliases);
            }

            if (workgroups != null) {
                getCustomer().saveWorkgroups(newContext, workgroups);
            }

            if (alternateRoles != null) {
                getCustomer().saveAlternateRoles(newContext, alternateRoles);
            }

            context.commit();
            bDirty = false;
        }
        return true;

    }

    @Override
    public String isDataValid() {
        return null;
    }

    @Override
    public boolean isDirty() {
        // Reflects only phone edits, because bDirty is set nowhere else.
        return bDirty;
    }

    @Override
    public void startChanges() {
    }

    @Override
    public void endChanges() {
    }

    /**
     * Built from the current record field on the first call; every later call returns the same
     * model without reloading it.
     */
    public SearchTags_model getSearchTagModel() throws Exception {
        if (tags == null) {
            tags = new SearchTags_model(context, dist);
            tags.load();
        }
        return tags;
    }

    /**
     * "SearchTag_Color" is looked up as key "Color" and returns that row's value. If no such row
     * exists, "Color_Y" returns the value of the base "Color" row. "Color_N" returns "Y" when the
     * base value is "N", and "N" otherwise. An unmatched key without one of these suffixes returns
     * null.
     */
    public Object getSearchTagValue(String tagName) throws Exception {
        Object o = null;
        SearchTags_model tm = getSearchTagModel();

        String strKey = (NString.replace(tagName, "SearchTag_", ""));
        int nRow = tm.getFirstRowIndexWithKey(strKey);
        if (nRow < 0) {
            if (strKey.endsWith("_Y")) {
                strKey = (NString.replace(strKey, "_Y", ""));
                nRow = tm.getFirstRowIndexWithKey(strKey);
                o = tm.getRow(nRow).getRowValue();
            } else if (strKey.endsWith("_N")) {
                strKey = (NString.replace(strKey, "_N", ""));
                nRow = tm.getFirstRowIndexWithKey(strKey);
                if (NString.equals(tm.getRow(nRow).getRowValue(), "N")) {
                    o = "Y";
                } else {
                    o = "N";
                }
            }
        } else {
            o = tm.getRow(nRow).getRowValue();
        }
        return o;
    }

    /**
     * A key with its own row gets the raw value. Otherwise the _Y and _N suffixes write to the
     * base row, and the value counts as "" unless it is a String or a Boolean.
     */
    public void setSearchTagValue(String tagName, Object o) throws Exception {
        SearchTags_model tm = getSearchTagModel();
        String strKey = (NString.replace(tagName, "SearchTag_", ""));
        int nRow = tm.getFirstRowIndexWithKey(strKey);
        if (nRow < 0) {
            String strNewValue = "";
            if (o instanceof String) {
                strNewValue = (String) o;
            } else if (o instanceof Boolean) {
                strNewValue = NString.convertBooleanToString((boolean) o);
            }
            // Setting Color_Y to "Y" sets the base to "Y". Any other value clears the base only
            // when it is currently "Y", so a base of "N" is kept. A missing base row is ignored.
            if (strKey.endsWith("_Y")) {
                strKey = (NString.replace(strKey, "_Y", ""));
                nRow = tm.getFirstRowIndexWithKey(strKey);
                if (nRow >= 0) {
                    if (NString.equals(strNewValue, "Y")) {
                        // new value is 'Y' so the base tag is set to 'Y'
                        tm.getRow(nRow).setValue("Y");
                    } else if (NString.equals(tm.getRow(nRow).getRowValue(), "Y")) {
                        // the resulting new value is 'N' so the original value should be set to blank
                        tm.getRow(nRow).setValue("");
                    }
                }
            } else if (strKey.endsWith("_N")) {
                strKey = (NString.replace(strKey, "_N", ""));
                nRow = tm.getFirstRowIndexWithKey(strKey);
                if (nRow >= 0) {
                    // Setting Color_N to "Y" sets the base to "N". Any other value clears the base
                    // only when it is currently "N".
                    if (NString.equals(strNewValue, "Y")) {
                        tm.getRow(nRow).setValue("N");
                    } else {
                        if (NString.equals(tm.getRow(nRow).getRowValue(), "N")) {
                            tm.getRow(nRow).setValue("");
                        }
                    }
                }
            }
        } else {
            tm.getRow(nRow).setValue(o);
        }
    }

    /**
     * Copies the customer key array into a list that can grow.
     */
    public ArrayList<CHSC_ATTACHMENT_KEYS> getUserKeys() throws SQLException {
        CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getAnyConnection());
        ArrayList<CHSC_ATTACHMENT_KEYS> alkeys = new ArrayList<>();
        alkeys.addAll(Arrays.asList(keys));

        return alkeys;
    }

    /**
     * Keeps only this customer's attachments whose tag key matches a customer key name, in
     * attachment order. The break stops an attachment from being added twice when key names
     * repeat.
     */
    public List<IAttachment> getUserTags() throws Exception {
        ArrayList<IAttachment> alKeys = new ArrayList<>();
        CHSC_ATTACHMENT_KEYS[] keyList = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getAnyConnection());
        CHSC_DISTRIBUTOR_ATTACHMENTS[] atts = CHSC_DISTRIBUTOR_ATTACHMENTS.getKeys(context, getCustomer().getDistributorID());
        for (CHSC_DISTRIBUTOR_ATTACHMENTS att : atts) {
            for (CHSC_ATTACHMENT_KEYS key : keyList) {
                if (NString.equals(key.getKeyName(), att.getTagKey())) {
                    alKeys.add(att);
                    break;
                }
            }
        }

        return alKeys;
    }

    public String getWorkgroups() throws SQLException {
        // Joins the record's workgroups with semicolons; getValue shows this text for the
        // workgroups field.
        return NString.getSemiColonSeperated(getCustomer().getWorkgroups(getContext().getAnyConnection()));
    }

    /**
     * A null date gives null, not a formatted string.
     */
    public String formatDate(Date date) {
        if (date != null) {
            return DateUtil.getOasisDateStandard(date);
        } else {
            return null;
        }
    }

    /**
     * @return the phones
     * @throws java.lang.Exception
     */
    public ArrayList<IPhone> getPhones() throws Exception {
        // Fills alPhones on first call, so a later save writes this list back even if it was never
        // edited, and later setValue calls compare against it.
        if (alPhones == null) {
            alPhones = getCustomer().getPhoneNumbers(context.getAnyConnection());
        }
        return alPhones;
    }

    public String url_encode(String value) {
        return Internet.url_encode(value);
    }

    public String escapeString(String value) throws ScriptException {
        return JavaScriptEscapeRoutines.getInstance().toXMLAttribute(value);
    }

    /**
     * Returns "" until getValue has been asked for EnableDisableCustomer.
     */
    public String getDisableAction() {
        return strDisable;
    }

    public CHSC_DISTRIBUTOR_ATTACHMENTS getAutoEmailAttachment() {
        return autoEmailAtt;
    }

    /**
     * Creates the attachment if none exists. enableAE stores "N" and disableAE stores "Y", and
     * each saves and commits at once, apart from save. The description is set only when the
     * attachment is created, so a later toggle keeps the old text. Any other type does nothing,
     * and errors are only logged.
     */
    public void setAutoEmail(String type) {
        try {
            if (type.equals("enableAE")) {
                if (autoEmailAtt == null) {
                    autoEmailAtt = new CHSC_DISTRIBUTOR_ATTACHMENTS(context, getCustomer());
                    autoEmailAtt.setTagKey(CFG_DISABLE_CUSTOMER);
                    autoEmailAtt.setFileName(CFG_DISABLE_CUSTOMER);
                    autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'N'");
                }
                autoEmailAtt.setTagValue("N");
                autoEmailAtt.save(context.getAnyConnection());
                context.commit();
            } else if (type.equals("disableAE")) {
                if (autoEmailAtt == null) {
                    autoEmailAtt = new CHSC_DISTRIBUTOR_ATTACHMENTS(context, getCustomer());
                    autoEmailAtt.setTagKey(CFG_DISABLE_CUSTOMER);
                    autoEmailAtt.setFileName(CFG_DISABLE_CUSTOMER);
                    autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'Y'");
                }
                autoEmailAtt.setTagValue("Y");
                autoEmailAtt.save(context.getAnyConnection());
                context.commit();
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
