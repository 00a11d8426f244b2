/*
 * Creates a representative record from a nested JSON request and persists it together with its
 * phones, contact assignments and manufacturer workgroup links. process takes the "createData"
 * object from the request and hands it to updateRepresentative, turning any exception into an
 * "error" string on the response. updateRepresentative reads four sections: GeneralData,
 * ContactInfoData, ContactData and ManufacturerData. It detaches removed contacts, attaches added
 * contacts to the new representative ID, and rebuilds the workgroup rows for each manufacturer.
 * Only after that does it save the representative and its phones. Most writes are committed right
 * after they run, so a failure partway through leaves the earlier changes in place.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateRepresentative extends BaseAxiosApi {
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // Any exception from parsing or saving is caught here, so the caller gets the passed-in
        // jResponse with an "error" key instead of the object updateRepresentative would have
        // built.
        try {
            JObject jData = getRequest(jRequest);
            JObject jCreate = jData.getObjectForKey("createData");
            return updateRepresentative(ctx, jCreate);

        } catch (Exception ex) {
            Debug.getInstance().log("Error creating representative........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating representative........");
        }
        return jResponse;
    }
    
    /**
     * Returns a new JObject whose "Created" is true. On any failure the method throws before
     * "Created" is set, so a false value is never returned from here.
     */
    public JObject updateRepresentative(APIContext ctx, JObject jCreate) throws SQLException, Exception {
        JObject jResponse = new JObject();
        // These four keys match the template that
        // DefaultRepresentative.getRepresentativeInformation returns, so a request shaped like
        // that template fills every field read below.
        JObject jGeneralData = jCreate.getObjectForKey("GeneralData");
        JObject jContactInfoData = jCreate.getObjectForKey("ContactInfoData");
        JObject jContactData = jCreate.getObjectForKey("ContactData");
        JObject jManufacturerData = jCreate.getObjectForKey("ManufacturerData");
        
        boolean bCreated = false;
        // The record is only populated here in memory. It is saved near the end of the method,
        // after the contacts and workgroups that use its RepresentativeID have been written.
        CHSC_REPRESENTATIVES rep = new CHSC_REPRESENTATIVES_Factory().newCHSC_REPRESENTATIVES(ctx.getUserContext());
        rep.setRepresentativeID(jGeneralData.getStringForKey("RepresentativeID"));
        rep.setDisplayID(jGeneralData.getStringForKey("DisplayID"));
        rep.setRepresentativeName(jGeneralData.getStringForKey("RepresentativeName"));
        // The request's "EmailO2O" value is stored through setSendRawData.
        rep.setSendRawData(jGeneralData.getStringForKey("EmailO2O"));
        // "AssignedTo" carries a user ID, the same value used in DefaultRepresentative's
        // AssignedToOptions entries.
        rep.setSalesUserID(jGeneralData.getStringForKey("AssignedTo"));
        rep.setActive(jGeneralData.getStringForKey("Active"));
        
        // Mailing address
        JObject jMailAddress = jContactInfoData.getObjectForKey("MailAddress");;
        rep.setMailName(jMailAddress.getStringForKey("Name"));
        rep.setMailLine1(jMailAddress.getStringForKey("Line1"));
        rep.setMailLine2(jMailAddress.getStringForKey("Line2"));
        rep.setMailCity(jMailAddress.getStringForKey("City"));
        rep.setMailState(jMailAddress.getStringForKey("State"));
        rep.setMailZip(jMailAddress.getStringForKey("Zip"));
        rep.setMailCountry(jMailAddress.getStringForKey("Country"));
        rep.setMailCounty(jMailAddress.getStringForKey("County"));
        
        // Billing address
        JObject jBillAddress = jContactInfoData.getObjectForKey("BillAddress");
        rep.setBillName(jBillAddress.getStringForKey("Name"));
        rep.setBillLine1(jBillAddress.getStringForKey("Line1"));
        rep.setBillLine2(jBillAddress.getStringForKey("Line2"));
        rep.setBillCity(jBillAddress.getStringForKey("City"));
        rep.setBillState(jBillAddress.getStringForKey("State"));
        rep.setBillZip(jBillAddress.getStringForKey("Zip"));
        rep.setBillCountry(jBillAddress.getStringForKey("Country"));
        rep.setBillCounty(jBillAddress.getStringForKey("County"));
        
        // Phones
        JArray jPhoneTypes = jContactInfoData.getArrayForKey("PhoneTypes");
        // The representative object is cast to IPhoneFactory to create phone rows. The cast throws
        // ClassCastException if the object does not implement that interface.
        CHSC_REPRESENTATIVES representatives = rep;
        ArrayList<IPhone> vPhones = new ArrayList<IPhone>();
        // Each PhoneTypes entry becomes one phone, with "ID" as the kind and "Phone" and "Ext" as
        // number and extension. The list is only held in memory until the representative itself
        // has been saved.
        for (int nPhone = 0; nPhone < jPhoneTypes.getSize(); nPhone++) {
            JObject jPhone = jPhoneTypes.getObject(nPhone);
            IPhone phone = ((IPhoneFactory) representatives).newPhone();
            phone.setKind(jPhone.getStringForKey("ID"));
            phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
            phone.setExtension(jPhone.getStringForKey("Ext"));
            vPhones.add(phone);
        }
        
        // Removed Contacts
        JArray jRemovedContacts = jContactData.getArrayForKey("RemovedContacts");
        // Each removed contact is looked up by ContactDBID and ContactID. When the lookup returns
        // null the entry is skipped without any error.
        for (int nRemoved = 0; nRemoved < jRemovedContacts.getSize(); nRemoved++) {
            JObject jContact = jRemovedContacts.getObject(nRemoved);
            CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), jContact.getStringForKey("ContactDBID"), jContact.getIntegerForKey("ContactID"));
            if (contact != null) {
                contact.setFirstName(jContact.getStringForKey("FirstName"));
                contact.setLastName(jContact.getStringForKey("LastName"));
                contact.setDepartment(jContact.getStringForKey("Department"));
                contact.setJobPosition(jContact.getStringForKey("Position"));
                // Contact channels are stored as phone rows of kind "EMail", "Phone", "FAX" or
                // "Mobile", and only non-blank values produce a row. The single "Ext" value is
                // applied to Phone, FAX and Mobile alike, while EMail always gets an empty
                // extension.
                ArrayList<IPhone> vContactPhones = new ArrayList<IPhone>();
                IPhoneFactory contactFactory = contact;
                if (!NString.blank(jContact.getStringForKey("EMail"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("EMail");
                    phone.setPhoneNumber(jContact.getStringForKey("EMail"));
                    phone.setExtension("");
                    vContactPhones.add(phone);
                }
                if (!NString.blank(jContact.getStringForKey("Phone"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("Phone");
                    phone.setPhoneNumber(jContact.getStringForKey("Phone"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }

                if (!NString.blank(jContact.getStringForKey("FAX"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("FAX");
                    phone.setPhoneNumber(jContact.getStringForKey("FAX"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }
                if (!NString.blank(jContact.getStringForKey("Mobile"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("Mobile");
                    phone.setPhoneNumber(jContact.getStringForKey("Mobile"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }
                // Clearing these owner IDs, web login fields and role detaches the contact from
                // any distributor, manufacturer or representative.
                contact.setDistributorID(null);
                contact.setManufacturerID(null);
                contact.setRepresentativeID(null);
                contact.setWebUserID(null);
                contact.setWebPassword(null);
                contact.setRole(null);
                // The contact is saved and committed before its phones. savePhones runs only when
                // at least one channel was non-blank, and no commit follows it in this method.
                contact.save(ctx.getConnection());
                ctx.getUserContext().commit();
                if (!vContactPhones.isEmpty()) {
                    contactFactory.savePhones(ctx.getConnection(), vContactPhones);
                }
            }
        }
        
        // Added Contacts
        JArray jAddedContacts = jContactData.getArrayForKey("ContactArray");
        // "ContactArray" lists contacts to attach. Only contacts that the lookup finds are
        // updated, and none are created here.
        for (int nAdded = 0; nAdded < jAddedContacts.getSize(); nAdded++) {
            JObject jContact = jAddedContacts.getObject(nAdded);
            CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), jContact.getStringForKey("ContactDBID"), jContact.getIntegerForKey("ContactID"));
            if (contact != null) {
                contact.setFirstName(jContact.getStringForKey("FirstName"));
                contact.setLastName(jContact.getStringForKey("LastName"));
                contact.setDepartment(jContact.getStringForKey("Department"));
                contact.setJobPosition(jContact.getStringForKey("Position"));
                ArrayList<IPhone> vContactPhones = new ArrayList<IPhone>();
                IPhoneFactory contactFactory = contact;
                if (!NString.blank(jContact.getStringForKey("EMail"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("EMail");
                    phone.setPhoneNumber(jContact.getStringForKey("EMail"));
                    phone.setExtension("");
                    vContactPhones.add(phone);
                }
                if (!NString.blank(jContact.getStringForKey("Phone"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("Phone");
                    phone.setPhoneNumber(jContact.getStringForKey("Phone"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }

                if (!NString.blank(jContact.getStringForKey("FAX"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("FAX");
                    phone.setPhoneNumber(jContact.getStringForKey("FAX"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }
                if (!NString.blank(jContact.getStringForKey("Mobile"))) {
                    IPhone phone = contactFactory.newPhone();
                    phone.setKind("Mobile");
                    phone.setPhoneNumber(jContact.getStringForKey("Mobile"));
                    phone.setExtension(jContact.getStringForKey("Ext"));
                    vContactPhones.add(phone);
                }
                // Unlike the removed-contact path, this path keeps the web user ID, password and
                // role and only resets the distributor and manufacturer IDs.
                contact.setRepresentativeID(rep.getRepresentativeID());
                contact.setDistributorID(null);
                contact.setManufacturerID(null);
                contact.save(ctx.getConnection());
                ctx.getUserContext().commit();
                if (!vContactPhones.isEmpty()) {
                    contactFactory.savePhones(ctx.getConnection(), vContactPhones);
                }
            }
        }

        // Workgroups and Manufacturers    
        JArray jManufacturers = jManufacturerData.getArrayForKey("ManufacturersArray");
        // For each manufacturer, every existing link between it and this representative is
        // deleted. A link is then added for each submitted workgroup, so WorkgroupArray becomes
        // the complete set for that manufacturer.
        for (int nMFG = 0; nMFG < jManufacturers.getSize(); nMFG++) {
            JObject jMFG = jManufacturers.getObject(nMFG);
            // Each deletion is committed on its own. If a later step fails, the manufacturer can
            // be left with fewer links than before.
            CHSC_REPRESENTATIVEWORKGROUP[] alRWs = CHSC_REPRESENTATIVEWORKGROUP.getForManufacturerRepresentative(ctx.getConnection(), jMFG.getStringForKey("ID"), rep.getRepresentativeID());
            for (CHSC_REPRESENTATIVEWORKGROUP rw: alRWs) {
                rw.delete(ctx.getConnection());
                ctx.getUserContext().commit();
            }
            
            JArray jTrty = jMFG.getArrayForKey("WorkgroupArray");
            for (int nTrty = 0; nTrty < jTrty.getSize(); nTrty++) {
                JObject jWorkgroup = jTrty.getObject(nTrty);
                // The workgroup's lowercase "id" (unlike the manufacturer's "ID") is stored as the
                // territory ID. A row is saved only when the lookup for this representative,
                // manufacturer and territory returns null.
                CHSC_REPRESENTATIVEWORKGROUP rw = CHSC_REPRESENTATIVEWORKGROUP.getForAll(ctx.getConnection(), rep.getRepresentativeID(), jMFG.getStringForKey("ID"), jWorkgroup.getStringForKey("id"));
                if (rw == null) {
                    rw = new CHSC_REPRESENTATIVEWORKGROUP();
                    rw.setRepresentativeID(rep.getRepresentativeID());
                    rw.setManufacturerID(jMFG.getStringForKey("ID"));
                    rw.setTerritoryID(jWorkgroup.getStringForKey("id"));
                    rw.save(ctx.getConnection());
                    ctx.getUserContext().commit();
                }
            }
        }
        
        // The flag is set just before the representative save. If that save throws, the method
        // exits by exception and the flag is never reported.
        bCreated = true;
        // The representative row is written last, and its phones are saved afterwards through the
        // same IPhoneFactory cast, only when PhoneTypes held at least one entry.
        rep.save(ctx.getConnection());
        ctx.getUserContext().commit();
        if (!vPhones.isEmpty()) {
            ((IPhoneFactory) representatives).savePhones(ctx.getConnection(), vPhones);
        }
        jResponse.set("Created", bCreated);
        return jResponse;
    }
}
