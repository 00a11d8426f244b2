/*
 * Produces the blank starting data for the new-representative editor: the four-section JSON shape
 * that CreateRepresentative reads, filled with empty strings and defaults. It also loads dropdown
 * option lists from lookup tables. process delegates to getRepresentativeInformation and turns any
 * exception into an "error" string. Each private helper builds one value/text array for a single
 * dropdown. The user, department and position lists begin with a blank entry, while the status
 * list has none.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.contacts.CHSC_CONTACT_DEPARTMENT;
import istad.chs.contacts.CHSC_CONTACT_JOBPOSITION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DefaultRepresentative extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            return getRepresentativeInformation(ctx);
        } catch (Exception ex) {
            Debug.getInstance().log("Error loading representative........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error loading representative........");
        }
        return jResponse;
    }

    /**
     * No representative is read from the database. Only the phone kinds, outside sales users,
     * departments, positions and manufacturers are queried to fill the option lists.
     */
    public JObject getRepresentativeInformation(APIContext ctx) throws SQLException {
        JObject jResponse = new JObject();
        JObject jGeneral = new JObject();
        jGeneral.set("RepresentativeID", "");
        jGeneral.set("DisplayID", "");
        jGeneral.set("RepresentativeName", "");
        // New representatives default to status "Y", which is the first value in ActiveOptions.
        jGeneral.set("Active", "Y");
        jGeneral.set("ActiveOptions", getActiveOptions());
        jGeneral.set("EmailO2O", "");
        jGeneral.set("AssignedTo", "");
        jGeneral.set("AssignedToOptions", getAssignedToOptions(ctx));
        // The audit fields are empty because no record exists yet.
        jGeneral.set("CreateDate", "");
        jGeneral.set("CreateUserID", "");
        jGeneral.set("UpdateDate", "");
        jGeneral.set("UpdateUserID", "");
        
        JObject jContactInfo = new JObject();

        // Mailing Address
        JObject jMailAddress = new JObject();
        jMailAddress.set("Name", "");
        jMailAddress.set("Line1", "");
        jMailAddress.set("Line2", "");
        jMailAddress.set("City", "");
        jMailAddress.set("State", "");
        jMailAddress.set("Zip", "");
        jMailAddress.set("Country", "");
        jMailAddress.set("County", "");
        jContactInfo.set("MailAddress", jMailAddress);
        
        //Billing Address
        JObject jBillAddress = new JObject();
        jBillAddress.set("Name", "");
        jBillAddress.set("Line1", "");
        jBillAddress.set("Line2", "");
        jBillAddress.set("City", "");
        jBillAddress.set("State", "");
        jBillAddress.set("Zip", "");
        jBillAddress.set("Country", "");
        jBillAddress.set("County", "");
        jContactInfo.set("BillAddress", jBillAddress);
        
        //Phone types
        JArray jPhoneTypeSelect = new JArray();
        // The default phone type becomes the first kind returned by CHSC_PHONE_KINDS.getAll. It
        // stays empty when that call returns null or an empty array.
        String strDefaultPhone = "";

        // PhoneTypes starts empty. Entries sent back in it are read by CreateRepresentative as ID,
        // Phone and Ext.
        JArray jPhoneTypes = new JArray();
        jContactInfo.set("PhoneTypes", jPhoneTypes);
        
        CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
        // A null result from getAll leaves PhoneTypeSelect empty and DefaultPhoneType blank.
        if (alPhones != null) {
            for (int nPhone = 0; nPhone < alPhones.length; nPhone++) {
                CHSC_PHONE_KINDS kind = alPhones[nPhone];
                if (nPhone == 0) {
                    strDefaultPhone = kind.getKind();
                }
                jPhoneTypeSelect.add(kind.getKind());
            }
        }
        jContactInfo.set("DefaultPhoneType", strDefaultPhone);
        jContactInfo.set("PhoneTypeSelect", jPhoneTypeSelect);
        
        //Contacts
        JObject jContacts = new JObject();
        
        JArray jAContacts = new JArray();
        jContacts.set("ContactArray", jAContacts);
        // RemovedContacts starts empty. CreateRepresentative detaches any contacts it finds listed
        // here.
        jContacts.set("RemovedContacts", new JArray());
        
        jContacts.set("PositionOptions", getPositionOptions(ctx));
        jContacts.set("DepartmentOptions", getDepartmentOptions(ctx));
        
        //Workgroups
        JObject jManufacturers = new JObject();
        JArray jAMfgs = new JArray();
        // Each manufacturer is sent with its Name, its ID and an empty WorkgroupArray. On create,
        // every manufacturer listed in the request has its existing links to this representative
        // deleted and rebuilt from that array.
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(), true);
        for (CHSC_MANUFACTURERS mfg: mfgs) {
            JObject jMFG = new JObject();
            jMFG.set("Name", mfg.getManufacturerName());
            jMFG.set("ID", mfg.getManufacturerID());
            JArray jTrty = new JArray();
            jMFG.set("WorkgroupArray", jTrty);
            jAMfgs.add(jMFG);
        }
        jManufacturers.set("ManufacturersArray", jAMfgs);
        
        jResponse.set("GeneralData", jGeneral);
        jResponse.set("ContactInfoData", jContactInfo);
        jResponse.set("ContactData", jContacts);
        jResponse.set("ManufacturerData", jManufacturers);
        jResponse.set("HasData", true);
        return jResponse;
    }

    /**
     * The five status codes are returned in a fixed order (Y, N, P, S, R) with no blank entry, so
     * the "Y" default always matches an option.
     */
    private JArray getActiveOptions() throws SQLException {
        JArray jActiveOptions = new JArray();
        JObject jActive = new JObject();
        jActive.set("value", "Y");
        jActive.set("text", "Active");
        jActiveOptions.add(jActive);
        
        JObject jInActive = new JObject();
        jInActive.set("value", "N");
        jInActive.set("text", "Inactive");
        jActiveOptions.add(jInActive);
        
        JObject jParent = new JObject();
        jParent.set("value", "P");
        jParent.set("text", "Parent");
        jActiveOptions.add(jParent);
        
        JObject jParentShown = new JObject();
        jParentShown.set("value", "S");
        jParentShown.set("text", "Parent (shown)");
        jActiveOptions.add(jParentShown);
        
        JObject jReference = new JObject();
        jReference.set("value", "R");
        jReference.set("text", "Reference");
        jActiveOptions.add(jReference);
        
        return jActiveOptions;
    }
    
    /**
     * The first entry has an empty value, matching the empty AssignedTo default. The remaining
     * entries pair each outside sales user's ID as the value with their full name as the text.
     */
    private JArray getAssignedToOptions(APIContext ctx) throws SQLException {
        JArray jUsers = new JArray();

        JObject jBlank = new JObject();
        jBlank.set("value", "");
        jBlank.set("text", "");
        jUsers.add(jBlank);
        
        CHSC_USERS[] users = CHSC_USERS.getOutsideSales(ctx.getUserContext());
        for (CHSC_USERS user: users) {
            JObject jUser = new JObject();
            jUser.set("value", user.getUserID());
            jUser.set("text", user.getFullName());
            jUsers.add(jUser);
        }        
        
        return jUsers;
    }

    /**
     * Each department name is used as both value and text, so the string saved on a contact is the
     * label shown in the list.
     */
    private JArray getDepartmentOptions(APIContext ctx) throws SQLException {
        JArray jDepts = new JArray();

        JObject jBlank = new JObject();
        jBlank.set("value", "");
        jBlank.set("text", "");
        jDepts.add(jBlank);
        
        CHSC_CONTACT_DEPARTMENT[] departments = CHSC_CONTACT_DEPARTMENT.getAll(ctx.getConnection());
        for (CHSC_CONTACT_DEPARTMENT dept: departments) {
            JObject jDept = new JObject();
            jDept.set("value", dept.getDepartment());
            jDept.set("text", dept.getDepartment());
            jDepts.add(jDept);
        }        
        
        return jDepts;
    }
    
    /**
     * Each job position string serves as both value and text. CreateRepresentative stores whatever
     * value is chosen through setJobPosition.
     */
    private JArray getPositionOptions(APIContext ctx) throws SQLException {
        JArray jPositions = new JArray();

        JObject jBlank = new JObject();
        jBlank.set("value", "");
        jBlank.set("text", "");
        jPositions.add(jBlank);
        
        CHSC_CONTACT_JOBPOSITION[] positions = CHSC_CONTACT_JOBPOSITION.getAll(ctx.getConnection());
        for (CHSC_CONTACT_JOBPOSITION position: positions) {
            JObject jPosition = new JObject();
            jPosition.set("value", position.getJobPosition());
            jPosition.set("text", position.getJobPosition());
            jPositions.add(jPosition);
        }    
        
        return jPositions;
    }    
}
