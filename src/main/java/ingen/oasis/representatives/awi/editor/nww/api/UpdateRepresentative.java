/*
 * Applies an edit form's nested JSON to an existing representative record, which is found through
 * a "uri" query parameter. process reads the URI and the "updateData" object and hands them to
 * updateRepresentative. If anything throws, process logs it, rolls back the user context and
 * returns an error message instead of rethrowing. updateRepresentative first sets the general and
 * address fields and builds the phone list. It then detaches removed contacts, attaches listed
 * contacts, and rebuilds the manufacturer/workgroup links. Finally it saves the representative and
 * its phones, updates P2P settings if that feature is registered, and commits.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.core.awi.FeatureRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.p2p.awi.P2PRepresentative;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateRepresentative extends BaseAxiosApi {

    /**
     * Name of the query parameter that getURI reads to locate the representative.
     */
    private String URI_KEY = "uri";

    /**
     * The error branch returns the caller-supplied jResponse with an "error" key, while success
     * returns the fresh object built by updateRepresentative. The rollback runs after any
     * per-contact commit calls that updateRepresentative has already made.
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception {
        try {
            String strURI = getURI(ctx);
            JObject jData = getRequest(jRequest);
            JObject jUpdate = jData.getObjectForKey("updateData");
            return updateRepresentative(ctx, jUpdate, strURI);
        } catch (Exception ex) {
            Debug.getInstance().log("Error updating representative........");
            Debug.getInstance().log(ex);
            ctx.getUserContext().rollback();
            jResponse.set("error", "Error updating representative........");
            return jResponse;
        }
    }

    /**
     * Expects updateData to hold the objects GeneralData, ContactInfoData, ContactData,
     * ManufacturerData and P2PData. Returns {"Updated": bool}. A blank URI, or one whose first
     * transaction object is not a representative, gives Updated false and writes nothing. Any
     * other exception propagates to process.
     */
    public JObject updateRepresentative(APIContext ctx, JObject jUpdate, String strURI) throws SQLException, Exception {
        JObject jResponse = new JObject();
        JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
        JObject jContactInfoData = jUpdate.getObjectForKey("ContactInfoData");
        JObject jContactData = jUpdate.getObjectForKey("ContactData");
        JObject jManufacturerData = jUpdate.getObjectForKey("ManufacturerData");
        JObject jP2PData = jUpdate.getObjectForKey("P2PData");
        boolean bUpdated = false;

        // A blank URI skips every lookup and write, so the response reports Updated false.
        if (!NString.blank(strURI)) {
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            // The instanceof test also guards the cast below, so a URI pointing at some other kind
            // of record is ignored rather than failing.
            if (dbo != null && dbo instanceof CHSC_REPRESENTATIVES) {
                CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
                // rep general data
                rep.setDisplayID(jGeneralData.getStringForKey("DisplayID"));
                rep.setRepresentativeName(jGeneralData.getStringForKey("RepresentativeName"));
                // The payload key names differ from the setters: EmailO2O feeds SendRawData and
                // AssignedTo feeds SalesUserID.
                rep.setSendRawData(jGeneralData.getStringForKey("EmailO2O"));
                rep.setSalesUserID(jGeneralData.getStringForKey("AssignedTo"));
                rep.setActive(jGeneralData.getStringForKey("Active"));

                // rep address data
                JObject jMailAddress = jContactInfoData.getObjectForKey("MailAddress");
                // The mail and bill addresses are copied field for field from the same eight keys:
                // Name, Line1, Line2, City, State, Zip, Country and County.
                rep.setMailName(jMailAddress.getStringForKey("Name"));
                rep.setMailLine1(jMailAddress.getStringForKey("Line1"));
                rep.setMailLine2(jMailAddress.getStringForKey("Line2"));
                rep.setMailCity(jMailAddress.getStringForKey("City"));
                rep.setMailState(jMailAddress.getStringForKey("State"));
                rep.setMailZip(jMailAddress.getStringForKey("Zip"));
                rep.setMailCountry(jMailAddress.getStringForKey("Country"));
                rep.setMailCounty(jMailAddress.getStringForKey("County"));

                JObject jBillAddress = jContactInfoData.getObjectForKey("BillAddress");
                rep.setBillName(jBillAddress.getStringForKey("Name"));
                rep.setBillLine1(jBillAddress.getStringForKey("Line1"));
                rep.setBillLine2(jBillAddress.getStringForKey("Line2"));
                rep.setBillCity(jBillAddress.getStringForKey("City"));
                rep.setBillState(jBillAddress.getStringForKey("State"));
                rep.setBillZip(jBillAddress.getStringForKey("Zip"));
                rep.setBillCountry(jBillAddress.getStringForKey("Country"));
                rep.setBillCounty(jBillAddress.getStringForKey("County"));

                // phones
                JArray jPhoneTypes = jContactInfoData.getArrayForKey("PhoneTypes");
                // The representative must also implement IPhoneFactory, or this cast throws and
                // process rolls back. The phones are only collected here and are saved after the
                // representative itself.
                IPhoneFactory representatives = (IPhoneFactory) rep;
                ArrayList<IPhone> vPhones = new ArrayList<>();
                // Each entry takes its kind from the nested PhoneKind.id. For example,
                // {PhoneKind:{id:"Work"},Phone:"555",Ext:"1"} becomes one IPhone with kind Work,
                // number 555 and extension 1.
                for (int nPhone = 0; nPhone < jPhoneTypes.getSize(); nPhone++) {
                    JObject jPhone = jPhoneTypes.getObject(nPhone);
                    IPhone phone = representatives.newPhone();
                    JObject jPhoneKind = jPhone.getObjectForKey("PhoneKind");
                    phone.setKind(jPhoneKind.getStringForKey("id"));
                    phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
                    phone.setExtension(jPhone.getStringForKey("Ext"));
                    vPhones.add(phone);
                }

                // unassign removed
                JArray jRemovedContacts = jContactData.getArrayForKey("RemovedContacts");
                // Each removed contact is looked up by ContactDBID and ContactID, and an entry
                // that finds no contact is skipped. The name, department and position sent with it
                // are still written before it is detached.
                for (int nRemoved = 0; nRemoved < jRemovedContacts.getSize(); nRemoved++) {
                    JObject jContact = jRemovedContacts.getObject(nRemoved);
                    CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), jContact.getStringForKey("ContactDBID"),
                        jContact.getIntegerForKey("ContactID"));
                    if (contact != null) {
                        contact.setFirstName(jContact.getStringForKey("FirstName"));
                        contact.setLastName(jContact.getStringForKey("LastName"));
                        contact.setDepartment(jContact.getStringForKey("Department"));
                        contact.setJobPosition(jContact.getStringForKey("Position"));
                        ArrayList<IPhone> vContactPhones = new ArrayList<>();
                        IPhoneFactory contactFactory = contact;
                        // Up to four entries are built, one per non-blank EMail, Phone, FAX or
                        // Mobile value. Phone, FAX and Mobile share the single Ext value, and
                        // EMail gets an empty extension. For example, EMail "a@b", Mobile "123"
                        // and Ext "9" give two entries: EMail with "" and Mobile with "9".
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

                        // Clearing the distributor, manufacturer and representative IDs, plus the
                        // web login and role, leaves the contact linked to no owner.
                        contact.setDistributorID(null);
                        contact.setManufacturerID(null);
                        contact.setRepresentativeID(null);
                        contact.setWebUserID(null);
                        contact.setWebPassword(null);
                        contact.setRole(null);
                        // The contact is saved and committed before its phones are written. The
                        // phone writes therefore fall under the next commit call, or under
                        // process's rollback if a later step throws.
                        contact.save(ctx.getConnection());
                        ctx.getUserContext().commit();
                        if (!vContactPhones.isEmpty()) {
                            contactFactory.savePhones(ctx.getConnection(), vContactPhones);
                        }
                    }
                } // end for remove

                // assign contacts
                JArray jAddedContacts = jContactData.getArrayForKey("ContactArray");
                // ContactArray entries get the same field and phone handling as removed contacts.
                // The difference is that they are linked to this representative, while their web
                // user, password and role are left unchanged.
                for (int nAdded = 0; nAdded < jAddedContacts.getSize(); nAdded++) {
                    JObject jContact = jAddedContacts.getObject(nAdded);
                    CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(ctx.getUserContext(), jContact.getStringForKey("ContactDBID"),
                        jContact.getIntegerForKey("ContactID"));
                    if (contact != null) {
                        contact.setFirstName(jContact.getStringForKey("FirstName"));
                        contact.setLastName(jContact.getStringForKey("LastName"));
                        contact.setDepartment(jContact.getStringForKey("Department"));
                        contact.setJobPosition(jContact.getStringForKey("Position"));
                        ArrayList<IPhone> vContactPhones = new ArrayList<>();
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
                        contact.setRepresentativeID(rep.getRepresentativeID());
                        // Clearing the distributor and manufacturer IDs keeps an added contact
                        // tied to the representative alone.
                        contact.setDistributorID(null);
                        contact.setManufacturerID(null);
                        contact.save(ctx.getConnection());
                        ctx.getUserContext().commit();
                        if (!vContactPhones.isEmpty()) {
                            contactFactory.savePhones(ctx.getConnection(), vContactPhones);
                        }
                    }
                } // end for add

                // Every existing workgroup row for this representative is deleted before the
                // payload is applied. A manufacturer or territory left out of ManufacturersArray
                // therefore loses its link.
                CHSC_REPRESENTATIVEWORKGROUP[] alRWs = CHSC_REPRESENTATIVEWORKGROUP.getForRepresentative(ctx.getConnection(), rep.getRepresentativeID());
                for (CHSC_REPRESENTATIVEWORKGROUP rw : alRWs) {
                    rw.delete(ctx.getConnection());
                }
                JArray jManufacturers = jManufacturerData.getArrayForKey("ManufacturersArray");
                for (int nMFG = 0; nMFG < jManufacturers.getSize(); nMFG++) {
                    JObject jMFG = jManufacturers.getObject(nMFG);
                    // Each manufacturer's "ID" is paired with every "id" in its WorkgroupArray,
                    // and that id becomes the territory ID of a row.
                    JArray jTrty = jMFG.getArrayForKey("WorkgroupArray");
                    for (int nTrty = 0; nTrty < jTrty.getSize(); nTrty++) {
                        try {
                            JObject jWorkgroup = jTrty.getObject(nTrty);
                            // The rows were just deleted, so this lookup can only find a pair
                            // saved earlier in this same loop. Two entries with manufacturer M1
                            // and territory T1 therefore produce one row.
                            CHSC_REPRESENTATIVEWORKGROUP rw = CHSC_REPRESENTATIVEWORKGROUP.getForAll(ctx.getConnection(), rep.getRepresentativeID(),
                                jMFG.getStringForKey("ID"),
                                jWorkgroup.getStringForKey("id"));
                            if (rw == null) {
                                rw = new CHSC_REPRESENTATIVEWORKGROUP();
                                rw.setRepresentativeID(rep.getRepresentativeID());
                                rw.setManufacturerID(jMFG.getStringForKey("ID"));
                                rw.setTerritoryID(jWorkgroup.getStringForKey("id"));
                                rw.save(ctx.getConnection());
                            }
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                            throw ex;
                        }
                    }
                }
                // The flag is set before the final saves. If one of them throws, process returns
                // its error response instead, so Updated true reaches the caller only when every
                // later step succeeds.
                bUpdated = true;
                // The representative is written only when one of the setters above marked it
                // dirty.
                if (rep.isDirty()) {
                    rep.save(ctx.getConnection());
                }
                // An empty PhoneTypes array skips savePhones entirely.
                if (!vPhones.isEmpty()) {
                    representatives.savePhones(ctx.getConnection(), vPhones);
                }

                // P2P settings are handled only when the "P2P" feature is registered. Any failure
                // here is logged and swallowed, so it cannot block the commit below.
                if (FeatureRegistry.getInstance().haveAnyFeature("P2P")) {
                    try {
                        P2PRepresentative p2pr = new P2PRepresentative(ctx.getUserContext(), rep);
                        boolean bChangedP2P = false;

                        // The payload's "Name" value is stored as the OCDB distributor ID. A save
                        // happens only if it or the password differs from the current value.
                        if (!NString.equals(p2pr.getOCDBDistributorID(), jP2PData.getStringForKey("Name"))) {
                            bChangedP2P = true;
                            p2pr.setOCDBDistributorID(jP2PData.getStringForKey("Name"));
                        }

                        if (!NString.equals(p2pr.getPassword(), jP2PData.getStringForKey("Password"))) {
                            bChangedP2P = true;
                            p2pr.setPassword(jP2PData.getStringForKey("Password"));
                        }

                        if (bChangedP2P) {
                            p2pr.save(ctx.getUserContext());
                        }
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }

                // This commit covers the representative, its phones, the rebuilt workgroup rows
                // and any contact phone writes made after the last per-contact commit.
                ctx.getUserContext().commit();
            }
        }
        jResponse.set("Updated", bUpdated);
        return jResponse;
    }

    /**
     * Reads the "uri" parameter through the inherited getQueryParam.
     */
    private String getURI(APIContext ctx) {
        return getQueryParam(ctx, URI_KEY);
    }
}
