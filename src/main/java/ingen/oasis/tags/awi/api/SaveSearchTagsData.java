/*
 * Saves the search tags sent in a request onto the record its uri points to: a quote or project
 * bid package, a PO, or a customer. saveData reads the uri and the tag rows, trims the page id
 * from the uri, resolves the first transaction record and branches on that record's type. Each of
 * the three save methods handles rows the same way. It reads each row's Key and Value cells,
 * normalises the value by the attachment key's kind (yes/no or date), drops blank values and
 * passes the remaining pairs to a tag model for storage. process wraps saveData so that any
 * exception comes back as error fields in the response instead of being thrown. saveData stores
 * the API context first, because every save method reaches the user context through it.
 */
package ingen.oasis.tags.awi.api;

import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.awi.editor.model.SearchTags_model;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.dc.UserTagModel;
import ingen.oasis.swing.usertags.UserTagValuePair;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.print.Styles;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class SaveSearchTagsData extends BaseAxiosApi {
    /**
     * Set by saveData before any save method runs; getUserContext dereferences it, so a save
     * method called directly on a fresh instance needs setApiContext first.
     */
    private APIContext apiContext;

    @Override
    public JObject process(APIContext apiContext, IMonitor iMonitor, JObject jResponse, JObject jRequest, MimeMessage mimeMessage) throws Exception {
        try {
            // On success the caller gets the object saveData builds, which holds only bSuccess, in
            // place of the incoming response.
            jResponse = saveData(apiContext, iMonitor, jResponse, jRequest, mimeMessage);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            // Error carries a one-line summary and ErrorMessage the full stack trace, added to the
            // incoming response, so failures reach the caller as data.
            jResponse.set("Error", "Error saving SearchTags data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }

        return jResponse;
    }

    public JObject saveData(APIContext apiContext, IMonitor iMonitor, JObject jResponse, JObject jRequest, MimeMessage mimeMessage) throws Exception {
        JObject jData = new JObject();
        setApiContext(apiContext);
        boolean bSuccess = false;

        // The request body is read as data.uri plus data.searchTagsData.searchTagsDataRows, an
        // array of rows that each have Key and Value cells.
        JObject requestData = jRequest.getObjectAtPath("data");
        String uriTrimmed = requestData.getStringForKey("uri");

        JObject searchTagsData = requestData.getObjectAtPath("searchTagsData");
        JArray jSearchTagsDataRows = searchTagsData.getArrayAtPath("searchTagsDataRows");

        // A blank uri skips trimming and is passed to URIToObject unchanged.
        if (!NString.isBlank(uriTrimmed)) {
            uriTrimmed = URIToObject.trimPageId(uriTrimmed);
        }

        URIToObject uto = new URIToObject(uriTrimmed);
        // The record's type picks the save path; any other type, or a null record, matches no
        // branch and leaves bSuccess false.
        DBObject dbo = uto.getFirstTransactionDBO(getUserContext());
        // bSuccess reports whether the quote, PO or customer path saved the tags.
        if (dbo instanceof CHSC_QUOTE || dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            // Quote and bid package tags are saved against the phase transaction set of a project
            // model built from the uri, not against dbo itself.
            Project_model pm = new Project_model(getUserContext(), uriTrimmed);
            bSuccess = saveQuoteTags(pm.getPhaseTS(), jSearchTagsDataRows);
        }
        else if (dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO)dbo;
            ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSet(null, getUserContext(), po);
            // When no transaction set is found for the PO, nothing is saved and bSuccess stays
            // false.
            if (tset != null) {
                bSuccess = savePOTags(po, tset, jSearchTagsDataRows);
            }
        }
        else if (dbo instanceof CHSC_DISTRIBUTORS) {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)dbo;
            if (dist == null) {
                String strDistributorId = uto.getURIElementAfter("customer");
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), strDistributorId);
            }
            if (dist != null) {
                saveCustomerTags(dist, jSearchTagsDataRows);
                // saveCustomerTags returns nothing, so success is taken from the rows being
                // present; an empty rows array still counts as success.
                bSuccess = jSearchTagsDataRows != null;
            }
            else {
                Debug.getInstance().log("ERROR: Saving SearchTags: Could not find Customer.");
            }
        }

        jData.set("bSuccess", bSuccess);
        return jData;
    }
    public void setApiContext(APIContext apiContext) {
        this.apiContext = apiContext;
    }

    public APIContext getApiContext() {
        return apiContext;
    }

    public UserContext getUserContext() {
        return getApiContext().getUserContext();
    }

    /**
     * Returns false without saving when either the transaction set or the rows are null; an empty
     * rows array still saves, passing an empty list to the model.
     */
    public boolean saveQuoteTags(IAnyTransactionSet tSet, JArray jSearchTagsDataRows) throws SQLException, Exception {
        ArrayList<UserTagValuePair> alNewTags = new ArrayList<UserTagValuePair>();

        if (tSet != null && jSearchTagsDataRows != null) {
            for (int i = 0; i < jSearchTagsDataRows.getSize(); i++) {
                JObject jKey = jSearchTagsDataRows.getObject(i).getObjectAtPath("Key");
                TableDataJson tdjKey = new TableDataJson(jKey);
                String strKey = tdjKey.getDataValue();

                JObject jValue = jSearchTagsDataRows.getObject(i).getObjectAtPath("Value");
                TableDataJson tdjValue = new TableDataJson(jValue);
                String strValue = tdjValue.getDataValue();

                // The key definition, looked up by name on the user's connection, decides how the
                // value is normalised.
                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(getUserContext().getAnyConnection(), strKey);
                // Yes/no keys keep only Y or N; any other value is replaced by a single space.
                if (key.isYesNo()) {
                    if (!NString.equals(strValue, "Y") && !NString.equals(strValue, "N")) {
                        strValue = " ";
                    }
                }
                else if (key.isDate()) {
                    // Date values are parsed and re-formatted in the display date style; when
                    // parsing yields null the value becomes empty and the blank check below drops
                    // it.
                    Date dt = DateUtil.parseDateStandard(strValue);
                    strValue = "";
                    if (dt != null) {
                        strValue = Styles.getInstance().DFormat(dt);
                    }
                }

                // Only non-blank values go into the list, so a field cleared in the request is
                // left out of what the model saves.
                if (!NString.isBlank(strValue)) {
                    alNewTags.add(new UserTagValuePair(strKey, strValue));
                }
            }

            UserTagModel tagModel = new UserTagModel();
            tagModel.saveTransactionUserTagAttachments(getUserContext(), tSet, null, alNewTags);
            return true;
        }

        return false;
    }

    /**
     * Uses the same row handling as saveQuoteTags but stores through the order tag model keyed on
     * the PO; returns false when tset or the rows are null.
     */
    public boolean savePOTags(CHSC_PO po, ITransactionSet tset, JArray jSearchTagsDataRows) throws Exception {
        boolean bSaved = false;
        SearchTags_model tagModel = new SearchTags_model(getUserContext(), tset);
        ArrayList<UserTagValuePair> alNewTags = new ArrayList<UserTagValuePair>();

        if (tset != null && jSearchTagsDataRows != null) {
            for (int i = 0; i < jSearchTagsDataRows.getSize(); i++) {
                JObject jKey = jSearchTagsDataRows.getObject(i).getObjectAtPath("Key");
                TableDataJson tdjKey = new TableDataJson(jKey);
                String strKey = tdjKey.getDataValue();

                JObject jValue = jSearchTagsDataRows.getObject(i).getObjectAtPath("Value");
                TableDataJson tdjValue = new TableDataJson(jValue);
                String strValue = tdjValue.getDataValue();

                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(getUserContext().getAnyConnection(), strKey);
                if (key.isYesNo()) {
                    if (!NString.equals(strValue, "Y") && !NString.equals(strValue, "N")) {
                        strValue = " ";
                    }
                }
                else if (key.isDate()) {
                    Date dt = DateUtil.parseDateStandard(strValue);
                    strValue = "";
                    if (dt != null) {
                        strValue = Styles.getInstance().DFormat(dt);
                    }
                }

                if (!NString.isBlank(strValue)) {
                    alNewTags.add(new UserTagValuePair(strKey, strValue));
                }
            }
            tagModel.saveKeys(getUserContext(), po, alNewTags);
            bSaved = true;
        }

        return bSaved;
    }

    /**
     * Customer variant of the same row handling, using the customer tag model; it returns nothing,
     * so saveData decides success itself.
     */
    public void saveCustomerTags(CHSC_DISTRIBUTORS dist, JArray jSearchTagsDataRows) throws Exception {
        // Fully qualified because the order package's SearchTags_model is imported under the same
        // simple name.
        ingen.oasis.customers.awi.editor.model.SearchTags_model tagModel = new ingen.oasis.customers.awi.editor.model.SearchTags_model(getUserContext(), dist);
        ArrayList<UserTagValuePair> alNewTags = new ArrayList<UserTagValuePair>();

        if (dist != null && jSearchTagsDataRows != null && tagModel != null) {
            for (int i = 0; i < jSearchTagsDataRows.getSize(); i++) {
                JObject jKey = jSearchTagsDataRows.getObject(i).getObjectAtPath("Key");
                TableDataJson tdjKey = new TableDataJson(jKey);
                String strKey = tdjKey.getDataValue();

                JObject jValue = jSearchTagsDataRows.getObject(i).getObjectAtPath("Value");
                TableDataJson tdjValue = new TableDataJson(jValue);
                String strValue = tdjValue.getDataValue();

                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(getUserContext().getAnyConnection(), strKey);
                if (key.isYesNo()) {
                    if (!NString.equals(strValue, "Y") && !NString.equals(strValue, "N")) {
                        strValue = " ";
                    }
                }
                else if (key.isDate()) {
                    Date dt = DateUtil.parseDateStandard(strValue);
                    strValue = "";
                    if (dt != null) {
                        strValue = Styles.getInstance().DFormat(dt);
                    }
                }

                if (!NString.isBlank(strValue)) {
                    alNewTags.add(new UserTagValuePair(strKey, strValue));
                }
            }

            tagModel.saveKeys(getUserContext(), dist, alNewTags);
        }
    }

}
