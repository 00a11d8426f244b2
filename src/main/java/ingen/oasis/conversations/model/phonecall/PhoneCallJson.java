/*
 * Keeps a phone call as one JSON object and exposes it through the phone-call interface, where
 * each getter reads a key from that object and each setter writes one. Three constructors fill it
 * from another phone call, from separate fields, or by wrapping an existing JSON object. The with
 * methods then add creator, ids and draft state in chained calls. Id, database id and parent id
 * fall back to the colon-separated uri when their own keys are unset, and the uri is built from
 * them when it is blank. Contacts and transactions are stored as nested JSON and wrapped in model
 * objects on each read.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.model.sort.IConversationSortable;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.TransactionJson;
import ingen.oasis.conversations.model.transaction.TransactionJsonArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class PhoneCallJson implements IPhoneCall, IConversationSortable {

    /**
     * Holds all of the call's state; only the key constants sit beside it, so getJson reflects
     * every setter call made so far.
     */
    private final JObject json;

    /**
     * Names under which each field is stored; renaming one changes the JSON written and stops JSON
     * written under the old name from being read.
     */
    private final String SUBJECT_KEY = "subject";
    private final String CONTACT_KEY = "contact";
    private final String DURATION = "duration";
    private final String NOTES_KEY = "notes";
    private final String PARENT_ID_KEY = "parentId";
    private final String DBID_KEY = "dbId";
    private final String ID_KEY = "id";
    private final String URI_KEY = "uri";
    private final String TRANSACTIONS_KEY = "transactions";
    private final String DRAFT_KEY = "isDraft";
    private final String CREATOR_KEY = "creator";
    private final String CREATE_DATE_KEY = "createDate";
    private final String CREATOR_NAME_KEY = "creatorName";

    public PhoneCallJson(IPhoneCall phoneCall) {
        this.json = new JObject();
        // Copies each field through the other call's getters, so a call of any IPhoneCall type
        // becomes JSON; see mapToJson for how each value is converted.
        mapToJson(phoneCall);
    }

    public PhoneCallJson(String subject,
                         String duration,
                         String notes,
                         Date createDate,
                         JObject contact,
                         JArray transactions) {

        // Each setter here writes its key in both branches, so all six keys exist afterwards: null
        // strings become empty strings and null contact or transactions become empty JSON.
        this.json = new JObject();
        setSubject(subject);
        setDuration(duration);
        setNotes(notes);
        setContact(contact);
        setTransactions(transactions);
        setCreateDate(createDate);
    }

    public PhoneCallJson(JObject phoneCall){
        // Keeps the caller's object rather than copying it, so later setters change that object
        // too.
        this.json = phoneCall;
    }


    /**
     * Meant to be chained after a constructor; returns this so creator, ids and draft state can be
     * set in one expression.
     */
    public PhoneCallJson withCreatorId(String senderId, String senderName){
        setCreator(senderId);
        setCreatorName(senderName);
        return this;
    }

    /**
     * Writes the explicit id keys, which getId, getDbId and getParentId read before they fall back
     * to the uri.
     */
    public PhoneCallJson withIds(int parentId, String dbId, int id){
        setParentId(parentId);
        setDbId(dbId);
        setId(id);
        return this;
    }

    /**
     * The text is turned into a boolean by NString.convertStringToBoolean before it is stored.
     */
    public PhoneCallJson withIsDraft(String isDraft){
        setIsDraft(isDraft);
        return this;
    }

    /* Json Mapping */
    @Override
    public String getSubject() {
        return json.getStringForKey(SUBJECT_KEY);
    }

    @Override
    public IPhoneCallContact getContact() {
        // Builds a new ContactJson around the nested contact object on each call.
        return new ContactJson(json.getObjectForKey(CONTACT_KEY));
    }

    @Override
    public void setTransactions(List<ITransaction> transactions) {
        // Serialises the list through TransactionJsonArray and stores a fresh JArray of it; any
        // failure is logged and swallowed, and the previous transactions stay in place.
        try {
            TransactionJsonArray jsonArray = new TransactionJsonArray(transactions);
            this.json.set(TRANSACTIONS_KEY, new JArray(jsonArray.getJson()));
        } catch (Exception ex){
            Debug.getInstance().log(ex);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public List<ITransaction> getTransactions() {

        List<ITransaction> transactions = new ArrayList<>();
        JArray transactionsJson = json.getArrayForKey(TRANSACTIONS_KEY);
        // A missing transactions key gives an empty list, not null.
        if (transactionsJson == null){
            return transactions;
        }

        // Each element becomes a TransactionJson; the list is new on each call, so adding or
        // removing entries leaves the stored array unchanged.
        for (int idx = 0; idx < transactionsJson.getSize(); idx++){
            ITransaction transaction = new TransactionJson(transactionsJson.getObject(idx));
            transactions.add(transaction);
        }

        return transactions;
    }

    @Override
    public String getNotes() {
        return json.getStringForKey(NOTES_KEY);
    }

    @Override
    public boolean isDraft() {
        return json.getBooleanForKey(DRAFT_KEY);
    }

    public String getJson(){
        return this.json.toString();
    }

    @Override
    public int getDuration(){
        // Duration is stored as text and converted to minutes by CallDuration; blank or missing
        // text counts as 0 minutes.
        String duration =json.getStringForKey(DURATION);
        if (NString.isBlank(duration)){
            return 0;
        }

        return new CallDuration(duration).getMinutes();
    }

    @Override
    public String getCreatorId() {
        return json.getStringForKey(CREATOR_KEY);
    }


    /* Json Mapping */

    @SuppressWarnings("deprecation")
    private void mapToJson(IPhoneCall phoneCall){

        // Reads through the interface getters, so the other call's ids already have any uri
        // fallback applied before they are stored as explicit keys.
        setCreator(phoneCall.getCreatorId());
        setCreatorName(phoneCall.getCreatorName());
        setContact(phoneCall.getContact());
        // Only whole minutes survive: a duration of 15 minutes is stored as the text "15", not as
        // the other call's original duration text.
        setDuration(String.valueOf(phoneCall.getDuration()));
        setNotes(phoneCall.getNotes());
        setSubject(phoneCall.getSubject());
        setIsDraft(phoneCall.isDraft());
        setTransactions(phoneCall.getTransactions());
        setDbId( phoneCall.getDbId());
        setId(phoneCall.getId());
        setUri(phoneCall.getUri());
        setParentId(phoneCall.getParentId());
        setCreateDate(phoneCall.getCreateDate());
    }

    // The uri has the form dbId:id:parentId
    @Override
    public int getId() {
        // -1 counts as unset, and the id is then taken from the second colon-separated part of the
        // uri; uri db1:12:3 gives 12. With a blank uri, -1 is returned.
        int id = json.getIntegerForKey(ID_KEY);
        if (id == -1){
            String uri = json.getStringForKey(URI_KEY);
            if (!NString.isBlank(uri)) {
                String idStr = NString.splitByColon(uri)[1];
                id = Integer.valueOf(idStr);
            }
        }

        return id;
    }

    @Override
    public String getDbId() {
        // A blank dbId falls back to the first uri part, db1 for db1:12:3; if the uri is blank
        // too, the blank value is returned.
        String dbId = json.getStringForKey(DBID_KEY);
        if (NString.isBlank(dbId)) {
            String uri = json.getStringForKey(URI_KEY);
            if (!NString.isBlank(uri)) {
                String dbIdStr = NString.splitByColon(uri)[0];
                dbId = dbIdStr;
            }
        }

        return dbId;
    }

    @Override
    public void setDbId(String dbId) {
        json.set(DBID_KEY, dbId);
    }

    @Override
    public void setId(int id) {
        json.set(ID_KEY, id);
    }

    @Override
    public void setParentId(int parentId) {
        json.set(PARENT_ID_KEY, parentId);
    }

    @Override
    public int getParentId() {

        // Same fallback as getId but with the third uri part, so db1:12:3 gives 3.
        int parentId = json.getIntegerForKey(PARENT_ID_KEY);
        if (parentId == -1){
            String uri = json.getStringForKey(URI_KEY);
            if (!NString.isBlank(uri)) {
                String parentIdStr = NString.splitByColon(uri)[2];
                parentId = Integer.valueOf(parentIdStr);
            }
        }

        return parentId;
    }

    @Override
    public void setContact(IPhoneCallContact contact) {

        try {
            // A null contact becomes an empty object; otherwise it is rendered through ContactJson
            // and parsed into a new JObject, so the stored copy is separate from the caller's. On
            // failure the error is logged and the old contact kept.
            JObject contactJson = (contact == null) ? new JObject() : new JObject(new ContactJson(contact).toJsonString());
            json.set(CONTACT_KEY, contactJson);
        } catch (Exception ex){
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public Date getCreateDate() {
        // Blank text, which setCreateDate writes for null, reads back as null; otherwise
        // DateUtil.parseDate turns it into a Date.
        String createDate = json.getStringForKey(CREATE_DATE_KEY);
        if (NString.isBlank(createDate)){
            return null;
        }else {
            return DateUtil.parseDate(createDate);
        }
    }

    @Override
    public void setCreateDate(Date createDate) {
        if (createDate == null){
            json.set(CREATE_DATE_KEY, "");
        } else {
            // Stored as DateUtil's human-readable text, which getCreateDate must parse back with
            // DateUtil.parseDate.
            json.set(CREATE_DATE_KEY, DateUtil.getHumanReadableDate(createDate, true));
        }
    }

    /**
     * These private setters store empty values in place of null, so readers find the key set.
     */
    private void setSubject(String subject) {

        if (subject != null){
            json.set(SUBJECT_KEY, subject);
        } else {
            json.set(SUBJECT_KEY, "");
        }
    }

    private void setContact(JObject contact) {

        if (contact != null){
            json.set(CONTACT_KEY, contact);
        } else {
            json.set(CONTACT_KEY, new JObject());
        }
    }

    private void setDuration(String duration) {

        if (duration != null) {
            json.set(DURATION, duration);
        } else {
            json.set(DURATION, "");
        }
    }

    private void setNotes(String notes) {

        if (notes != null) {
            json.set(NOTES_KEY, notes);
        }
        else {
            json.set(NOTES_KEY, "");
        }
    }

    /**
     * Takes raw JSON, unlike the public list overload, and stores it as given.
     */
    private void setTransactions(JArray transactions) {

        if (transactions != null) {
            json.set(TRANSACTIONS_KEY, transactions);
        } else {
            json.set(TRANSACTIONS_KEY, new JArray());
        }
    }

    private void setIsDraft(String isDraft){
        json.set(DRAFT_KEY, NString.convertStringToBoolean(isDraft).booleanValue());
    }

    private void setIsDraft(boolean isDraft){
        json.set(DRAFT_KEY, isDraft);
    }

    private void setCreator(String senderId) {
        json.set(CREATOR_KEY, senderId);
    }

    @Override
    public String getUri() {
        String uri = json.getStringForKey(URI_KEY);
        if (NString.isBlank(uri)){
            // Builds dbId:id:parentId from the getters; they consult the uri only when it is not
            // blank, so this does not loop back here. For example, dbId db1, id 12 and parent 3
            // give db1:12:3. The built value is not stored.
            return getDbId() + ":" + getId() + ":" + getParentId();
        } else {
            return uri;
        }
    }

    @Override
    public void setUri(String uri) {
        // A uri set here is returned verbatim by getUri and supplies any id keys that are unset.
        json.set(URI_KEY, uri);
    }

    @Override
    public String getCreatorName() {
        return json.getStringForKey(CREATOR_NAME_KEY);
    }

    private void setCreatorName(String senderName) {
        json.set(CREATOR_NAME_KEY, senderName);
    }
}
