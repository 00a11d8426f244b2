/*
 * Runs the sample-mobile pages reached by scanning a sample's code or by searching, and moves a
 * sample kit through check out, drop off to a customer, pick up, check in and transfer. setURI
 * parses the page address into flags and loads the sample, getValue supplies each control's value,
 * and actionPerformed runs button commands and picks the next page. The current checkout, shown-to
 * records and bin are cached in fields that setURI clears, so a new address forces fresh lookups.
 * Each action writes checkout, shown-to or sample rows, commits through the user context and fills
 * an errors list that handleErrors displays. Several steps add tokens to the address and reload
 * it, and later calls read those tokens back through setURI and hasCustomer.
 */
package ingen.oasis.samples.awi.samplemobile;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.session.location.enums.UserPosition;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.swing.controls.LabeledTextArea;
import ingen.oasis.core.awi.util.ImageUtil;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.samples.SamplesListPanel_TableModel;
import ingen.oasis.samples.awi.samplemobile.api.SampleSessionSaver;
import ingen.oasis.samples.awi.samplemobile.models.Sample_Condition_model;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.calendar.SCH_ITEM;
import istad.chs.calendar.SCH_ITEM_FOR;
import istad.chs.calendar.SCH_ITEM_RESOURCE;
import istad.chs.calendar.SCH_RESOURCE;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.contacts.CHSC_CONTACT_PHONE;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_ATTACHMENTS;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.script.ScriptException;
import javax.swing.ImageIcon;

import norian.pref.IArea;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * Handler class for QR code scanning on Sample Mobile.
 */
public class ScanSampleControlData implements IControlData, ActionListener {

    /**
     * Set by setContext, and every lookup, access check, save and commit in this class goes
     * through it, so setContext has to run before setURI or any action.
     */
    private UserContext context;
    /**
     * Current page address. setURI sets it, and checkOut, newContact and hasCustomer also rewrite
     * it. Many branches test it with contains(), so the order of those tests decides which meaning
     * wins when an address holds more than one keyword.
     */
    private String uri;
    /**
     * Sample kit the page is about, resolved by setURI. Most getters and actions return null,
     * false or an empty result while it is null.
     */
    private SMPL_ITEM sample;
    /**
     * Shown-to records of the current checkout; null means not loaded yet. setURI clears it.
     * getShownTo reloads it on every call, while getShownToFull and isShownTo load it only when it
     * is null.
     */
    private SMPL_ITEM_SHOWNTO[] shownTo;
    /**
     * Loaded lazily by getCurrentCheckout and cleared by setURI. checkOut and takeIt build new
     * checkout objects in local variables and never store them here.
     */
    private SMPL_ITEM_CHECKOUT currentCheckout;
    /**
     * Bin location cache, filled by the location cases of getValue or by checkIn from the binName
     * control. hasBin reports whether either has set it.
     */
    private SMPL_LOCATION_BIN bin;
    /**
     * Each action (checkIn, checkOut, dropOff, pickUp, takeIt, newContact, addComment) replaces
     * this with a new list. An entry is either the name of a label control, which handleErrors
     * colors red, or an exception message, which it shows as text. Null until the first action
     * runs, and actionPerformed checks for that.
     */
    private ArrayList<String> errors;
    /**
     * Customer name taken by hasCustomer from the fifth token of a DropOff address. It holds a
     * name, which getActualDistributorID and newContact resolve to a customer record by name.
     */
    private String distID;
    /**
     * Written only by hasCustomer from a sixth address token, so it keeps its old value when a
     * later address has fewer tokens.
     */
    private String contactName;
    /**
     * Set by newContact together with newContactDBID; dropOff uses the pair to load the contact it
     * just created.
     */
    private int newContactID;
    private String newContactDBID;
    /**
     * search and scan are reset on every setURI call. samplesToPickUp and newSamples are never set
     * back to false anywhere in this class once setURI has set them.
     */
    private boolean search = false;
    private boolean scan = false;
    private boolean samplesToPickUp = false;
    private boolean newSamples = false;
    /**
     * True while a checkout waits for the user to confirm a scheduling warning. setURI sets it for
     * a Continue address and checkOut sets it when it appends Continue. While it is true, checkOut
     * skips its confirmation branches, so the second submit completes.
     */
    private boolean bContinue = false;
    /**
     * Return date carried in a Continue address. The expectedReturn case of getValue prefers it
     * over the default, so the reloaded form keeps the date the user chose.
     */
    private Date selectedDate;
    /**
     * User carried in a Continue address by an admin override. While it is set, getUserName
     * returns this user's name instead of the checkout holder's.
     */
    private CHSC_USERS selectedUser;
    /**
     * Customer found near the browser's position by getCustomersAtMyLocation. The customerYes
     * command appends its name to the address.
     */
    private CHSC_DISTRIBUTORS closestCustomer;
    /**
     * Starts true and becomes false only when hasCustomer sees NoCustomer. Nothing in this class
     * sets it back to true.
     */
    boolean isMyCustomer = true;
    /**
     * Second colon token of a five-token SampleMobileAttachments address; other addresses leave it
     * unchanged.
     */
    private String previousPage;
    /**
     * Control whose text replaces the sample's notes in checkIn, checkOut, dropOff and pickUp
     * whenever the registry returns a non-null value.
     */
    private String NOTES_CONTROL_NAME = "Notes";
    private String COMMENTS_CONTROL_NAME = "comments";

    //2/100th of degree = 1 mile approximately
    private static final double MILE_COORDINATE_OFFSET = 0.020d;

    /**
     * Sets the context and details for the current user.
     *
     * @param context User context object
     */
    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    /**
     * Returns the user context.
     *
     * @return User context object
     */
    @Override
    public UserContext getContext() {
        return context;
    }

    /**
     * Returns if there is a bin associated with this object.
     *
     * @return True if there is a bin, otherwise false
     */
    public boolean hasBin() {
        return bin != null;
    }

    /**
     * Returns if there are any conditions that must be met before proceeding
     * with current action.
     *
     * @return True if the action can continue, otherwise false
     */
    public boolean isContinue() {
        return bContinue;
    }

    /**
     * Returns relevant message if conditions need to be met before proceeding
     * with the current action.
     *
     * @return The message, otherwise an empty string
     */
    public String getContinueMessage() {
        // The wording depends only on who asks. Admins get the override text whichever branch set
        // the flag, whether a clash or a one-day gap. Others get the one-day wording, because the
        // clash branches never set the flag for non-admins.
        if (bContinue) {
            if (isAdmin()) {

                return "Potential scheduling conflict found, would you like to override?";

            } else {

                return "Sample is scheduled shortly after the chosen return date. \nAre you sure you wish to check this sample out?";
            }

        } else {

            return "";
        }
    }

    /**
     * Sets the URI for this object. Performs specific functionality based on
     * action.
     *
     * @param newURI The string URI to be set
     * @throws Exception Throws exception if one is encountered
     */
    @Override
    public void setURI(String newURI) throws Exception {

        // The per-sample caches and the search and scan flags are cleared first, so a new address
        // never reuses the previous sample's checkout, shown-to list or bin. The other flags,
        // selectedDate, selectedUser, distID and contactName survive the call.
        shownTo = null;
        currentCheckout = null;
        bin = null;
        search = false;
        scan = false;
        sample = null;

        // The raw address is stored before any branch rewrites it; the Continue and Scan branches
        // then replace it with a cleaned or decoded form.
        uri = newURI;

        //Check if a search is taking place.
        if (uri.contains("Search")) {

            search = true;

        } else if (uri.contains("samplesToPickUp")) {

            // This flag and the newSamples flag choose the query behind the table control in
            // getValue.
            samplesToPickUp = true;

        } else if (uri.contains("newSamples")) {

            newSamples = true;

        } else if (uri.contains("Continue")) {

            // The content marker is stripped before splitting, so it can't end up inside the date
            // or user ID. An address like Page:samples:DBID:kit:Continue:<MM/dd/yyyy>:<userID>
            // splits on "Continue:" into two parts. Splitting the second part on ':' gives one
            // token (date only, from the one-day warning) or two (date and user ID, from an admin
            // clash).
            uri = uri.replaceAll("&GetFromID=Content", "");

            bContinue = true;

            String[] tokens = uri.split("Continue:");

            if (tokens.length == 2) {

                String[] tok = tokens[1].split(":");

                //Detects date
                if (tok.length == 1) {

                    String date = tok[0];

                    if (!NString.isBlank(date)) {

                        // SimpleDateFormat.parse throws ParseException on text it cannot read, and
                        // setURI passes that exception on to its caller.
                        selectedDate = new SimpleDateFormat("MM/dd/yyyy").parse(date);
                    }

                    //Detects date and user
                } else if (tok.length == 2) {

                    String date = tok[0];

                    if (!NString.isBlank(date)) {

                        selectedDate = new SimpleDateFormat("MM/dd/yyyy").parse(date);
                    }

                    String userID = tok[1];

                    if (!NString.isBlank(userID)) {

                        // Only a non-blank ID is looked up; a lookup that finds nobody leaves
                        // selectedUser null, so getUserName falls back to the checkout holder.
                        selectedUser = CHSC_USERS.getUser(context, userID);
                    }
                }
            }

        } else if (uri.contains("CheckInSample")) {
            //Check in pages need no extra parsing
        } else if (uri.contains("SampleMobileAttachments")) {

            // Only a five-token address with a non-blank second token updates previousPage; other
            // shapes keep the earlier value.
            String[] tokens = uri.split(":");

            if (tokens.length == 5 && !NString.isBlank(tokens[1])) {

                previousPage = tokens[1];
            }

        } else if (uri.contains("Scan")) {

            //Decode a URL-encoded string using the default encoding.
            uri = Internet.url_decode(uri);

            // The marker text is removed wherever it occurs, so the rest of the address splits
            // into the same colon tokens as a generated code.
            if (uri.contains("Not An OASIS Generated QR Code:")) {

                uri = uri.replaceAll("Not An OASIS Generated QR Code:", "");
            }

            // The second colon token decides the mode; only the exact value Scan sets the scan
            // flag and triggers the session lookup.
            String[] tokens = uri.split(":");

            String scanID = tokens[1];

            //Check scan ID and set field.
            if (scanID.equals("Scan")) {

                scan = true;

                //Falls back to the sample saved in the session
                if (sample == null) {

                    // sample was cleared at the top of setURI, so every Scan address runs this
                    // lookup. It restores the kit saved in the session under SAMPLE_URI when the
                    // saved DB ID is non-blank and the kit ID is not -1.
                    SampleSessionSaver saver = new SampleSessionSaver(context, "SAMPLE_URI");

                    String smplDBID = saver.getParameterValue("sampledbid");

                    int sID = saver.getParameterIntValue("sampleid");

                    if (!NString.isBlank(smplDBID) && sID != -1) {

                        sample = SMPL_ITEM.getSampleKit(context, smplDBID, sID);
                    }
                }

            }
        }

        // Any branch that left sample unset, including Search, list, check-in and attachment
        // addresses, falls through to URIToObject, which reads the first transaction object named
        // by the address.
        if (sample == null) {

            URIToObject uto = new URIToObject(uri);

            // The result is cast to SMPL_ITEM; a null result leaves the page without a sample, and
            // getValue then serves only the table control.
            sample = (SMPL_ITEM) uto.getFirstTransactionDBO(context);
        }
    }

