/*
 * Backs the contact editor page opened under a manufacturer. It adds four contact role flags on
 * top of the base contact editor. setURI picks the contact and the manufacturer out of the URI's
 * object tokens. getValue and setValue map the role keys to that manufacturer's contact ID and
 * DBID pairs, changing only the in-memory manufacturer. actionPerformed then saves the contact and
 * the manufacturer in one commit, or dissociates the contact from its manufacturer.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.contacts.awi.editor.edit.ContactEditorSource;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class ManufacturerContactSource extends ContactEditorSource {
    private static final String SAVE_ACTION_KEY = "save";
    private static final String DISSOCIATE_KEY = "dissociateContact";
    /**
     * Set only by setURI; every role method and both actions depend on it having been called
     * first.
     */
    private CHSC_MANUFACTURERS manufacturer;
    
    @Override
    public void actionPerformed( ActionEvent event ) {
        if (event != null && 
                event.getActionCommand().equals(SAVE_ACTION_KEY)) {
            try {
                // Collects the controls' values before saving; role changes made through setValue
                // exist only on the in-memory manufacturer until it is saved below.
                event.getEnvironment().getControlRegistry().getValues();
                
                getContact().setManufacturerID(manufacturer.getManufacturerID());
                save();
                
                // The manufacturer is saved to store the role assignments, and one commit then
                // covers both the contact and the manufacturer.
                manufacturer.save(getContext().getAnyConnection());
                getContext().commit();
                event.getEnvironment().setNextPage( "ManufacturerEditorContacts:" + new URICreator(manufacturer).getURI() );
            }
            catch (Exception ex) {
                Debug.getInstance().log(ex);
                try {
                    // Rolls back both saves; a failed rollback is logged so the banner message
                    // below is still set.
                    getContext().rollback();
                } catch (SQLException exRollback) {
                    Debug.getInstance().log(exRollback);
                }
                event.getEnvironment().getControlRegistry().setControlValue("BannerErrorMessage", "Failed to save Contact: " + ex.getMessage());
            }
        }
        else if (event != null && event.getActionCommand().contains(DISSOCIATE_KEY)) {
            try {
                dissociateContact(getContext(), getContact());
                getContext().commit();
                event.getEnvironment().setNextPage( "ManufacturerEditorContacts:" + new URICreator( getManufacturer() ).getURI() );
            } catch (SQLException ex) {
                // A SQLException is logged and no next page is set; other exception types
                // propagate to the caller.
                Debug.getInstance().log(ex);
            }
        }
    }
    
    @Override
    public void setURI( String uri ) throws Exception {
        strURI = uri;
        URIToObject uto = new URIToObject( strURI );
        // Walks every token; if two tokens resolve to the same type, the later one wins.
        for ( int idx=0; idx<uto.getObjectTokens().size(); idx++ ) {
            DBObject dbo = uto.getTransactionDBO( getContext(), idx );
            if ( dbo instanceof CHSC_CONTACTS ) {
                cnt = (CHSC_CONTACTS)dbo;
            } 
            else if (dbo instanceof CHSC_MANUFACTURERS)  {
                manufacturer = (CHSC_MANUFACTURERS)dbo;
            }
        }
    }
    
    /**
     * Role keys are answered from the manufacturer; any exception is logged and the key falls
     * through to super.getValue, as do all other keys.
     */
    @Override
    public Object getValue( String key, int nRow ) {
        try {
            switch (key) {
                case "IsAccountingContact":
                    return isAccountingContact(getContact(), manufacturer);
                case "IsCSRContact":
                    return isCsrContact(getContact(), manufacturer);
                case "IsRMAContact":
                    return isRmaContact(getContact(), manufacturer);
                case "IsQuoterContact":
                    Boolean b = isQuoterContact(getContact(), manufacturer);
                    return b;
                default:                    
                    break;
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return super.getValue( key, nRow );
    }
    
    /**
     * The cast unboxes value, so a null or non-Boolean value throws; the exception is logged and
     * the change is ignored.
     */
    @Override
    public void setValue( String key, int nRow, Object value ) {
        try {
            switch (key) {
                case "IsAccountingContact":
                    setIsAccountingContact(getContact(), manufacturer, (boolean)value);
                    break;
                case "IsCSRContact":
                    setIsCsrContact(getContact(), manufacturer, (boolean)value);
                    break;
                case "IsRMAContact":
                    setIsRmaContact(getContact(), manufacturer, (boolean)value);
                    break;
                case "IsQuoterContact":
                    setIsQuoterContact(getContact(), manufacturer, (boolean)value);
                    break;
                default:
                    super.setValue( key, nRow, value );
                    break;
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }        
    }
    
    public CHSC_MANUFACTURERS getManufacturer() {
        return manufacturer;
    }
    
    /**
     * A contact with a blank full name counts as new.
     */
    public boolean isNewContact() {
        return NString.isBlank(getContact().getFullName());
    }

    /**
     * Both parts must match. A contact with ID 7 and DBID "A" is not the accounting contact when
     * the manufacturer holds ID 7 with DBID "B".
     */
    private boolean isAccountingContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer) {
        return contact.getContactID() == manufacturer.getAccountingContactID()
                && NString.equals(contact.getDBID(), manufacturer.getAccountingContactDBID());
    }
    
    private boolean isCsrContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer) {
        return contact.getContactID() == manufacturer.getCSRContactID()
                && NString.equals(contact.getDBID(), manufacturer.getCSRContactDBID());
    }
    
    private boolean isRmaContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer) {
        return contact.getContactID() == manufacturer.getRMAContactID()
                && NString.equals(contact.getDBID(), manufacturer.getRMAContactDBID());
    }
    
    private boolean isQuoterContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer) {
        return contact.getContactID() == manufacturer.getQuoterContactID()
                && NString.equals(contact.getDBID(), manufacturer.getQuoterContactDBID());
    }
    
    /**
     * Setting true assigns this contact and replaces any previous holder. Setting false clears the
     * role to null and -1 only if this contact holds it. Unticking contact 7 when contact 9 is the
     * accounting contact leaves 9 in place.
     */
    private void setIsAccountingContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer, boolean isAccounting) {
        if (isAccounting) {
            manufacturer.setAccountingContactDBID(contact.getDBID());
            manufacturer.setAccountingContactID(contact.getContactID());
        }
        else {
            if (NString.equals(contact.getDBID(), manufacturer.getAccountingContactDBID()) &&
                    contact.getContactID() == manufacturer.getAccountingContactID()) {
                manufacturer.setAccountingContactDBID(null);
                manufacturer.setAccountingContactID(-1);
            }
        }
    }
    
    private void setIsCsrContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer, boolean isCsr) {
        if (isCsr) {
            manufacturer.setCSRContactDBID(contact.getDBID());
            manufacturer.setCSRContactID(contact.getContactID());
        }
        else {
            if (NString.equals(contact.getDBID(), manufacturer.getCSRContactDBID()) &&
                    contact.getContactID() == manufacturer.getCSRContactID()) {
                manufacturer.setCSRContactDBID(null);
                manufacturer.setCSRContactID(-1);
            }
        }
    }
    
    private void setIsRmaContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer, boolean isRma) {
        if (isRma) {
            manufacturer.setRMAContactDBID(contact.getDBID());
            manufacturer.setRMAContactID(contact.getContactID());
        }
        else {
            if (NString.equals(contact.getDBID(), manufacturer.getRMAContactDBID()) &&
                    contact.getContactID() == manufacturer.getRMAContactID()) {
                manufacturer.setRMAContactDBID(null);
                manufacturer.setRMAContactID(-1);
            }
        }
    }
    
    private void setIsQuoterContact(CHSC_CONTACTS contact, CHSC_MANUFACTURERS manufacturer, boolean isQuoter) {
        if (isQuoter) {
            manufacturer.setQuoterContactDBID(contact.getDBID());
            manufacturer.setQuoterContactID(contact.getContactID());
        }
        else {
            if (NString.equals(contact.getDBID(), manufacturer.getQuoterContactDBID()) &&
                    contact.getContactID() == manufacturer.getQuoterContactID()) {
                manufacturer.setQuoterContactDBID(null);
                manufacturer.setQuoterContactID(-1);
            }
        }
    }
    
    /**
     * Clears the manufacturer link and company name and saves the contact, but does not commit;
     * actionPerformed commits afterwards.
     */
    private void dissociateContact(UserContext context, CHSC_CONTACTS contactDbo) throws SQLException {
        contactDbo.setManufacturerID(null);
        contactDbo.setCompanyName(null);
        contactDbo.save(context.getAnyConnection());
    }
}
