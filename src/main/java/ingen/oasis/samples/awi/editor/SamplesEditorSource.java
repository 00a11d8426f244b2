/*
 * Backs an editor page for one sample item. setURI loads the item through the session context, so
 * setContext must come first. The page reads named fields through getValue and writes edited
 * fields back through setValue, and the "Save" action stores the item. Checkout fields are built
 * by looking up the item's current checkout. Customer and contact lists go one step further, to
 * the shown-to records of that checkout. Database errors in most getters are logged and returned
 * as null, so one missing value leaves the rest of the page working.
 */
package ingen.oasis.samples.awi.editor;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.customers.CustomerListPanel_TableModel;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.samples.awi.samplemobile.models.Sample_Condition_model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptException;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class SamplesEditorSource implements IControlDataForEditor,ActionListener 
{
	/**
	 * Filled lazily by getCurrentCheckout the first time a checkout is found; setURI does not
	 * reset it.
	 */
	SMPL_ITEM_CHECKOUT currentCheckout;
	/**
	 * Session context whose connection serves every lookup in this class; its commit is also
	 * called when getValue stores a default condition.
	 */
	UserContext context;
	/**
	 * URI last passed to setURI, returned unchanged by getURI and by the "URI" field.
	 */
	String strURI;
	/**
	 * Reported by isDirty; the only assignment in this class is in save, which sets it to false.
	 */
	boolean bDirty=false;
	/**
	 * The sample being edited; null until setURI loads it, and getValue and setValue do nothing
	 * while it is null.
	 */
	SMPL_ITEM smpl;
	ArrayList<IPhone> alPhones;
    /**
     * When non-blank, actionPerformed skips the save and shows this text in the error label as an
     * invalid bin location.
     */
    private String error;
	
    /**
     * Chooses the label for the next checkout step. With no current checkout it is "Check Out";
     * with one, sample status 2 gives "Pick Up" and any other status gives "Check In/Drop Off".
     * Null when no sample is loaded.
     */
    public String getNextStatus() throws SQLException
    {
        if(smpl != null)
        {
            if(this.isCheckedOut())
            {
                if(smpl.getStatus() == 2)
                {
                    return "Pick Up";
                }
                else
                {
                    return "Check In/Drop Off";
                }
            }
            else
            {
                
                return "Check Out";
            }
        }
        return null;
    }
    /**
     * Joins the sample's DBID and kit ID with a colon, so DBID "A" with kit "7" gives "A:7"; needs
     * a loaded sample.
     */
    public String getSampleURI()
    {
        return smpl.getDBID() + ":" + smpl.getSampleKitID();
    }
    //IControlDataForEditor
    //------------------------------------------------------------
    @Override
    public void setContext(UserContext context)
    {
            this.context = context;
    }
    @Override
    public UserContext getContext()
    {
            return context;
    }
    @Override
    public void setURI(String uri) throws Exception
    {
            // The URI is stored before the lookup, so getURI still returns it if loading throws.
            this.strURI = uri;
            URIToObject uto = new URIToObject(strURI);
            // Resolves the URI to its first transaction object and casts it to a sample item; a
            // URI for another object type throws ClassCastException to the caller.
            smpl = (SMPL_ITEM)uto.getFirstTransactionDBO(context);
            
    }
    @Override
    public String getURI()
    {
            return this.strURI;
    }
    
    public SMPL_ITEM getSample()
    {
        return smpl;
    }
    /**
     * Queries the database on every call instead of using the currentCheckout cache; true whenever
     * a current checkout row exists.
     */
    public boolean isCheckedOut() throws SQLException
    {
        SMPL_ITEM_CHECKOUT ck  = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
        if(ck != null)
        {
            return true;
        }
        return false;
    }
    /**
     * Uses only the item's catalog flag, unlike the "SampleType" field, which maps the stored type
     * code.
     */
    public String getSampleType()
    {
        if(smpl.isCatalog())
        {
            return "Catalog";
        }
        return "Sample";
    }
    /**
     * Reads the expected-return date from the current checkout; a SQLException is logged and gives
     * null.
     */
    public Date getExpectedDate()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk.getExpectedDateIn() == null)
            {
                    return null;
            }
            return chk.getExpectedDateIn();
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    /**
     * Reads the date-out of the current checkout; a SQLException is logged and gives null.
     */
    public Date getOutDate()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk.getDateOut() == null)
            {
                    return null;
            }
            return chk.getDateOut();
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    /**
     * Returns the user ID stored on the current checkout; a SQLException is logged and gives null.
     */
    public String getCheckedOutBy()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk.getUserID() == null)
            {
                    return null;
            }
            return chk.getUserID();
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }
    /**
     * Compares now with the checkout's expected-return date. Any time up to and including that
     * instant counts as within. For example, expected 10:00 and now 09:59 gives "Within Expected
     * Return Date", and now 10:01 gives "Overdue". Null when no expected date is set.
     */
    public String getReturnStatus()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk.getExpectedDateIn() == null)
            {
                    return null;
            }
            Date today = new Date();
            // Date.after is strict, so a time equal to the expected date is not overdue.
            if(!today.after(chk.getExpectedDateIn()))
            {
                return "Within Expected Return Date";
            }
            return "Overdue";
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
        
    }
    public boolean hasSample()
    {
        if(smpl == null)
        {
                return false;
        }
        return true;
    }
    /**
     * With no sample loaded this reports true; otherwise it defers to the item's own returned
     * flag.
     */
    public boolean isReturned()
    {
        if(smpl != null)
        {
            return smpl.isReturned();
        }
        else
        {
            return true;
        }
    }
    /**
     * Fetches every checkout of this kit; getValue feeds the result to the history table model. A
     * SQLException is logged and gives null.
     */
    public SMPL_ITEM_CHECKOUT[] getSampleCheckouts()
    {
        try
        {
            SMPL_ITEM_CHECKOUT[] checkouts = SMPL_ITEM_CHECKOUT.getKitCheckouts(context.getAnyConnection(), smpl);
            if(checkouts != null || checkouts.length > 0)
            {
                return checkouts;
            }
            
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }
    /**
     * Chains three lookups: current checkout, then the shown-to records for that checkout, then
     * one distributor per record. Records with a blank distributor ID, or whose distributor is not
     * found, are dropped. Duplicates are kept, one per record. The result is null rather than
     * empty when there is no checkout, no records, no resolved distributor, or a SQLException.
     */
    public CHSC_DISTRIBUTORS[] getSampleCustomers()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk == null)
            {
                return null;
            }
            // Shown-to records are keyed by the checkout's DBID, the sample's kit ID and the
            // checkout ID together.
            SMPL_ITEM_SHOWNTO[] shown = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), 
                                        chk.getDBID(), smpl.getSampleKitID(), chk.getCheckoutID());
            if(shown == null || shown.length <= 0)
            {
                return null;
            }
            ArrayList<CHSC_DISTRIBUTORS> dists = new ArrayList<>();
            for(SMPL_ITEM_SHOWNTO samp : shown)
            {
                if(!StringExtras.isBlankNULL(samp.getDistributorID()))
                {
                    CHSC_DISTRIBUTORS cust = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(this.context, samp.getDistributorID());
                    if(cust != null)
                    {
                        dists.add(cust);
                    }
                }
            }
            if(dists.isEmpty() || dists == null)
            {
                return null;
            }
            CHSC_DISTRIBUTORS[] custs = dists.toArray(new CHSC_DISTRIBUTORS[dists.size()]);
            return custs;
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }
    /**
     * Same chain as getSampleCustomers but resolves contacts. A record counts only when its
     * contact ID is non-zero and its contact DBID is non-blank. The result is null rather than
     * empty when nothing resolves.
     */
    public CHSC_CONTACTS[] getSampleContacts()
    {
        try
        {
            SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            if(chk == null)
            {
                return null;
            }
            SMPL_ITEM_SHOWNTO[] shown = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), chk.getDBID(), smpl.getSampleKitID(), chk.getCheckoutID());
            if(shown == null || shown.length <= 0)
            {
                return null;
            }
            ArrayList<CHSC_CONTACTS> dists = new ArrayList<>();
            for(SMPL_ITEM_SHOWNTO samp : shown)
            {
                if(samp.getContactID() != 0 && !StringExtras.isBlankNULL(samp.getContactDBID()))
                {
                    // Contacts are looked up by the pair of contact DBID and contact ID.
                    CHSC_CONTACTS cust = CHSC_CONTACTS_Factory.getInstance().getContact(this.context, samp.getContactDBID(), samp.getContactID());
                    if(cust != null)
                    {
                        dists.add(cust);
                    }
                }
            }
            if(dists.isEmpty() || dists == null)
            {
                return null;
            }
            CHSC_CONTACTS[] custs = dists.toArray(new CHSC_CONTACTS[dists.size()]);
            return custs;
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }
    
    /**
     * Reruns the full customer query on each call and indexes the result by table row; returns
     * that distributor's ID. The row must fall inside the list.
     */
    public String getCustomerURI(int row)
    {
        String result = null;
        CHSC_DISTRIBUTORS dist = getSampleCustomers()[row];
        if(dist != null)
        {
            result = dist.getDistributorID();
        }
        return result;
    }
    /**
     * Reruns the contact query and builds "DBID:contactID" for the given row, so DBID "B" and ID
     * 42 give "B:42".
     */
    public String getContactURI(int row)
    {
        String result = null;
        CHSC_CONTACTS cont = getSampleContacts()[row];
        if(cont != null)
        {
            result = cont.getDBID() + ":" + String.valueOf(cont.getContactID());
        }
        return result;
    }
    /**
     * Resolves the manufacturer name through the factory; null when the sample has no manufacturer
     * ID or the factory finds none.
     */
    public String getMFGName() 
    {
        try 
        {
            if(StringExtras.isBlankNULL(smpl.getManufacturerID()))
            {
                return null;
            }
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, smpl.getManufacturerID());
            if(mfg == null)
            {
                return null;
            }
            return mfg.getManufacturerName();
        } 
        catch (SQLException ex) 
        {
            // Logged at SEVERE through java.util.logging rather than Debug as elsewhere, then
            // falls through to null.
            Logger.getLogger(SamplesEditorSource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    /**
     * Maps page field names to values. Some names are computed; any name not listed falls through
     * to the item's generic get. A null sample or name gives null. Any exception is logged, and
     * whatever value was set before it, normally null, is returned.
     */
    @Override
    public Object getValue(String name,int row)
    {
	Object value = null;
	try 
        {
            if (smpl != null && name != null) 
            {
                switch (name) 
                {
                    case "hasSamplePicture":
                        value = this.hasSamplePicture();
                        break;
                    case "samplePicture":
                        value = this.getSamplePicture();
                        break;
                    case "Photo":
                        value = smpl;
                        break;
                    case "URI":
                        value = getURI();
                        break;
                    case "Expected Back":
                        // Formatted with DateUtil's standard form; the raw checkout date is not
                        // exposed under this name.
                        value = DateUtil.getOasisDateStandard(getExpectedDate());
                        break;
                    case "Customers":
                        value = getSampleCustomers();
                        break;
                    case "customersTable":
                        // A new table model is built on every read, each time from a fresh
                        // customer query.
                        value = (new CustomerListPanel_TableModel(this.context, this.getSampleCustomers()));
                        break;
                    case "contactsTable":
                        value = (new ContactListPanel_TableModel (this.context, this.getSampleContacts()));
                        break;
                    case "Date Out":
                        value = DateUtil.getOasisDateStandard(getOutDate());
                        break;
                    case "Checked Out":
                        value = getCheckedOutBy();
                        break;
                    case "ShowingTo":
                        // Comma-joined distributor names of the current checkout, or null when
                        // there are none.
                        value = getShowingTo();
                        break;
                    case "DateReceived":
                        value = smpl.getDateReceived();
                        break;
                    case "DateReturned":
                        value = smpl.getDateReturned();
                        break;
                    case "ReturnByDate":
                        value = smpl.getReturnByDate();
                        break;
                    case "SampleType":
                        // Turns the stored one-letter code into a label; any code other than "P"
                        // or "C" is shown as "Agency".
                        switch (smpl.getSampleType()) 
                        {
                            case "A":
                                value = "Agency";
                                break;
                            case "P":
                                value = "Project";
                                break;
                            case "C":
                                value = "Catalog";
                                break;
                            default:
                                value = "Agency";
                                break;
                        }       break;
                    case "DateReceivedFmt":
                        value = DateUtil.getHumanReadable(smpl.getDateReceived());
                        break;
                    case "DateReturnedFmt":
                        value = DateUtil.getHumanReadable(smpl.getDateReturned());
                        break;
                    case "ReturnByDateFmt":
                        value = DateUtil.getHumanReadable(smpl.getReturnByDate());
                        break;
                    case "ReturnStatus":
                        value = getReturnStatus();
                        break;
                    case "CustURI":
                        // The row argument matters only here and for "ContURI"; it picks one entry
                        // from the customer or contact list.
                        value = getCustomerURI(row);
                        break;
                    case "ContURI":
                        value = getContactURI(row);
                        break;
                    case "historyTable":
                        // The checkout array is cast to DBObject[] for the history table model;
                        // that model is built fresh on each read.
                        value = (new SamplesHistoryTableModel(this.context, (DBObject[]) getSampleCheckouts()));
                        break;
                    case "ManufacturerName":
                        value = this.getMFGName();
                        break;
                    // Looks up the bin by the sample's bin DBID and bin ID. A blank name gives "",
                    // and a bin that is not found leaves the value null.
                    case "BinLocation":
                        {
                            SMPL_LOCATION_BIN bin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), smpl.getBinLocationDBID(), smpl.getBinLocationID());
                            if(bin != null)
                            {
                                if(!NString.blank(bin.getLocationName()))
                                {
                                    value = bin.getLocationName();
                                }
                                else
                                {
                                    value = "";
                                }
                            }       break;
                        }
                    case "BinLocationDescription":
                        {
                            // Same lookup as "BinLocation", but returns the bin's description
                            // instead.
                            SMPL_LOCATION_BIN sbin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), smpl.getBinLocationDBID(), smpl.getBinLocationID());
                            if(sbin != null)
                            {
                                if(!NString.blank(sbin.getLocaitonDescription()))
                                {
                                    value = sbin.getLocaitonDescription();
                                }
                                else
                                {
                                    value = "";
                                }
                            }       break;
                        }
                    // Gives "name (description)", so a name "Shelf 1" with description "Back"
                    // gives "Shelf 1 (Back)"; a blank description gives the name alone.
                    case "BinLocationWithDescription":
                        {
                            SMPL_LOCATION_BIN sdbin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), smpl.getBinLocationDBID(), smpl.getBinLocationID());
                            if(sdbin != null)
                            {
                                String strName = sdbin.getLocationName();
                                String strDescription = sdbin.getLocaitonDescription();
                                if(!NString.blank(strDescription))
                                {
                                    value = strName + " (" + strDescription + ")";
                                }
                                else
                                {
                                    value = strName;
                                }
                            }       break;
                        }
                        
                        
                    // Works out a numeric condition. When checked out it comes from the checkout's
                    // condition-out. Otherwise the sample's stored condition is used, and a stored
                    // value of 0 or less is replaced by 1, saved and committed at once. So reading
                    // this field can write to the database.
                    case "conditionField":
                        int cond = 0;
                        if(this.isCheckedOut())
                        {
                            // Uses the cached checkout from getCurrentCheckout rather than a fresh
                            // query.
                            SMPL_ITEM_CHECKOUT chk = this.getCurrentCheckout();
                            cond = chk.getConditionOut();
                            
                        }
                        else
                        {
                            if(smpl.getCondition() <= 0)
                            {
                                cond = 1;
                                smpl.setCondition(1);
                                try
                                {
                                    smpl.save(context.getAnyConnection());
                                    context.commit();
                                    
                                }
                                catch(SQLException e)
                                {
                                    Debug.getInstance().log(e);
                                }
                            }
                            else
                            {
                                cond = smpl.getCondition();
                            }
                        }
                        
                        // Finds the condition entry whose text before the first "-" trims to the
                        // numeric code; for code 3, an entry starting "3 -" matches. No match
                        // leaves the value null.
                        Sample_Condition_model model = new Sample_Condition_model();
                        for (String condition : model.getAll())
                        {
                            String[] tok = condition.split("-");
                            if(tok[0] != null)
                            {
                                if(cond == Integer.valueOf(tok[0].trim()))
                                {
                                    value = condition;
                                    break;
                                }
                            }
                        }
                    break;
                    // Returns early with the raw received date; the result matches "DateReceived".
                    case "receiveDate":
                        if(smpl != null)
                        {
                            if(smpl.getDateReceived() != null)
                            {
                                return smpl.getDateReceived();
                            }
                            return null;
                        }
                    
                    break;
                    // Returns early with the raw returned date, matching "DateReturned".
                    case "returnDate":
                        if(smpl != null)
                        {
                            if(smpl.getDateReturned() != null)
                            {
                                return smpl.getDateReturned();
                            }
                            return null;
                        }
                    
                    break;
                    //Default- Send directly to DBObject
                    default:
                        // Unlisted names are passed straight to the item's column lookup by name.
                        value = smpl.get(name);
                        break;
                }
            }

        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
	return value;
    }
    /**
     * Queries the current checkout on first use and caches it. A null result, whether no checkout
     * or a logged SQLException, is not cached, so the next call queries again.
     */
    public SMPL_ITEM_CHECKOUT getCurrentCheckout()
    {
        if(this.currentCheckout == null && smpl != null)
        {
            try 
            {
                this.currentCheckout = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), smpl);
            }
            catch (SQLException ex)
            {
               Debug.getInstance().log(ex);
            }
        }
        return this.currentCheckout;
    }
    /**
     * Reverse of the mapping in getValue: the argument must equal a full condition entry, and the
     * number before its first "-" is returned, so "3 - ..." gives 3. No match gives 0, and a
     * non-numeric prefix throws NumberFormatException.
     */
    public int getCondition(String condition)
    {
        int num = 0;
        Sample_Condition_model model = new Sample_Condition_model();
        for(String cond : model.getAll())
        {
            if(condition.equals(cond))
            {
                String[] tok = cond.split("-");
                if(tok[0] != null)
                {
                    num = Integer.valueOf(tok[0].trim());
                    return num;
                }
            }
        }
        return num;
    }
    /**
     * Changes only the in-memory item; nothing is written until save. For the date fields, any
     * non-Date value, including null, clears the date.
     */
    @Override
    public void setValue(String name,int row,Object value)
    {
        if(smpl != null)
        {
            switch(name)
            {
                case "DateReceived":
                    if(value instanceof Date)
                    {
                        smpl.setDateReceived((Date)value);
                    }
                    else
                    {
                        smpl.setDateReceived(null);
                    }
                    break;
                case "DateReturned":
                    if(value instanceof Date)
                    {
                        smpl.setDateReturned((Date)value);
                    }
                    else
                    {
                        smpl.setDateReturned(null);
                    }
                    break;
                case "conditionField":
                    // Non-string or blank values leave the condition unchanged; a string that
                    // matches no entry sets it to 0 through getCondition.
                    if(value instanceof String)
                    {
                        String condition = (String)value;
                        if(!NString.blank(condition))
                        {
                            int cond = this.getCondition(condition);
                            smpl.setCondition(cond);
                        }
                    }
                    break;
                case "ReturnByDate":
                    if(value instanceof Date)
                    {
                        smpl.setReturnByDate((Date)value);
                    }
                    else
                    {
                        smpl.setReturnByDate(null);
                    }
                    break;
                // Only a SMPL_LOCATION_BIN value is applied, copying both its bin ID and DBID; any
                // other value is ignored.
                case "BinLocation":
                {
                    try 
                    {
                        if(value != null)
                        {
                            if(value instanceof SMPL_LOCATION_BIN)
                            {
                                SMPL_LOCATION_BIN bin = (SMPL_LOCATION_BIN)value;
                                smpl.setBinLocationID(bin.getBinLocationID());
                                smpl.setBinLocationDBID(bin.getDBID());
                            }
                        }
                    }
                    catch (Exception ex) 
                    {
                        Debug.getInstance().log(ex);
                    }
                }
                break;
                
                // Handled exactly like "BinLocation", so either field can set the bin from a
                // chosen bin object.
                case "BinLocationWithDescription":
                {
                    try 
                    {
                        if(value != null)
                        {
                            if(value instanceof SMPL_LOCATION_BIN)
                            {
                                SMPL_LOCATION_BIN bin = (SMPL_LOCATION_BIN)value;
                                smpl.setBinLocationID(bin.getBinLocationID());
                                smpl.setBinLocationDBID(bin.getDBID());
                            }
                        }
                    }
                    catch (Exception ex) 
                    {
                        Debug.getInstance().log(ex);
                    }
                }
                break;
                // Maps a label back to its code, and any other label becomes "A". A non-String
                // value throws ClassCastException, which this method does not catch.
                case "SampleType":
                    switch((String)value)
                    {
                        case "Agency":
                            smpl.setSampleType("A");
                            break;
                        case "Project":
                            smpl.setSampleType("P");
                            break;
                        case "Catalog":
                            smpl.setSampleType("C");
                            break;
                        default:
                            smpl.setSampleType("A");
                            break;
                    }
                    break;
                //Default- Send directly to DBObject
                default:
                    // Unlisted names go to the item's generic setter, with the value cast to
                    // String.
                    smpl.setByName(name, (String)value);
                    break;
            }
        }
    }
    
    //Action Link Handler
    //------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Handles only the "Save" command. The registry's getValues call runs first, then the
		// error check, the save, setValues, and finally navigation.
		if((e != null) && e.getActionCommand().equals("Save"))
		{
			try 
                        {
                            e.getEnvironment().getControlRegistry().getValues();
                            if(NString.blank(error))
                            {
                                //save
                                this.save();
                                // setValues runs after the save, so the controls are refreshed
                                // from the saved state.
                                e.getEnvironment().getControlRegistry().setValues();
                                // The next page is the saved item's own URI, so the editor reopens
                                // on the same sample.
                                URICreator uric =   new URICreator(smpl);
                                e.getEnvironment().setNextPage(uric.getURI());
                                
                            }
                            else
                            {
                                //error handling
                               if(e.getEnvironment().getControlRegistry().getControl("errorLabel") instanceof Label)
                               {
                                   Label lbl = (Label)e.getEnvironment().getControlRegistry().getControl("errorLabel");
                                   lbl.setVisible(true);
                                   lbl.setCaption("Error Saving Sample: " + this.error + " is not a valid Bin Location.");
                               }
                               else if(e.getEnvironment().getControlRegistry().getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label)
                               {
                                   ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label)e.getEnvironment().getControlRegistry().getControl("errorLabel");
                                   lbl.setVisible(true);
                                   lbl.setCaption("Error Saving Sample: " + this.error + " is not a valid Bin Location.");
                               }
                            }
                        } catch (Exception ex) 
                        {
                            // Any exception from the steps above is logged, and its stack trace is
                            // shown in whichever error label is present.
                            Debug.getInstance().log(ex);
                            if(e.getEnvironment().getControlRegistry().getControl("errorLabel") instanceof Label)
                            {
                                Label lbl = (Label)e.getEnvironment().getControlRegistry().getControl("errorLabel");
                                lbl.setVisible(true);
                                lbl.setCaption("Error Saving Sample: " + Debug.getInstance().getStackTrace(ex));
                            }
                            else if(e.getEnvironment().getControlRegistry().getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label)
                            {
                                ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label)e.getEnvironment().getControlRegistry().getControl("errorLabel");
                                lbl.setVisible(true);
                                lbl.setCaption("Error Saving Sample: " + Debug.getInstance().getStackTrace(ex));
                            }
                    }
		}
	}

    //Validation
    //------------------------------------------------------------
    @Override
    public String isDataValid()
    {
            // Reports no validation message for any state.
            return null;
    }
    
    //Dirty Flag
    //------------------------------------------------------------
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
    /**
     * Writes the item on the context connection and clears the dirty flag; it returns true or
     * throws, and it does not commit.
     */
    @Override
    public boolean save() throws Exception
    {
            smpl.save(context.getAnyConnection());
            bDirty=false;
            return true;
    }
    /**
     *  Regular Routines
    */
    public String escapeString(String text) throws ScriptException{
            // Escapes the text for use as an XML attribute value through the shared escape
            // routines.
            return JavaScriptEscapeRoutines.getInstance().toXMLAttribute(text);
    }

   
    /**
     * @return comma-separated names of the customers the sample is shown to.
    */
    private Object getShowingTo(){
        // Joins the distributor names of getSampleCustomers with commas and no spaces, so names N1
        // and N2 give "N1,N2"; null when no customers resolve.
        CHSC_DISTRIBUTORS[] customers = getSampleCustomers();
        if(customers != null){
            StringBuilder showingTo = new StringBuilder();
            for(int index = 0; index < customers.length; index++)       {
                if(index > 0)                   {
                    showingTo.append(",");
                }
                showingTo.append(customers[index].getDistributorName());
            }
            return showingTo.toString();
        }
        return null;
    }

    /**
     * @return whether the sample has a picture
    */
    private Boolean hasSamplePicture(){
        // True only when the item's picture bytes are present and non-empty.
        return (smpl.getPicture() != null && smpl.getPicture().length > 0);
    }
    private Object getSamplePicture(){
        // Wraps the item in an image model only when a picture exists; otherwise null.
        if(hasSamplePicture()){
            return new SampleImageModel(smpl);
        }
        return null;
    }
}