    /**
     * Returns the previous page this object was on
     *
     * @return String previous page
     */
    public String getPreviousPage() {

        return previousPage;
    }

    /**
     * Sets the current sample status if not already set.
     */
    public void initializeSample() {

        // A status of -1 marks a sample whose status was never set; an existing status is never
        // recomputed here. The tests run in this order, so a checked-out sample that already has
        // shown-to records gets 2 rather than 1. These are the codes the actions write: checkOut
        // and pickUp set 1, dropOff sets 2, checkIn sets 0.
        if (sample != null && sample.getStatus() == -1) {

            // getShownToFull loads the records through the current checkout, so a sample without a
            // checkout never reaches status 2 here.
            if (getShownToFull() != null && getShownToFull().length > 0) {

                sample.setStatus(2);

            } else if (isCheckedOut()) {

                sample.setStatus(1);

            } else if (sample.isReturned()) {

                sample.setStatus(3);

            } else {

                sample.setStatus(0);

            }

            try {

                // A failed save is only logged and the commit is skipped, so the derived status
                // stays on the in-memory sample for the rest of the request.
                sample.save(context.getAnyConnection());
                context.commit();

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
            }

        }

    }

    /**
     * Returns false, Sample Mobile does not control project functionality.
     *
     * @return False
     */
    public boolean hasProject() {

        return false;
    }

    /**
     * Returns if the current user is an administrator.
     *
     * @return True if they are, otherwise false.
     */
    public boolean isAdmin() {

        // canTakeIt makes the same access call with a different second argument.
        return context.hasAccess(4194304, 32);
    }

    /**
     * Returns the current user's full name.
     *
     * @return The full name of the user
     */
    public String getCurrentUserName() {

        return context.getUserName();
    }

    /**
     * Returns the current sampleMobile URI.
     *
     * @return The sampleMobile URI
     */
    @Override
    public String getURI() {

        return uri;
    }

    /**
     * Returns if a search is taking place.
     *
     * @return True if searching, otherwise false.
     */
    public boolean isSearch() {

        return search;
    }

    /**
     * Returns if a scan is taking place.
     *
     * @return True if scanning, otherwise false.
     */
    public boolean isScan() {

        return scan;
    }

    /**
     * Returns if the table is displaying samples that need to be picked up.
     *
     * @return True if they need to be picked up, otherwise false.
     */
    public boolean isSamplesToPickUp() {

        return samplesToPickUp;
    }

    /**
     * Returns if the table is displaying samples that are new.
     *
     * @return True if are new, otherwise false.
     */
    public boolean isNewSamples() {

        return newSamples;
    }

    /**
     * Returns the name of the customer at the user's current location.
     *
     * @return The name of the customer
     */
    public String getCustomersAtMyLocation() {

        // Returns null when a customer is already in the address (distID set), when no browser
        // location is stored, when either coordinate is blank, or when no customer is found within
        // MILE_COORDINATE_OFFSET. Call hasCustomer first, because that is what fills distID.
        String myCustomers = null;

        try {

            if (NString.isBlank(distID)) {

                // The browser position is read from the session preference area browserlocation,
                // and each coordinate defaults to an empty string when it is missing.
                IArea session = context.getSessionPreferences("browserlocation");

                if (session != null) {

                    String longitude = session.get(UserPosition.LONGITUDE.getValue(), "");
                    String latitude = session.get(UserPosition.LATTITUDE.getValue(), "");

                    if (!NString.isBlank(longitude) && !NString.isBlank(latitude)) {

                        CHSC_DISTRIBUTORS customers = CHSC_DISTRIBUTOR_ATTACHMENTS.getCustomerByApproximateGeoTagAttachments(context,
                                latitude, longitude, MILE_COORDINATE_OFFSET);

                        if (customers != null) {

                            // The match is remembered so the customerYes command can later append
                            // the same customer name to the address.
                            closestCustomer = customers;

                            myCustomers = customers.getDistributorName();
                        }
                    }
                }
            }

        } catch (Exception ex) {

            Debug.getInstance().log(ex);
        }

        return myCustomers;
    }

    /**
     * Returns the distributor name as set in the URI.
     *
     * @return The distributor name
     */
    public String getDistributorName() {

        return distID;
    }

    /**
     * Returns the distributor ID from distributor name.
     *
     * @return The distributor ID
     * @throws SQLException
     */
    public String getActualDistributorID() throws SQLException {

        // Looks up by name because distID holds the customer name from the address. Returns null
        // when there is no name or no customer has that name.
        if (!NString.isBlank(distID)) {

            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, distID);

            if (dist != null) {

                return dist.getDistributorID();
            }
        }

        return null;
    }

    /**
     * Returns the contact name as set in the URI.
     *
     * @return The contact name
     */
    public String getContactName() {

        return contactName;
    }

    /**
     * Returns if the current customer is in the user's customer list. This only
     * applies to drop off.
     *
     * @return True if is, otherwise false.
     */
    public boolean isMyCustomer() {

        return isMyCustomer;
    }

    /**
     * Returns if there is a customer in the URI.
     *
     * @return True if there is a customer, otherwise false.
     */
    public boolean hasCustomer() {

        // Recomputes distID from scratch on each call and has side effects: it strips the content
        // marker from uri and may rewrite the address. Addresses are built as
        // Page:samples:DBID:kitID, so a fifth token is the customer name appended by customerYes
        // and a sixth is the contact name appended by newContact. For example,
        // DropOffSample:samples:D1:7:Name gives distID Name.
        distID = null;

        if (uri.contains("DropOff")) {

            // The marker is removed from the stored uri itself, not only from a copy, so later
            // getURI calls also return the cleaned address.
            uri = uri.replaceAll("&GetFromID=Content", "");

            String[] tokens = uri.split(":");

            if (tokens.length == 5) {

                // NoCustomer is appended by the customerNo command when the user declines the
                // suggested customer. distID stays null, isMyCustomer becomes false, and the
                // marker is removed through setURI, which also reloads the sample and clears the
                // caches.
                if (tokens[4].equals("NoCustomer")) {

                    distID = null;
                    isMyCustomer = false;

                    try {
                        setURI(getURI().replaceAll(":NoCustomer", ""));
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }

                } else {

                    // Any other fifth token is taken as the customer name; newContact later cuts a
                    // trailing "&GetFromID" part off it before looking it up.
                    distID = tokens[4];
                }

            } else if (tokens.length == 6) {

                // Six tokens carry both the customer name and the contact name that newContact
                // appended.
                distID = tokens[4];
                contactName = tokens[5];

            }
        }

        return distID != null;
    }

    /**
     * Returns the sample object.
     *
     * @return The associated SMPL_ITEM object
     */
    public SMPL_ITEM getSample() {

        return sample;
    }

    /**
     * Returns the current checkout object associated with the sample.
     *
     * @return The SMPL_ITEM_CHECKOUT object
     */
    public SMPL_ITEM_CHECKOUT getCurrentCheckout() {

        // The checkout is loaded once per sample and cached. A failed query is logged and leaves
        // the cache null, so the next call tries again.
        if (currentCheckout == null && sample != null) {

            try {

                currentCheckout = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), sample);

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
            }
        }

        return currentCheckout;
    }

    /**
     * Returns if the sample is currently checked out.
     *
     * @return True if it is,otherwise false.
     */
    public boolean isCheckedOut() {

        // True whenever getCurrentCheckout finds a record, so this also triggers the lazy load and
        // fills the cache.
        SMPL_ITEM_CHECKOUT ck = null;

        ck = getCurrentCheckout();

        return ck != null;
    }

    /**
     * Returns if the sample has been shown to another customer.
     *
     * @return True if is, otherwise false.
     */
    public boolean isShownTo() {

        // Loads only when the status is 2, the status dropOff writes, and nothing is cached yet.
        // For any other status it answers from whatever an earlier call cached, so a null or empty
        // cache gives false.
        if (sample != null && sample.getStatus() == 2 && shownTo == null) {

            try {

                SMPL_ITEM_CHECKOUT chk = getCurrentCheckout();

                if (chk != null) {

                    // This query uses the sample's DB and kit IDs, while getShownToFull and
                    // getShownTo use the checkout's.
                    shownTo = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), sample.getDBID(), sample.getSampleKitID(), chk.getCheckoutID());
                }

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
            }

        }

        return shownTo != null && shownTo.length > 0;
    }

    /**
     * Returns all shownTo arrays for this sample. This includes all current and
     * past shown customers.
     *
     * @return An array of SMPL_ITEM_SHOWNTO
     */
    public SMPL_ITEM_SHOWNTO[] getShownToFull() {

        // Loads only when nothing is cached and a current checkout exists; otherwise it returns
        // the cache, which stays null for a sample with no open checkout.
        try {

            //If there is no shown to array, create it
            if (shownTo == null && sample != null) {

                SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                if (ck != null) {

                    shownTo = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), ck.getDBID(), ck.getSampleKitID(), ck.getCheckoutID());
                }
            }

        } catch (SQLException ex) {

            Debug.getInstance().log(ex);
        }

        return shownTo;
    }

    /**
     * Returns a list of strings that represent the shown to objects for this
     * sample.
     *
     * @return A list of strings
     */
    public ArrayList<String> getShownTo() {

        // Re-queries on every call when a checkout exists and overwrites the shownTo cache. It
        // then keeps only records that match the sample's most recent drop-off, each label once.
        // For example, two records for the same contact at the same customer give one entry.
        ArrayList<String> customers = new ArrayList<>();

        try {

            if (sample != null) {

                SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                if (ck != null) {

                    shownTo = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), ck.getDBID(), ck.getSampleKitID(), ck.getCheckoutID());
                }
            }

            if (shownTo != null) {

                for (SMPL_ITEM_SHOWNTO shown : shownTo) {

                    // Both lookups feed mostRecentDropped, which compares contacts when the sample
                    // stored a dropped contact and customers otherwise.
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, shown.getDistributorID());

                    CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, shown.getContactDBID(), shown.getContactID());

                    String shownString = getShownToString(shown);

                    // A null label, from a failed lookup in getShownToString, is skipped, and
                    // contains() stops repeated labels.
                    if (mostRecentDropped(dist, cont) && shownString != null && !customers.contains(shownString)) {

                        customers.add(shownString);
                    }
                }

            }

        } catch (SQLException ex) {

            Debug.getInstance().log(ex);
        }

        return customers;
    }

    /**
     * Returns if the passed in variables are the ones that the sample was most
     * recently dropped off at.
     *
     * @param dist The CHSC_DISTRIBUTORS instance
     * @param cont The CHSC_CONTACT instance
     * @return True if they are, otherwise false
     * @throws SQLException
     */
    public boolean mostRecentDropped(CHSC_DISTRIBUTORS dist, CHSC_CONTACTS cont) throws SQLException {

        //Check if the sample has all the necessary information filled out
        if (sample != null && !NString.isBlank(sample.getDroppedDistributorID())) {

            //Checks if there is a contact on this sample
            if (sample.getDroppedContactID() > 0) {

                // A positive dropped contact ID means the drop-off named a person. Then only
                // contact IDs are compared, not their DB IDs, and the customer argument is
                // ignored. For example, a sample dropped with contact 12 matches any record whose
                // contact has ID 12, and a null contact argument gives false.
                if (cont != null) {

                    //Gets the contact for the passed distributor ID
                    CHSC_CONTACTS dbContact = CHSC_CONTACTS_Factory.getInstance().getContact(context, sample.getDroppedContactDBID(), sample.getDroppedContactID());

                    //If they are the same, return true else false
                    if (dbContact != null && dbContact.getContactID() == cont.getContactID()) {

                        return true;
                    }
                }

            } else {

                // With no dropped contact, the record's customer ID must equal the dropped
                // customer ID, compared as strings.
                if (dist != null) {

                    //Gets the distributor for the passed distributor ID
                    CHSC_DISTRIBUTORS dbDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, sample.getDroppedDistributorID());

                    //If they are the same, return true else false
                    if (dbDist != null && dbDist.getDistributorID().equals(dist.getDistributorID())) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns a string representation of this shown object.
     *
     * @param shown The shown object to represent
     * @return The string representation of the shown object
     */
    public String getShownToString(SMPL_ITEM_SHOWNTO shown) {

        // Builds "Contact Name @ Customer Name" when the record's contact exists. The customer
        // named is the contact's own, not the one stored on the record. When the contact lookup
        // returns nothing, it falls back to the record's customer name alone.
        String result = null;

        try {

            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, shown.getContactDBID(), shown.getContactID());

            // Returns null when the contact has a blank customer ID, when a customer lookup
            // returns nothing, or when a query fails; callers treat null as "no label".
            if (cnt != null) {

                //There is a contact made, now with the distributor ID saved in the contact we can appropriately
                //create the result.
                if (!NString.isBlank(cnt.getDistributorID())) {

                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID());

                    if (dist != null) {

                        result = cnt.getFullName() + " @ " + dist.getDistributorName();
                    }

                }

            } else {

                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, shown.getDistributorID());

                if (dist != null) {

                    result = dist.getDistributorName();
                }
            }

        } catch (SQLException ex) {

            Debug.getInstance().log(ex);
        }

        return result;

    }

    /**
     * Returns the users full name.
     *
     * @return The user's full name, otherwise the current users name.
     */
    public String getUserName() {

        // Order of preference: the user carried in a Continue address, then the holder of the
        // current checkout, then the context's user name. checkOut, dropOff and pickUp pass the
        // result to getUserByFullName, so a full name is what they look up.
        if (selectedUser == null) {

            SMPL_ITEM_CHECKOUT ck = null;

            String name = null;

            try {

                ck = getCurrentCheckout();

                if (ck != null && !NString.isBlank(ck.getUserID())) {

                    CHSC_USERS user = CHSC_USERS.getUser(context, ck.getUserID());

                    if (user != null) {

                        name = user.getFullName();
                    }

                }

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
            }

            // Also reached when the checkout's user ID is blank, its user is not found, or the
            // query fails.
            if (name == null) {

                name = context.getUserName();
            }

            return name;

        } else {

            return selectedUser.getFullName();
        }

    }

    /**
     * Returns if the scan was a success.
     *
     * @return True if it was, otherwise false.
     */
    public boolean scanForImage() {

        if (sample == null) {
        }

        // getValue uses this as the gate for every per-sample control.
        return sample != null;
    }

    /**
     * Returns value for UI control with name columnName.
     *
     * @param columnName Name of the column or control
     * @param row The row number. This has no actual meaning currently.
     * @return The value for the control
     */
    @Override
    public Object getValue(String columnName, int row) {

        // Without a sample, only the table control is served and its branches return directly.
        // Every other name goes to the per-sample switch, which is skipped when there is no
        // sample, so the result is null.
        Object result = null;

        if (columnName != null) {

            if (sample == null) {
                switch (columnName) {
                    case "table":
                        SMPL_ITEM[] smpl = null;

                        // Lists the current user's checkouts whose kit has status 2 (dropped off),
                        // each kit once. An empty list leaves the result null instead of returning
                        // an empty model.
                        if (getURI().contains("samplesToPickUp")) {

                            try {

                                ArrayList<SMPL_ITEM> alSamp = new ArrayList<>();

                                SMPL_ITEM_CHECKOUT[] ck = SMPL_ITEM_CHECKOUT.getMyCurrentCheckout(context.getAnyConnection(), context.getUserID());

                                if (ck != null) {

                                    //For each sample checked out, check if they have been shown to any customers
                                    for (SMPL_ITEM_CHECKOUT check : ck) {

                                        if (check != null) {

                                            // This local shadows the field, so the loop never
                                            // changes which sample the page shows.
                                            SMPL_ITEM sample = SMPL_ITEM.getSampleKit(context, check.getDBID(), check.getSampleKitID());

                                            //If they are that status is a good indication it needs to be dropped off
                                            if (sample != null && sample.getStatus() == 2) {

                                                //Since query return all checkouts, the sample may be checked out more than once. Ensures uniqueness
                                                if (!alSamp.contains(sample)) {

                                                    alSamp.add(sample);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (!alSamp.isEmpty()) {

                                    smpl = new SMPL_ITEM[alSamp.size()];
                                    // The array has the right length, so toArray fills it in place
                                    // and returns the same array.
                                    smpl = alSamp.toArray(smpl);

                                    return new SamplesListPanel_TableModel(context, smpl);
                                }
                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }
                        } else if (getURI().contains("newSamples")) {

                            try {

                                // Returns a model only when the query finds kits; otherwise the
                                // result stays null.
                                smpl = SMPL_ITEM.getNewKits(context);

                                if (smpl != null && smpl.length > 0) {

                                    return new SamplesListPanel_TableModel(context, smpl);
                                }
                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }
                        }

                        break;
                }
            }

            // From here on sample is non-null in every case.
            if (scanForImage()) {
                switch (columnName) {
                    case "SamplePhoto":
                        result = sample;
                        break;
                    case "imageGallery":
                        // Builds the gallery with the primary photo first, then every attachment
                        // whose attributes mark it as a gallery item, each once.
                        try {
                            ArrayList<IAttachment> alAtts = new ArrayList<>();

                            ArrayList<IAttachment> atts = sample.getAttachments(context);

                            SMPL_ITEM_ATTACHMENTS primaryAtt = null;

                            for (IAttachment att : atts) {

                                // The first attachment tagged Primary-Photo is reused, so repeated
                                // page loads update one record instead of adding another.
                                if (att != null && !NString.isBlank(att.getTagKey()) && att.getTagKey().equals("Primary-Photo")) {

                                    primaryAtt = (SMPL_ITEM_ATTACHMENTS) att;

                                    break;
                                }
                            }

                            //If the sample has a picture, create a temporary file of it and save it as a sample attachment
                            if (sample.getPicture() != null && sample.getPicture().length > 100) {

                                // For example, part number P100 and kit 7 give P100_7_Primary.png;
                                // the same text is stored as file name and description, and the
                                // part number as tag value.
                                String filename = sample.getPartNumber() + "_" + sample.getSampleKitID() + "_Primary" + ".png";

                                //Should return a temporary PNG file
                                File tempFile = ImageUtil.generatePNGFile(filename,
                                        sample.getPicture(), false, null);

                                if (tempFile != null) {

                                    if (primaryAtt == null) {

                                        // A new attachment record is created only when no tagged
                                        // one exists; both paths then get the same fields.
                                        primaryAtt = new SMPL_ITEM_ATTACHMENTS(context, sample.getDBID(), sample.getSampleKitID());
                                    }

                                    // Every imageGallery request saves and commits this attachment
                                    // while the sample holds a picture over the size limit, so
                                    // viewing the page writes to the database.
                                    primaryAtt.setAttachment(tempFile);
                                    primaryAtt.setFileName(filename);
                                    primaryAtt.setDescription(filename);
                                    primaryAtt.setTagKey("Primary-Photo");
                                    primaryAtt.setTagValue(sample.getPartNumber());
                                    primaryAtt.save(context.getAnyConnection());
                                    context.commit();
                                    alAtts.add(primaryAtt);
                                }
                            }

                            for (IAttachment att : atts) {

                                AttachmentAttributes at = new AttachmentAttributes(att);

                                // contains() keeps the primary attachment from being added twice
                                // when it came from the existing attachment list.
                                if (at.isGallery() && !alAtts.contains(att)) {

                                    alAtts.add(att);
                                }
                            }

                            result = alAtts;

                        } catch (Exception ex) {

                            Debug.getInstance().log(ex);
                        }

                        break;
                    case "ManufacturerName":
                        try {

                            // Falls back to the manufacturer ID when the record has no name. The
                            // break sits inside the try, so it runs only when the lookup succeeds.
                            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, sample.getManufacturerID());

                            if (mfg != null) {

                                result = mfg.getManufacturerName();

                                if (result == null) {

                                    result = mfg.getManufacturerID();
                                }
                            }

                            break;

                        } catch (SQLException ex) {

                            Debug.getInstance().log(ex);
                        }

                        //A failed lookup continues with the condition value
                    case "conditionField":
                        // Prefers the condition recorded when the current checkout began.
                        // Otherwise it uses the sample's own value, raising a value at or below
                        // zero to 1 and saving it so later reads agree.
                        int cond = 0;

                        if (isCheckedOut()) {

                            SMPL_ITEM_CHECKOUT chk = getCurrentCheckout();

                            cond = chk.getConditionOut();

                        } else if (sample.getCondition() <= 0) {

                            cond = 1;
                            
                            sample.setCondition(1);

                            try {

                                sample.save(context.getAnyConnection());
                                context.commit();

                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }

                        } else {

                            cond = sample.getCondition();
                        }

                        Sample_Condition_model model = new Sample_Condition_model();

                        // Picks the first model entry whose text before the first dash, trimmed,
                        // parses to cond. For example, cond 2 matches an entry that starts with
                        // "2" and a dash. No match leaves the result null.
                        for (String condition : model.getAll()) {

                            String[] tok = condition.split("-");

                            if (tok[0] != null) {

                                if (cond == Integer.parseInt(tok[0].trim())) {

                                    result = condition;
                                    break;

                                }
                            }
                        }

                        break;
                    case "quantityField":
                        if (sample != null) {

                            // Returns the same integer as the condition, which dropOff lowers by
                            // one for each catalog drop-off.
                            result = sample.getCondition();
                        }

                        break;
                    case "ExpectedReturn":
                        if (sample != null) {

                            // The formatted expected return of the current checkout; null when the
                            // sample is not checked out. The lowercase expectedReturn case below
                            // instead returns a Date for the checkout form.
                            SMPL_ITEM_CHECKOUT chk = getCurrentCheckout();

                            if (chk != null) {

                                result = DateUtil.getFormatted(chk.getExpectedDateIn());
                            }
                        }

                        break;
                    case "ShownToName":
                        // "Shown To: " followed by the label of the record matching the most
                        // recent drop-off. Stays null when the sample has no dropped customer or
                        // no record matches.
                        if (sample != null && isShownTo()) {

                            StringBuilder strDist = new StringBuilder();

                            strDist.append("Shown To: ");

                            //If the sample has not been dropped, it can't have a customer
                            if (!NString.isBlank(sample.getDroppedDistributorID())) {

                                SMPL_ITEM_SHOWNTO shownSample = null;

                                if (shownTo == null) {

                                    getShownToFull();
                                }

                                //Find the most recent shown to
                                for (SMPL_ITEM_SHOWNTO s : shownTo) {

                                    try {

                                        // A failed lookup for one record is logged and the loop
                                        // goes on to the next record.
                                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s.getDistributorID());

                                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, s.getContactDBID(), s.getContactID());

                                        //Is this the most recent?
                                        if (mostRecentDropped(dist, cont)) {

                                            shownSample = s;

                                            break;
                                        }

                                    } catch (SQLException ex) {

                                        Debug.getInstance().log(ex);
                                    }
                                }

                                // When no record matches, the bare prefix is not returned and the
                                // result stays null.
                                if (shownSample != null) {

                                    strDist.append(getShownToString(shownSample));

                                    result = strDist.toString();
                                }
                            }
                        }

                        break;
                    case "recentShown":
                        // Same search as ShownToName, but returns the bare label. getShownToFull
                        // runs before isShownTo here, so a checked-out sample whose status isn't 2
                        // can still find records.
                        if (sample != null && !NString.isBlank(sample.getDroppedDistributorID())) {

                            SMPL_ITEM_SHOWNTO shownSample = null;

                            if (shownTo == null) {

                                getShownToFull();
                            }

                            if (isShownTo()) {

                                //Find the most up-to-date shown to
                                for (SMPL_ITEM_SHOWNTO s : shownTo) {

                                    try {

                                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s.getDistributorID());

                                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, s.getContactDBID(), s.getContactID());

                                        if (mostRecentDropped(dist, cont)) {

                                            shownSample = s;

                                            break;
                                        }

                                    } catch (SQLException ex) {

                                        Debug.getInstance().log(ex);
                                    }

                                }

                            }
                            
                            // Null when no record matches the drop-off stored on the sample.
                            if (shownSample != null) {
                                
                                result = getShownToString(shownSample);
                            }

                        }

                        break;
                    case "Comments":
                        // Returns only the comment text of the record matching the most recent
                        // drop-off. addComment writes to that same record, newest comment first.
                        if (sample != null && !NString.isBlank(sample.getDroppedDistributorID())) {

                            SMPL_ITEM_SHOWNTO shownSample = null;

                            if (shownTo == null) {

                                getShownToFull();
                            }

                            if (isShownTo()) {

                                //Find the most up-to-date shown to
                                for (SMPL_ITEM_SHOWNTO s : shownTo) {

                                    try {

                                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s.getDistributorID());

                                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, s.getContactDBID(), s.getContactID());

                                        if (mostRecentDropped(dist, cont)) {

                                            shownSample = s;

                                            break;
                                        }

                                    } catch (SQLException ex) {

                                        Debug.getInstance().log(ex);
                                    }

                                }

                            }
                            
                            if (shownSample != null) {
                                
                                result = shownSample.getComments();
                                
                            }

                        }

                        break;
                    case "AllComments":
                        // Joins every non-blank comment of the current checkout's records, each
                        // followed by a newline. Gives an empty string when records exist but none
                        // has comments.
                        if (sample != null) {

                            if (shownTo == null) {

                                getShownToFull();
                            }

                            if (isShownTo()) {

                                StringBuilder alComments = new StringBuilder();

                                for (SMPL_ITEM_SHOWNTO s : shownTo) {

                                    if (!NString.isBlank(s.getComments())) {

                                        alComments.append(s.getComments());
                                        alComments.append("\n");
                                    }
                                }

                                result = alComments.toString();
                            }

                        }

                        break;
                    case "expectedReturn":
                        // The default return date is now plus SAMPLE_DEFAULT_DAYS, with "5" passed
                        // as the fallback. For example, a value of 7 gives the same time of day
                        // one week ahead. A date from a Continue address overrides this, so the
                        // reloaded form keeps the user's choice.
                        if (selectedDate == null) {

                            try {

                                Calendar cal = Calendar.getInstance();

                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // value; that exception is not caught by the SQLException handler
                                // here.
                                cal.add(Calendar.DAY_OF_YEAR,Integer.parseInt(CHSC_PREFERENCES.getPreference(context.getAnyConnection(),
                                        "SAMPLE_DEFAULT_DAYS", "5")));
                                
                                Date date = cal.getTime();
                                
                                result = date;
                                
                            } catch (SQLException ex) {
                                
                                Debug.getInstance().log(ex);
                            }

                        } else {
                            
                            result = selectedDate;
                        }

                        break;
                    case "LocationName":
                        if (sample != null) {

                            try {

                                // The bin is loaded once and cached in the field, and the three
                                // location cases share it. A missing bin or a blank name gives an
                                // empty string rather than null.
                                if (bin == null) {

                                    bin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), sample.getBinLocationDBID(), sample.getBinLocationID());
                                }

                                if (bin != null) {

                                    if (!NString.isBlank(bin.getLocationName())) {

                                        result = bin.getLocationName();

                                    } else {

                                        result = "";
                                    }

                                } else {

                                    result = "";
                                }

                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }

                        }

                        break;
                    case "LocationDescription":
                        if (sample != null) {

                            try {

                                if (bin == null) {

                                    bin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), sample.getBinLocationDBID(), sample.getBinLocationID());
                                }

                                if (bin != null) {

                                    // Same rule as LocationName, applied to the bin's description.
                                    if (!NString.isBlank(bin.getLocaitonDescription())) {

                                        result = bin.getLocaitonDescription();

                                    } else {

                                        result = "";
                                    }

                                } else {

                                    result = "";
                                }

                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }

                        }

                        break;
                    case "LocationNameWithDescription":
                        if (sample != null) {

                            try {

                                if (bin == null) {

                                    bin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), sample.getBinLocationDBID(), sample.getBinLocationID());
                                }

                                if (bin != null) {

                                    // For example, name A1 with description Top shelf gives "A1
                                    // (Top shelf)"; a blank description gives the name alone.
                                    String strName = bin.getLocationName();

                                    String strDescription = bin.getLocaitonDescription();

                                    if (!NString.isBlank(strDescription)) {

                                        result = strName + " (" + strDescription + ")";

                                    } else {

                                        result = strName;
                                    }

                                } else {

                                    result = "";
                                }

                            } catch (SQLException ex) {

                                Debug.getInstance().log(ex);
                            }

                        }

                        break;
                    default:
                        // Any other control name is read from the sample as a column of that name.
                        result = sample.get(columnName);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the next logical state for the current sample
     *
     * @return The next logical state, otherwise null
     */
    public String getNextLogicalState() {

        // Maps the stored status to the action offered next: 0 gives Check Out, and 2 gives Pick
        // Up. 1 gives Drop Off while the current checkout has no shown-to records and Check In
        // once it has some. Other values, including -1 and 3, give null.
        String nextState = null;

        if (sample != null) {

            switch (sample.getStatus()) {

                case 0: {
                    nextState = "Check Out";
                    break;
                }
                case 1: {

                    // getShownToFull is null when there is no open checkout, and that case also
                    // offers Drop Off.
                    if (getShownToFull() == null) {

                        nextState = "Drop Off";

                    } else if (getShownToFull().length == 0) {

                        nextState = "Drop Off";

                        //Where the sample is being shown to someone
                    } else {

                        nextState = "Check In";
                    }
                }
                break;
                case 2:
                    nextState = "Pick Up";
                    break;
                default:
                    break;
            }
        }

        return nextState;
    }

    /**
     * Returns if the current user may transfer the sample: the user holding
     * the checkout with transfer access, or an administrator.
     *
     * @return True if allowed, otherwise false
     */
    public boolean canTakeIt() {

        if (getCurrentCheckout() != null) {

            // && binds tighter than ||, so this reads as (checkout holder with the access flag) or
            // admin. With no current checkout, even an admin gets false.
            return context.getUserID().equals(getCurrentCheckout().getUserID()) && context.hasAccess(4194304, 4) || isAdmin();
        }

        return false;
    }

    /**
     * Sets values for any editable controls.
     *
     * @param columnName Name of column or control
     * @param row Row number. This does not have a specific meaning to this
     * class
     * @param value Value to set
     */
    @Override
    public void setValue(String columnName, int row, Object value) {
    }

    /**
     * Sets fields and updates db to 'check-in' a sample
     *
     * @return True if completed, otherwise false
     */
    public boolean checkIn(IControlRegistry controlRegistry) {

        // The condition picked on the form wins. getCondition returns 0 when nothing matches, and
        // then the sample's stored condition is used.
        errors = new ArrayList<>();
        boolean complete = false;
        int cond = -1;

        cond = getCondition(controlRegistry.getControlValueString("conditionField"));

        if (cond <= 0 && sample != null) {
            cond = sample.getCondition();
        }

        IControl bidNameControl = controlRegistry.getControl("binName");

        // The context's user name is resolved with getUserByFullName; if nobody matches,
        // checkinUserLabel is flagged and nothing is saved.
        String userID = context.getUserName();

        if (sample != null) {

            try {

                CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userID);

                SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                // Needs an open checkout. It is closed by stamping the database time as the date
                // in, clearing the expected return and recording the returning condition and user.
                if (ck != null && cond != 0 && user != null) {

                    ck.setDateIn(DBObject.getDBTime(context.getAnyConnection()));
                    ck.setExpectedDateInTest(context, null);
                    ck.setConditionIn(cond);
                    ck.setUserID(user.getUserID());
                    ck.save(context.getAnyConnection());

                    if (bidNameControl != null) {

                        // The bin picker's value becomes the sample's new bin. If the control is
                        // absent, any bin already cached by getValue is used instead.
                        bin = (SMPL_LOCATION_BIN) bidNameControl.getNativeValue();
                    }

                    if (bin != null) {

                        sample.setBinLocationDBID(bin.getDBID());
                        sample.setBinLocationID(bin.getBinLocationID());
                    }

                    // The drop-off fields are reset to "-" and -1, the same values pickUp writes.
                    // Status 0 makes getNextLogicalState offer Check Out again.
                    sample.setDroppedDistributorID("-");
                    sample.setDroppedContactDBID("-");
                    sample.setDroppedContactID(-1);
                    sample.setCondition(cond);
                    sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                    sample.setUpdateUserID(context.getUserID());
                    sample.setStatus(0);

                    // Null means the control isn't on the page; an empty string still replaces the
                    // notes.
                    String newNotes = controlRegistry.getControlValueString(NOTES_CONTROL_NAME);

                    if (newNotes != null) {

                        sample.setNotes(newNotes);
                    }

                    // The checkout is saved first, and both rows are committed together here.
                    sample.save(context.getAnyConnection());
                    context.commit();

                    complete = true;

                } else {

                    // These names are label controls that handleErrors colors red.
                    if (cond <= 0) {

                        errors.add("conditionLabel");
                    }

                    if (user == null) {

                        errors.add("checkinUserLabel");
                    }
                }

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
                errors.add(ex.getMessage());
            }
        }

        return complete;
    }
    
    /**
     * Sets fields and updates db to 'check-out' a sample.
     *
     * @return true if no errors, otherwise false
     */
    public boolean checkOut(IControlRegistry controlRegistry) {

        // Writes a new checkout only when none is open, the condition is non-zero and the user
        // resolves. First, upcoming schedules are checked for the period from now to the chosen
        // return date. A warning clears complete and either blocks the checkout (non-admins with a
        // clash) or rewrites the address with Continue so the next submit can go through.
        errors = new ArrayList<>();
        boolean complete = false;

        try {

            // The condition comes from the sample, not from the form.
            int cond = sample.getCondition();
            
            String userName = null;

            // Admins may check out for another user named in the checkOutUser control; others
            // check out as the user getUserName returns.
            if (isAdmin()) {

                userName = controlRegistry.getControlValueString("checkOutUser");

            } else {

                userName = getUserName();
            }
            
            // The date control may return a Date or only its text; the text is then parsed with
            // the platform's standard date format.
            Date date = controlRegistry.getControlValueDate("expectedReturn");

            if(date == null){

                date = DateUtil.parseOasisDateStandard(controlRegistry.getControlValueString("expectedReturn"));

            }

            if (sample != null) {

                CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userName);

                SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                if (ck == null && cond != 0 && user != null) {

                    // complete starts true and each warning branch clears it, so with no
                    // schedules, no resource or no problems the checkout goes ahead.
                    complete = true;

                    SCH_ITEM[] schedules = getScheduled();

                    //If there are schedules available check what user may need it
                    if (schedules != null) {

                        // Without a schedule resource for this sample, every schedule check is
                        // skipped.
                        SCH_RESOURCE resource = SCH_RESOURCE.getResource(context, sample);

                        if (resource != null) {

                            // Clashes are tested from this moment up to the chosen return date.
                            Date startDate = new Date();

                            for (SCH_ITEM sched : schedules) {

                                boolean bConflict = false;

                                Vector res = SCH_ITEM_RESOURCE.getResourcesForItem(context.getAnyConnection(), sched);

                                int nIndex = 0;

                                for (; nIndex < res.size(); nIndex++) {

                                    SCH_ITEM_RESOURCE itemResource = (SCH_ITEM_RESOURCE) res.get(nIndex);

                                    if (itemResource != null) {

                                        //See if there are any scheduling conflicts
                                        if (SCH_ITEM_RESOURCE.hasConflict(context.getAnyConnection(), null, itemResource.getDBID(), itemResource.getResourceID(), startDate, date)) {

                                            // A clash is allowed when the checkout user is one of
                                            // the people on that schedule; the search stops at the
                                            // first match.
                                            ArrayList who = SCH_ITEM_FOR.getPeopleForItem(context.getAnyConnection(), sched);

                                            boolean bWho = false;

                                            for (int i = 0; i < who.size(); i++) {

                                                SCH_ITEM_FOR forWho = (SCH_ITEM_FOR) who.get(i);

                                                if (forWho.getUserID().equals(user.getUserID())) {

                                                    bWho = true;

                                                    break;

                                                }

                                            }

                                            //Potential scheduling conflict
                                            if (!bWho) {

                                                // Non-admins are blocked outright. The caption
                                                // explains why, any Continue part is removed from
                                                // the address and bContinue is reset, so a later
                                                // submit runs the checks again.
                                                if (!isAdmin()) {

                                                    controlRegistry.getControl("conflictLabel").setCaption("Sample is scheduled for the time period selected and cannot be checked out");
                                                    
                                                    complete = false;
                                                    
                                                    bConflict = true;
                                                    
                                                    //Ensure that no mistaken conditions remain
                                                    setURI(getURI().replaceAll(":Continue", ""));
                                                    
                                                    bContinue = false;
                                                    
                                                    break;

                                                } else {
                                                    
                                                    // Admins get one confirmation round. The address
                                                    // gains Continue, the date and the user ID,
                                                    // actionPerformed reloads that address, and setURI
                                                    // restores the date and user. On the next submit
                                                    // bContinue is true, this branch is skipped and
                                                    // complete stays true.
                                                    if(!bContinue) {
                                                        
                                                        // Appending to the current address and passing it
                                                        // through setURI reloads the sample and clears the
                                                        // caches; the method then carries on with the
                                                        // reloaded sample field.
                                                        setURI(getURI() + ":Continue" + ":" + DateUtil.getOasisDateStandard(date) + ":" + user.getUserID());

                                                        complete = false;

                                                        bConflict = true;
                                                        
                                                        bContinue = true;

                                                        break;
                                                        
                                                    }
                                                    
                                                }

                                            }
                                        } else {

                                            // With no clash, a schedule that starts soon after the
                                            // return date can still warn. The gap is cut to whole
                                            // days toward zero: 30 hours after the return gives 1,
                                            // 20 hours gives 0, and 30 hours before gives -1.
                                            if (sched.getStarting() != null) {

                                                long diffWithMilli = sched.getStarting().getTime() - date.getTime();

                                                long diff = TimeUnit.DAYS.convert(diffWithMilli, TimeUnit.MILLISECONDS);

                                                long days = diff;

                                                //Days between the chosen return date and the schedule start
                                                if (days != -1) {

                                                    //Only a day away. A bit too close for comfort
                                                    if (days == 1) {

                                                        // A one-day gap asks anyone, admin or not, to
                                                        // confirm, and only the date is carried in the
                                                        // address. On the second submit bContinue lets the
                                                        // checkout pass.
                                                        if(!bContinue) {
                                                            
                                                            setURI(getURI() + ":Continue" + ":" + DateUtil.getOasisDateStandard(date));

                                                            complete = false;

                                                            bConflict = true;
                                                            
                                                            bContinue = true;

                                                            break;

                                                        }
                                                    } else if (days <= 0) {

                                                        // A gap of zero days or less means the schedule
                                                        // starts by the return date. It gets the same people
                                                        // check, and the same admin and non-admin handling,
                                                        // as a clash.
                                                        ArrayList who = SCH_ITEM_FOR.getPeopleForItem(context.getAnyConnection(), sched);

                                                        boolean bWho = false;

                                                        for (int i = 0; i < who.size(); i++) {

                                                            SCH_ITEM_FOR forWho = (SCH_ITEM_FOR) who.get(i);

                                                            if (forWho.getUserID().equals(user.getUserID())) {

                                                                bWho = true;

                                                                break;

                                                            }

                                                        }

                                                        //Potential scheduling conflict
                                                        if (!bWho) {

                                                            if (!isAdmin()) {

                                                                controlRegistry.getControl("conflictLabel").setCaption("Sample is scheduled for the time period selected and cannot be checked out");
                                                    
                                                                complete = false;

                                                                bConflict = true;
                                                                
                                                                //Ensure that no mistaken conditions remain
                                                                setURI(getURI().replaceAll(":Continue", ""));
                                                                
                                                                bContinue = false;

                                                                break;

                                                            } else {
                                                                
                                                                if(!bContinue) {
                                                                
                                                                    setURI(getURI() + ":Continue" + ":" + DateUtil.getOasisDateStandard(date) + ":" + user.getUserID());

                                                                    complete = false;

                                                                    bConflict = true;
                                                                    
                                                                    bContinue = true;

                                                                    break;
                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }

                                    //User or admin decided to not continue. Discontinue loop and function.
                                    if(bConflict) {

                                        // This leaves only the resource loop. The outer loop goes
                                        // on with the next schedule, and once complete is false
                                        // nothing sets it back.
                                        break;

                                    }

                                }

                            }

                        }

                    }
                    
                    if(complete) {

                            // The new checkout records the condition going out, the database time
                            // and the chosen return date. The sample keeps its condition and moves
                            // to status 1.
                            ck = new SMPL_ITEM_CHECKOUT(context, sample);

                            ck.setConditionOut(cond);
                            ck.setDateOut(DBObject.getDBTime(context.getAnyConnection()));
                            ck.setExpectedDateIn(date);
                            ck.setUserID(user.getUserID());
                            ck.save(context.getAnyConnection());

                            sample.setCondition(cond);
                            sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                            sample.setUpdateUserID(context.getUserID());

                            String newNotes = controlRegistry.getControlValueString(NOTES_CONTROL_NAME);

                            if (newNotes != null) {

                                sample.setNotes(newNotes);
                            }

                            sample.setStatus(1);

                            sample.save(context.getAnyConnection());
                            context.commit();

                    }
                    
                } else {

                    // Each missing input is reported by the name of its label control.
                    if (cond <= 0) {

                        errors.add("conditionLabel");
                    }

                    if (user == null) {

                        errors.add("checkoutUserLabel");
                    }
                    
                    if (date == null) {

                        errors.add("expectedReturnLabel");
                    }
                }
            }


        } catch (Exception ex) {

            // Any exception, including a ParseException raised by setURI on a rewritten address,
            // is logged and its message shown as a text error.
            Debug.getInstance().log(ex);
            errors.add(ex.getMessage());
        }

        return complete;
    }

    /**
     * Sets fields and updates db to 'drop-off' a sample.
     *
     * @return true if no errors, otherwise false
     */
    public boolean dropOff(IControlRegistry controlRegistry) {

        // Records that the sample was shown to a customer. It writes a shown-to record tied to a
        // checkout, stores the customer and any contact on the sample and sets status 2. Catalog
        // samples also close that checkout and lose one unit of condition; kits keep their open
        // checkout unchanged.
        errors = new ArrayList<>();
        boolean complete = false;

        try {

            int cond = sample.getCondition();

            String customer = controlRegistry.getControlValueString("customerShown");

            StringBuilder sb = new StringBuilder();

            // The customer control's text is reduced to what follows its last '(', with the
            // parentheses removed. For example, "North Store (C42)" gives "C42", which is then
            // looked up as a customer ID.
            if (customer != null) {

                for (int nIndex = customer.lastIndexOf("("); nIndex < customer.length(); nIndex++) {

                    if (customer.charAt(nIndex) != '(' && customer.charAt(nIndex) != ')') {

                        sb.append(customer.charAt(nIndex));
                    }

                }

            }

            customer = sb.toString();

            String contact = null;

            CHSC_CONTACTS cont = null;

            // With showContact ticked, newContact creates the person first; it also resets errors
            // and appends the name to the address. Otherwise the contact name chosen on the form
            // is matched later against the customer's contacts.
            boolean newContact = controlRegistry.getControlValueBoolean("showContact");

            //If the show contact is true, a new contact needs to be made.
            if (newContact) {

                // The new contact is loaded only when newContact succeeded and left both IDs set.
                boolean isNew = newContact(controlRegistry);

                //Set the new contact
                if (isNew && newContactID != -1 && !NString.isBlank(newContactDBID)) {

                    cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, newContactDBID, newContactID);
                }

            } else {

                contact = controlRegistry.getControlValueString("contactShown");
            }

            CHSC_CONTACTS[] contacts = null;

            String userName = getUserName();

            if (sample != null) {

                //Only catalog samples can be shown to in quantity
                if (sample.isCatalog()) {

                    // Queried directly instead of through the cache. With no open checkout a fresh
                    // one is created, so the shown-to record has a checkout to reference.
                    SMPL_ITEM_CHECKOUT ck = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), sample);

                    if (ck == null) {

                        ck = new SMPL_ITEM_CHECKOUT(context, sample);
                    }

                    CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userName);

                    CHSC_DISTRIBUTORS cust = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, customer);

                    //If there is no contact, try to grab it by distributor
                    if (cust != null && cont == null) {

                        contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(getContext(), cust.getDistributorID(), false);

                        // Exact full-name match, first contact wins. No match leaves cont null,
                        // and the record then carries only the customer.
                        for (CHSC_CONTACTS c : contacts) {

                            if (c.getFullName().equals(contact)) {

                                cont = c;
                                break;

                            }
                        }
                    }

                    if (ck != null && cond != 0 && user != null && cust != null) {

                        SMPL_ITEM_SHOWNTO shown = new SMPL_ITEM_SHOWNTO(ck, cust.getDistributorID());

                        // For example, condition 10 is recorded as 10 out and 9 in, and the sample
                        // is left at 9; the checkout is closed in the same step.
                        ck.setDateIn(DBObject.getDBTime(context.getAnyConnection()));
                        ck.setUserID(user.getUserID());

                        ck.setConditionOut(cond);
                        ck.setConditionIn(cond - 1);
                        ck.save(context.getAnyConnection());

                        //Set the contact
                        if (cont != null) {

                            shown.setContactDBID(cont.getDBID());
                            shown.setContactID(cont.getContactID());

                            sample.setDroppedContactDBID(cont.getDBID());
                            sample.setDroppedContactID(cont.getContactID());
                        }

                        // The dropped customer on the sample is what mostRecentDropped later
                        // compares shown-to records against.
                        sample.setDroppedDistributorID(cust.getDistributorID());

                        shown.setDistributorID(cust.getDistributorID());

                        shown.save(context.getAnyConnection());

                        //Subtract 1 due to # being distributed
                        sample.setCondition(cond - 1);
                        sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                        sample.setUpdateUserID(context.getUserID());
                        // Status 2 makes getNextLogicalState offer Pick Up and lets isShownTo load
                        // the records.
                        sample.setStatus(2);

                        String newNotes = controlRegistry.getControlValueString(NOTES_CONTROL_NAME);

                        if (newNotes != null) {

                            sample.setNotes(newNotes);
                        }

                        sample.save(context.getAnyConnection());
                        context.commit();

                        complete = true;

                    } else {

                        if (cond <= 0) {

                            errors.add("conditionLabel");
                        }

                        if (user == null) {

                            errors.add("checkoutUserLabel");
                        }

                        if (cust == null) {

                            errors.add("showingLabel");
                        }

                    }

                    //Kit are forcefully shown to the individual
                } else {

                    // Kits need an open checkout from getCurrentCheckout, and their condition is
                    // saved unchanged.
                    CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userName);

                    CHSC_DISTRIBUTORS cust = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, customer);

                    SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                    //If there is no contact, try to grab it by distributor
                    if (cust != null && cont == null) {

                        contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(getContext(), cust.getDistributorID(), false);

                        for (CHSC_CONTACTS c : contacts) {

                            if (c.getFullName().equals(contact)) {

                                cont = c;

                                break;

                            }
                        }

                    }

                    if (ck != null && cond != 0 && user != null && cust != null) {

                        SMPL_ITEM_SHOWNTO shown = new SMPL_ITEM_SHOWNTO(ck, cust.getDistributorID());

                        //Set the contact
                        if (cont != null) {

                            shown.setContactDBID(cont.getDBID());
                            shown.setContactID(cont.getContactID());

                            sample.setDroppedContactDBID(cont.getDBID());
                            sample.setDroppedContactID(cont.getContactID());

                        } else {

                            // "-" and -1 mark a shown-to record with no contact.
                            shown.setContactDBID("-");
                            shown.setContactID(-1);
                        }

                        // Unlike the catalog branch, the checkout itself is not saved; only the
                        // shown-to record and the sample are written.
                        sample.setDroppedDistributorID(cust.getDistributorID());

                        shown.setDistributorID(cust.getDistributorID());
                        shown.save(context.getAnyConnection());

                        sample.setCondition(cond);
                        sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                        sample.setUpdateUserID(context.getUserID());
                        sample.setStatus(2);

                        String newNotes = controlRegistry.getControlValueString(NOTES_CONTROL_NAME);

                        if (newNotes != null) {

                            sample.setNotes(newNotes);
                        }

                        sample.save(context.getAnyConnection());
                        context.commit();

                        complete = true;

                    } else {

                        if (cond <= 0) {

                            errors.add("conditionLabel");
                        }

                        if (user == null) {

                            errors.add("checkoutUserLabel");
                        }

                        if (cust == null) {

                            errors.add("showingLabel");

                        }
                    }

                }

            }

        } catch (Exception ex) {
            
            // A duplicate primary key on the shown-to table means this checkout was already shown
            // to that customer. The customer label is flagged and the raw message is also kept,
            // and handleErrors later replaces it with a readable sentence.
            if(ex.getMessage().contains("SQL Anywhere Error -193: Primary key for table 'SMPL_ITEM_SHOWNTO' is not unique:")) {
                
                errors.add("showingLabel");
                
            }

            Debug.getInstance().log(ex);
            errors.add(ex.getMessage());
        }

        return complete;
    }

    /**
     * Sets fields and updates db to 'pick-up' a sample.
     *
     * @return true if no errors, otherwise false
     */
    public boolean pickUp(IControlRegistry controlRegistry) {

        // Ends a drop-off. The shown-to record matching the last drop-off must exist; its comment
        // can be extended, the sample's drop-off fields are cleared, and the status returns to 1
        // while the checkout stays open.
        errors = new ArrayList<>();
        boolean complete = false;

        try {

            int cond = sample.getCondition();

            String userName = getUserName();

            if (sample != null) {

                CHSC_USERS user = CHSC_USERS.getUserByFullName(context, userName);

                SMPL_ITEM_SHOWNTO shownSample = null;

                if (shownTo == null) {

                    //This function also sets the value of shownTo if not set already
                    getShownToFull();
                }

                //Finds the most recent drop off
                for (SMPL_ITEM_SHOWNTO s : shownTo) {

                    //Getting both gives slightly more information.
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s.getDistributorID());

                    CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, s.getContactDBID(), s.getContactID());

                    // The first record matching the sample's stored drop-off is the one picked up.
                    if (mostRecentDropped(dist, cont)) {

                        shownSample = s;

                        break;
                    }
                }

                if (cond != 0 && user != null && shownSample != null) {

                    // The comment text goes through addComment, which adds it before any older
                    // comments on the same record this loop found.
                    String comments = controlRegistry.getControlValueString("comments");

                    if (!NString.isBlank(comments)) {

                        addComment(controlRegistry);
                    }

                    sample.setCondition(cond);
                    sample.setDroppedDistributorID("-");
                    sample.setDroppedContactDBID("-");
                    sample.setDroppedContactID(-1);
                    sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                    sample.setUpdateUserID(context.getUserID());
                    // Status 1 with no shown-to match makes getNextLogicalState offer Drop Off
                    // again only if the checkout has no records; with records it offers Check In.
                    sample.setStatus(1);

                    String newNotes = controlRegistry.getControlValueString(NOTES_CONTROL_NAME);

                    if (newNotes != null) {

                        sample.setNotes(newNotes);
                    }

                    sample.save(context.getAnyConnection());
                    context.commit();

                    complete = true;

                } else {

                    // A missing matching record adds no error of its own; only the condition and
                    // user are reported.
                    if (cond <= 0) {

                        errors.add("conditionLabel");
                    }

                    if (user == null) {

                        errors.add("checkoutUserLabel");
                    }

                }

            }

        } catch (Exception ex) {

            Debug.getInstance().log(ex);
            errors.add(ex.getMessage());
        }

        return complete;
    }

    /**
     * Returns the number of days left until the sample's expected return date.
     *
     * @return The days left, -1 if past the return date, otherwise 100.
     */
    public long isCloseToReturnDate() {

        // 100 is the answer when there is nothing to compare (no sample, checkout or expected
        // date), and -1 means overdue. Otherwise it gives the whole days left, rounded down: 36
        // hours left gives 1, and 10 hours gives 0.
        Date date;

        long diff;

        long days = 100;

        if (sample != null) {

            date = new Date();

            SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

            if (ck != null) {

                if (ck.getExpectedDateIn() != null) {

                    //If it is past the return date
                    if (date.after(ck.getExpectedDateIn())) {

                        days = -1;

                        //If it is before the return date
                    } else {

                        long diffWithMilli = ck.getExpectedDateIn().getTime() - date.getTime();

                        diff = TimeUnit.DAYS.convert(diffWithMilli, TimeUnit.MILLISECONDS);

                        days = diff;
                    }
                }

            }

        }

        return days;
    }

    /**
     * Returns if the condition value needs to be shown, which is when the
     * parent ID is 1.
     *
     * @return True if needs to be shown, otherwise false.
     */
    public boolean showCondition() {

        // Only a parent ID of exactly 1 shows the condition; any other value, or no sample, hides
        // it.
        if (sample != null) {

            return sample.getParentID() == 1;

        }

        return false;
    }

    /**
     * Sets fields and updates db to 'transfer' a sample from one user to
     * another.
     *
     * @param control IControlRegistry object representing page controls
     * @return True if successful, otherwise false
     */
    public boolean takeIt(IControlRegistry control) {

        // Transfers by closing the current checkout under the current user and opening a new one
        // for the user named in transferUser. If that name doesn't resolve, the current user is
        // used instead.
        errors = new ArrayList<>();
        boolean complete = false;

        try {

            int cond = -1;

            // The form's condition wins; a 0 from getCondition falls back to the sample's stored
            // condition.
            cond = getCondition(control.getControlValueString("conditionField"));

            //If the condition was not chosen, use the sample's condition
            if (cond <= 0 && sample != null) {

                cond = sample.getCondition();
            }

            if (sample != null) {

                try {

                    String strTransferUser = control.getControlValueString("transferUser");

                    CHSC_USERS transferUser = CHSC_USERS.getUserByFullName(context, strTransferUser);

                    String strTransferUserID;

                    if (transferUser != null) {

                        strTransferUserID = transferUser.getUserID();

                    } else {

                        strTransferUserID = context.getUserID();
                    }

                    SMPL_ITEM_CHECKOUT ck = getCurrentCheckout();

                    Calendar cal = Calendar.getInstance();

                    // The new return date is now plus SAMPLE_DEFAULT_DAYS, read here without a
                    // connection argument; for example, a value of 5 gives five days from the
                    // transfer.
                    cal.add(Calendar.DAY_OF_YEAR,Integer.parseInt(CHSC_PREFERENCES.getPreference("SAMPLE_DEFAULT_DAYS", "5")));
                    
                    Date date = cal.getTime();

                    if (ck != null && cond != 0 && date != null) {

                        //Save check in
                        ck.setDateIn(DBObject.getDBTime(context.getAnyConnection()));
                        ck.setConditionIn(cond);
                        ck.setUserID(context.getUserID());

                        // The check-in half is committed before the new checkout is built, so it
                        // stays saved even if the second half throws.
                        ck.save(context.getAnyConnection());

                        sample.setCondition(cond);
                        sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                        sample.setUpdateUserID(context.getUserID());

                        sample.save(context.getAnyConnection());
                        context.commit();

                        //Save check out
                        ck = new SMPL_ITEM_CHECKOUT(context, sample);

                        ck.setConditionOut(cond);
                        ck.setDateOut(DBObject.getDBTime(context.getAnyConnection()));
                        ck.setExpectedDateIn(date);
                        // The new checkout belongs to the transfer user, while the update user on
                        // the sample stays the one performing the transfer.
                        ck.setUserID(strTransferUserID);

                        ck.save(context.getAnyConnection());
                        context.commit();

                        sample.setCondition(cond);
                        sample.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
                        sample.setUpdateUserID(context.getUserID());
                        sample.setStatus(1);

                        sample.save(context.getAnyConnection());
                        context.commit();

                        complete = true;

                    } else {

                        if (cond <= 0) {

                            errors.add("conditionLabel");
                        }

                        if (date == null) {

                            errors.add("expectedReturnLabel");
                        }

                    }

                } catch (SQLException ex) {

                    Debug.getInstance().log(ex);
                    errors.add(ex.getMessage());
                }

            }

        } catch (Exception ex) {

            Debug.getInstance().log(ex);
            errors.add(ex.getMessage());
        }

        return complete;
    }

    /**
     * Creates a new contact for a sample.
     *
     * @param control IControlRegistry object representing page controls
     * @return True if successful, otherwise false
     */
    public boolean newContact(IControlRegistry control) {

        // Needs a customer name in distID, so hasCustomer must have run for the current address. A
        // "&GetFromID" suffix still on the token is cut off before the name lookup.
        errors = new ArrayList<>();
        boolean complete = false;

        try {

            //Ensures that a customer is shown for the sample.
            if (!NString.isBlank(distID)) {

                String id = null;

                if (distID.contains("&GetFromID")) {

                    id = distID.split("&GetFromID")[0];

                } else {

                    id = distID;
                }

                String firstName = control.getControlValueString("contactFirstName");

                String lastName = control.getControlValueString("contactLastName");

                String email = control.getControlValueString("contactEmail");

                CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, id);

                // First name, last name and email must all be present and the customer must
                // resolve. Each missing one is reported by its own control name.
                if (!NString.isBlank(firstName)
                        && !NString.isBlank(lastName)
                        && !NString.isBlank(email)
                        && customer != null) {

                    CHSC_CONTACTS contacts = new CHSC_CONTACTS(context);
                    contacts.setDistributorID(customer.getDistributorID());
                    contacts.setCompanyName(customer.getDistributorName());
                    contacts.setFirstName(firstName);
                    contacts.setLastName(lastName);

                    // The email is stored as a contact phone entry of kind EMail.
                    CHSC_CONTACT_PHONE phone = new CHSC_CONTACT_PHONE(contacts);
                    phone.setPhoneNumber(email);
                    phone.setKind("EMail");
                    phone.save(context.getAnyConnection());
                    context.commit();

                    //Add the new contact on to the url
                    setURI(getURI() + ":" + firstName + " " + lastName);

                    // These IDs let dropOff load the new contact. The setURI call above appended
                    // the full name as the sixth address token, which hasCustomer reads as
                    // contactName.
                    newContactID = contacts.getContactID();
                    newContactDBID = contacts.getDBID();

                    contacts.save(context.getAnyConnection());
                    context.commit();

                    complete = true;

                } else {

                    if (NString.isBlank(firstName)) {

                        errors.add("contactFirstName");
                    }

                    if (NString.isBlank(lastName)) {

                        errors.add("contactLastName");
                    }

                    if (NString.isBlank(email)) {

                        errors.add("contactEmail");
                    }

                    if (customer == null) {

                        errors.add("showingLabel");
                    }

                }

            }

        } catch (Exception ex) {

            Debug.getInstance().log(ex);
            errors.add(ex.getMessage());
        }

        return complete;
    }

    /**
     * Adds a new comment to the last customer shown to.
     *
     * @param control IControlRegistry object representing page controls
     * @return True if successful, otherwise false
     */
    public boolean addComment(IControlRegistry control) {

        // The new text is quoted, tagged with the record's label and placed before older comments.
        // For example, "Liked it" for contact A at customer B becomes the quoted text, " - by - A
        // @ B", a newline, then the earlier comments.
        errors = new ArrayList<>();

        String comments = control.getControlValueString("comments");

        boolean complete = false;

        if (!NString.isBlank(comments)) {

            // Only a sample with a dropped customer can take a comment. Otherwise nothing is
            // saved, no error is listed and the result is false.
            if (sample != null && !NString.isBlank(sample.getDroppedDistributorID())) {

                SMPL_ITEM_SHOWNTO shownSample = null;

                if (shownTo == null) {

                    //This function also sets the value of shownTo if not set already
                    getShownToFull();
                }

                // An empty array is used when no records could be loaded, so the loop finds
                // nothing.
                for (SMPL_ITEM_SHOWNTO s : shownTo != null ? shownTo : new SMPL_ITEM_SHOWNTO[0]) {

                    try {

                        //Getting both gives slightly more information.
                        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, s.getDistributorID());

                        CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, s.getContactDBID(), s.getContactID());

                        if (mostRecentDropped(dist, cont)) {

                            shownSample = s;

                            break;
                        }
                    } catch (SQLException ex) {

                        Debug.getInstance().log(ex);
                    }
                }

                //Check if the object returned a value to ensure all other aspects are legitimate
                if (shownSample != null) {

                    try {

                        // A null label from getShownToString is appended as the text "null".
                        String shownCont = getShownToString(shownSample);

                        String oldComments = shownSample.getComments();

                        StringBuilder customerComment = new StringBuilder();

                        customerComment.append("\"");
                        customerComment.append(comments);
                        customerComment.append("\"");
                        customerComment.append(" - by - ");
                        customerComment.append(shownCont);

                        if (!NString.isBlank(oldComments)) {

                            customerComment.append("\n");
                            customerComment.append(oldComments);
                        }

                        shownSample.setComments(customerComment.toString());

                        shownSample.save(context.getAnyConnection());
                        context.commit();

                        complete = true;

                    } catch (Exception ex) {

                        Debug.getInstance().log(ex);
                        errors.add(ex.getMessage());
                    }

                }

            }

        } else {

            // Only a blank comment reaches here. handleErrors stops at once on commentsLabel when
            // the page has no control of that name.
            if (NString.isBlank(comments)) {

                errors.add("commentsLabel");
            }

        }

        return complete;
    }

    /**
     * Returns the photo bytes as an ImageIcon if there is one.
     *
     * @return The ImageIcon associated with this sample
     */
    public ImageIcon getAttachmentPhoto() {

        // Uses the same 100-byte limit as the gallery in getValue, while hasImage accepts any
        // non-empty picture, so a very small picture counts as present but gives no icon.
        ImageIcon icon = null;

        if (sample != null && sample.getPicture() != null && sample.getPicture().length > 100) {

            icon = new ImageIcon(sample.getPicture());
        }

        return icon;
    }

    /**
     * Returns if there is an image associated with this sample.
     *
     * @return True if there is, otherwise false.
     */
    public boolean hasImage() {

        if (sample != null) {

            return sample.getPicture() != null && sample.getPicture().length > 0;

        }

        return false;
    }

    /**
     * @param condition The condition
     * @return The number of given condition.
     */
    public int getCondition(String condition) {

        // Matches the whole entry text exactly, then parses the number before the first dash. For
        // example, picking an entry that starts with "3" and a dash gives 3. No match returns 0,
        // which callers treat as no choice.
        int num = 0;

        Sample_Condition_model model = new Sample_Condition_model();

        for (String cond : model.getAll()) {

            if (condition.equals(cond)) {

                String[] tok = cond.split("-");

                if (tok[0] != null) {

                    num = Integer.parseInt(tok[0].trim());
                    break;
                }
            }
        }

        return num;

    }

    /**
     * Returns the scheduled items for this sample.
     *
     * @return The upcoming schedules for the sample
     */
    public SCH_ITEM[] getScheduled() {

        // Null both when there is no sample and when the query fails; checkOut then skips the
        // schedule checks.
        if (sample != null) {

            try {

                return sample.getUpcommingSchedules(context.getAnyConnection());

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
                return null;

            }
        }

        return null;
    }

    /**
     * Returns the users scheduled to a certain SCH_ITEM.
     *
     * @param item The SCH_ITEM to check for users
     * @return A list of user IDs for the item
     */
    public ArrayList<String> getScheduledTo(SCH_ITEM item) {

        // Splits the comma list, trims each part and removes repeats; for example, "u1, u2,u1"
        // gives [u1, u2].
        ArrayList<String> alUsers = new ArrayList<>();

        try {

            String userIDs = item.getWho(context);

            if (!NString.isBlank(userIDs)) {

                String[] tokens = userIDs.split(",");

                for (String tok : tokens) {

                    if (!alUsers.contains(tok.trim())) {

                        alUsers.add(tok.trim());
                    }
                }
            }

        } catch (SQLException ex) {

            Debug.getInstance().log(ex);
        }

        return alUsers;
    }

    /**
     * Returns a formatted date as simple date format.
     *
     * @param date The date object to format
     * @return The date represented as a string
     */
    public String formatDate(Date date) {

        // Uses the same pattern setURI parses for Continue addresses; a null date gives an empty
        // string.
        if (date != null) {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

            return sdf.format(date);
        }

        return "";
    }

    /**
     * Returns the full name of a user from their ID.
     *
     * @param id The user ID.
     * @return The full name as a string.
     */
    public String getFullName(String id) {

        // Gives an empty string for a blank ID, an unknown user or a failed query.
        String name = "";

        if (!NString.isBlank(id)) {

            try {

                CHSC_USERS user = CHSC_USERS.getUser(context, id);

                if (user != null) {

                    name = user.getFullName();
                }

            } catch (SQLException ex) {

                Debug.getInstance().log(ex);
            }

        }

        return name;
    }

    /**
     * Actions to perform when there are button clicks.
     *
     * @param e The action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Each command runs at most one action. type names that action for the generic error
        // caption, and the current errors list decides at the end whether handleErrors runs.
        boolean complete = false;
        String type = null;

        if (e != null) {
            switch (e.getActionCommand()) {
                case "find": {
                    // Part-number and tag searches use the sample ID text, and the manufacturer
                    // search uses its own text. Results are merged without repeats, and returned
                    // samples are left out.
                    ITable tbl = (ITable) e.getEnvironment().getControlRegistry().getControl("table");

                    try {

                        ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();
                        String sStr = e.getEnvironment().getControlRegistry().getControlValueString("sampleID");
                        String mStr = e.getEnvironment().getControlRegistry().getControlValueString("manufacturer");

                        if (!NString.isBlank(sStr) || !NString.isBlank(mStr)) {

                            if (!NString.isBlank(sStr)) {

                                if (sStr.length() > 0) {

                                    // '*' becomes the SQL wildcard '%' and a trailing '%' makes a
                                    // prefix match; for example, "AB*12" becomes "AB%12%".
                                    sStr = sStr.replace('*', '%');
                                    sStr = sStr + "%";
                                }

                                SMPL_ITEM[] smp = SMPL_ITEM.getByPartNumber(context, sStr);

                                if (smp != null) {

                                    for (SMPL_ITEM s : smp) {

                                        if (!alSamples.contains(s) && !s.isReturned()) {

                                            alSamples.add(s);
                                        }
                                    }
                                }

                                smp = SMPL_ITEM.getByTagNumber(context, sStr);

                                if (smp != null) {

                                    for (SMPL_ITEM s : smp) {

                                        if (!alSamples.contains(s) && !s.isReturned()) {

                                            alSamples.add(s);
                                        }
                                    }
                                }

                            }

                            if (!NString.isBlank(mStr)) {

                                if (mStr.length() > 0) {

                                    mStr = mStr.replace('*', '%');
                                    mStr = mStr + "%";
                                }

                                SMPL_ITEM[] smp = SMPL_ITEM.getByManufacturer(context, mStr);

                                if (smp != null) {

                                    for (SMPL_ITEM s : smp) {

                                        if (!alSamples.contains(s) && !s.isReturned()) {

                                            alSamples.add(s);
                                        }
                                    }
                                }
                            }

                            SMPL_ITEM[] arr = new SMPL_ITEM[alSamples.size()];

                            arr = alSamples.toArray(arr);

                            // The table's model is replaced even when nothing matched, which shows
                            // an empty list; with both fields blank the table is left as it was.
                            tbl.setModel(new SamplesListPanel_TableModel(context, arr));

                        }

                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                    break;
                }
                case "selectState": {

                    // Check In, Drop Off and Pick Up only move to their pages, carrying the DB and
                    // kit IDs. Transfer runs takeIt at once and returns to the index on success.
                    String state = e.getEnvironment().getControlRegistry().getControlValueString("stateField");

                    if (!NString.isBlank(state)) {

                        switch (state) {
                            case "Check In":

                                type = "Check In Sample";

                                e.getEnvironment().setNextPage("CheckInSample:samples:" + getSampleURI());

                                break;
                            case "Drop Off":

                                e.getEnvironment().setNextPage("DropOffSample:samples:" + getSampleURI());

                                break;
                            case "Pick Up":

                                e.getEnvironment().setNextPage("PickUpSample:samples:" + getSampleURI());

                                break;
                            case "Transfer":

                                type = "Transfer";

                                complete = takeIt(e.getEnvironment().getControlRegistry());

                                if (complete) {
                                    e.getEnvironment().setNextPage("SamplesIndex");

                                }
                                break;
                        }
                    }

                    break;
                }
                case "checkIn":

                    type = "Check In Sample";

                    // On success the page returns to the index; on failure it stays, and
                    // handleErrors marks the problem controls.
                    complete = checkIn(e.getEnvironment().getControlRegistry());

                    if (complete) {

                        e.getEnvironment().setNextPage("SamplesIndex");
                    }

                    break;
                case "checkOut":

                    type = "Check Out Sample";

                    // Failing with bContinue set means checkOut appended Continue to the address,
                    // so reloading it shows the confirmation prompt with the chosen date and user.
                    complete = checkOut(e.getEnvironment().getControlRegistry());
                    
                    if(complete) {
                        
                        e.getEnvironment().setNextPage("SamplesIndex");

                    //There was potential scheduling conflict, admin requested to continue
                    } else if(bContinue) {

                        e.getEnvironment().setNextPage(getURI());

                    }

                    break;
                case "dropOff":

                    type = "Drop Off Sample";

                    complete = dropOff(e.getEnvironment().getControlRegistry());

                    if (complete) {

                        e.getEnvironment().setNextPage("SamplesIndex");
                    }

                    break;
                case "pickUp":

                    type = "Pick Up Sample";

                    complete = pickUp(e.getEnvironment().getControlRegistry());

                    if (complete) {

                        e.getEnvironment().setNextPage("SamplesIndex");
                    }

                    break;
                case "addNewContact":

                    type = "Add New Contact";

                    // Success reloads the current address, which now ends with the new contact's
                    // name.
                    complete = newContact(e.getEnvironment().getControlRegistry());

                    if (complete) {

                        e.getEnvironment().setNextPage(getURI());
                    }

                    break;
                case "addComment":

                    type = "Add New Comment";

                    complete = addComment(e.getEnvironment().getControlRegistry());

                    if (complete) {

                        e.getEnvironment().setNextPage(getURI());
                    }

                    break;
                case "customerYes":

                    // closestCustomer is set only when getCustomersAtMyLocation found someone;
                    // otherwise this command does nothing.
                    if (closestCustomer != null) {

                        type = " Set Customer";

                        e.getEnvironment().setNextPage(getURI() + ":" + closestCustomer.getDistributorName());
                    }

                    break;
                case "customerNo":

                    // hasCustomer later reads NoCustomer, marks the customer as not the user's own
                    // and removes the marker.
                    e.getEnvironment().setNextPage(getURI() + ":" + "NoCustomer");

                    break;
            }

            // Commands that ran no action leave the previous list in place, and any entries left
            // in it are shown again.
            if (errors != null && !errors.isEmpty()) {
                handleErrors(e.getEnvironment().getControlRegistry(), type);
            }

        }

    }

    /**
     * Returns the sample URI for the current sample
     *
     * @return String URI
     */
    public String getSampleURI() {

        String strURI = null;

        if (sample != null) {

            // For example, DB ID D1 and kit 7 give "D1:7". After the page name and "samples", this
            // forms the four-token address that hasCustomer extends.
            strURI = sample.getDBID() + ":" + sample.getSampleKitID();

        }

        return strURI;
    }

    /**
     * Handles errors based on catches. Sets text/caption color of a control.
     *
     * @param control IControlRegistry object representing current page controls
     * @param type The type currently running
     */
    public void handleErrors(IControlRegistry control, String type) {

        // An entry that names a control on the page is shown by coloring that control red; any
        // other entry is treated as a message. If every entry named a control, the caption "Cannot
        // <type>, Ensure Information Is Correct" appears. Otherwise the messages are listed in the
        // alternateError text area and the caption is skipped.
        ArrayList<String> alternateErrors = new ArrayList<>();

        boolean showMainError = true;

        for (String error : errors) {

            if (control.getControl(error) != null) {

                control.getControl(error).setCaptionColor("red");

            } else {

                // A commentsLabel entry with no matching control ends handling at once, skipping
                // both the caption and any messages.
                if(error.equals("commentsLabel")) {

                  return;

                }

                alternateErrors.add(error);
                showMainError = false;
            }

        }

        if (showMainError) {

            if (!NString.isBlank(type)) {

                // Two label classes from different control packages are handled the same way; a
                // control of any other type, or no control, gets nothing. A blank type also skips
                // the caption.
                if (control.getControl("errorLabel") instanceof Label) {

                    Label lbl = (Label) control.getControl("errorLabel");

                    lbl.setVisible(true);
                    lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct");

                } else if (control.getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label) {

                    ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label) control.getControl("errorLabel");

                    lbl.setVisible(true);
                    lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct");

                }

            }

        } else {

            if (!alternateErrors.isEmpty()) {

                if (control.getControl("alternateError") instanceof LabeledTextArea) {

                    LabeledTextArea lbl = (LabeledTextArea) control.getControl("alternateError");

                    lbl.setVisible(true);

                    StringBuilder al = new StringBuilder();

                    for (String altError : alternateErrors) {
                        
                        // The duplicate-key text from dropOff is replaced by a sentence telling
                        // the user to check the sample in first. Other messages are shown as they
                        // are, one per line.
                        if(altError.contains("SQL Anywhere Error -193: Primary key for table 'SMPL_ITEM_SHOWNTO' is not unique:")) {
                            
                            al.append("Cannot show sample to the same customer more than once in the same checkout. If you would like to show this sample to the selected customer, please check in the sample and try again.");
                        
                        } else {

                            al.append(altError);

                        }
                        
                        al.append("\n");
                    }

                    lbl.setNativeValue(al.toString());

                } else if (control.getControl("alternateError") instanceof ingen.oasis.core.awi.nww.controls.LabeledTextArea) {

                    ingen.oasis.core.awi.nww.controls.LabeledTextArea lbl = (ingen.oasis.core.awi.nww.controls.LabeledTextArea) control.getControl("alternateError");

                    lbl.setVisible(true);

                    StringBuilder al = new StringBuilder();

                    for (String altError : alternateErrors) {
                        
                        if(altError.contains("SQL Anywhere Error -193: Primary key for table 'SMPL_ITEM_SHOWNTO' is not unique:")) {
                            
                            al.append("Cannot show sample to the same customer more than once in the same checkout. If you would like to show this sample to the selected customer, please check in the sample and try again.");
                        
                        } else {

                            al.append(altError);

                        }
                        
                        al.append("\n");
                    }
                    
                    // Only this variant also colors the text area's caption red.
                    lbl.setCaptionColor("red");
                    lbl.setNativeValue(al.toString());

                }

            }

        }

    }

    /**
     * Escapes a value for use as an XML attribute.
     *
     * @param value The value to escape
     * @return The escaped string
     * @throws ScriptException If the escaping fails
     */
    public String escapeString(String value) throws ScriptException {

        return JavaScriptEscapeRoutines.getInstance().toXMLAttribute(value);

    }
}
