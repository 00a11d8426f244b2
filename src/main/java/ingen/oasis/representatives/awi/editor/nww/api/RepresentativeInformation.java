/*
 * Builds the JSON payload an editor screen uses to show one representative record. process reads
 * the "uri" query parameter and passes it to getRepresentativeInformation, which resolves it to a
 * database object. If that object is a CHSC_REPRESENTATIVES, it fills nested sections: general
 * fields, addresses and phones, contacts, manufacturer territories, and P2P data when that feature
 * is registered. The private helpers build select-option arrays of value/text pairs, which are
 * embedded next to the current values. The only per-instance state is the query key.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.core.awi.FeatureRegistry;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.lm.CustomerLookupAPI;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.p2p.awi.P2PRepresentative;
import ingen.oasis.p2p.awi.P2PRepresentativeDBID;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.contacts.CHSC_CONTACT_DEPARTMENT;
import istad.chs.contacts.CHSC_CONTACT_JOBPOSITION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVEWORKGROUP;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_PHONE;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * getQueryParam comes from BaseAxiosApi.
 */
public class RepresentativeInformation extends BaseAxiosApi
{
    /**
     * Query parameter name read by getURI; it is a plain instance field holding "uri", not a
     * constant.
     */
    private String URI_KEY = "uri";

    public RepresentativeInformation( )
    {
    }

    /**
     * On success the caller's jResponse is not used: the freshly built object from
     * getRepresentativeInformation is returned instead. On any exception, the caller's jResponse
     * is returned carrying an "error" string.
     */
    public JObject process(APIContext ctx,IMonitor mon,JObject jResponse,JObject jRequest,MimeMessage mm) throws Exception
    {
        try
        {
            String strURI = getURI(ctx);
            return getRepresentativeInformation(ctx,strURI);
        }
        catch (Exception ex)
        {
            // The same fixed text is logged and sent to the client, and the exception itself only
            // goes to the log. An error response therefore has no "HasData" key.
            Debug.getInstance().log("Error loading representative........");
            Debug.getInstance().log(ex);
            jResponse.set("error","Error loading representative........");
        }
        return jResponse;
    }

    /**
     * Returns an object whose "HasData" is always true. When the URI is blank or does not resolve
     * to a representative, that key is the only content. SQLExceptions from the phone, contact,
     * manufacturer and option queries propagate to process, while failures in the P2P section are
     * caught locally.
     */
    public JObject getRepresentativeInformation(APIContext ctx,String strURI)  throws SQLException
    {
        JObject jResponse = new JObject();
        // The lookup is skipped when NString.blank reports the URI blank, which leaves only
        // "HasData" in the response.
        if (NString.blank(strURI) == false)
        {
            URIToObject uto = new URIToObject(strURI);
            // Only the first transaction object found for the URI is considered. Anything that is
            // not a CHSC_REPRESENTATIVES falls through to the same minimal response.
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            if (dbo != null && dbo instanceof CHSC_REPRESENTATIVES)
            {
                CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES)dbo;

                JObject jGeneral = new JObject();
                jGeneral.set("RepresentativeID",rep.getRepresentativeID());
                jGeneral.set("DisplayID",rep.getDisplayID());
                jGeneral.set("RepresentativeName",rep.getRepresentativeName());
                jGeneral.set("Active",rep.getActive());
                // Each select value travels with its option list, so the editor can render the
                // dropdown without another request.
                jGeneral.set("ActiveOptions",getActiveOptions());
                // The client key "EmailO2O" carries the value of getSendRawData.
                jGeneral.set("EmailO2O",rep.getSendRawData());
                jGeneral.set("AssignedTo",rep.getSalesUserID());
                jGeneral.set("AssignedToOptions",getAssignedToOptions(ctx));
                // Both dates go through DateUtil.getOasisDateStandard, so create and update
                // timestamps share one text format.
                jGeneral.set("CreateDate", DateUtil.getOasisDateStandard(rep.getCreateDate()));
                jGeneral.set("CreateUserID", rep.getCreateUserID());
                jGeneral.set("UpdateDate", DateUtil.getOasisDateStandard(rep.getUpdateDate()));
                jGeneral.set("UpdateUserID", rep.getUpdateUserID());

                JObject jContactInfo = new JObject();
                {
                    // The mail and bill addresses use the same eight keys, so one client-side
                    // address form can render either.
                    JObject jMailAddress = new JObject();
                    jMailAddress.set("Name",rep.getMailName());
                    jMailAddress.set("Line1",rep.getMailLine1());
                    jMailAddress.set("Line2",rep.getMailLine2());
                    jMailAddress.set("City",rep.getMailCity());
                    jMailAddress.set("State",rep.getMailState());
                    jMailAddress.set("Zip",rep.getMailZip());
                    jMailAddress.set("Country",rep.getMailCountry());
                    jMailAddress.set("County",rep.getMailCounty());
                    jContactInfo.set("MailAddress",jMailAddress);
                }
                {
                    JObject jBillAddress = new JObject();
                    jBillAddress.set("Name",rep.getBillName());
                    jBillAddress.set("Line1",rep.getBillLine1());
                    jBillAddress.set("Line2",rep.getBillLine2());
                    jBillAddress.set("City",rep.getBillCity());
                    jBillAddress.set("State",rep.getBillState());
                    jBillAddress.set("Zip",rep.getBillZip());
                    jBillAddress.set("Country",rep.getBillCountry());
                    jBillAddress.set("County",rep.getBillCounty());
                    jContactInfo.set("BillAddress",jBillAddress);
                }

                // These two are declared outside the blocks because the phone-kind block fills
                // them and jContactInfo reads them afterwards.
                JArray jPhoneTypeSelect = new JArray();
                String strDefaultPhone = "";
                {
                    JArray jPhoneTypes = new JArray();
                    // Each IPhone is cast to CHSC_REPRESENTATIVE_PHONE to reach getSequence. An
                    // element of any other IPhone type would throw ClassCastException, which
                    // process turns into the error response.
                    ArrayList<IPhone> userPhones = CHSC_REPRESENTATIVE_PHONE.getRepresentativePhoneNumbers(ctx.getConnection(),rep);
                    if (userPhones.isEmpty() != true)
                    {
                        for (IPhone phone : userPhones)
                        {
                            CHSC_REPRESENTATIVE_PHONE repPhone = (CHSC_REPRESENTATIVE_PHONE)phone;
                            JObject jPhone = new JObject();
                            // The kind string serves as "ID" and as both id and name of PhoneKind.
                            // Two phones of the same kind therefore share an ID, and only
                            // "SequenceID" tells them apart.
                            jPhone.set("ID",phone.getKind());
                            {
                                JObject jPhoneKind = new JObject();
                                jPhoneKind.set("id",phone.getKind());
                                jPhoneKind.set("name",phone.getKind());
                                jPhone.set("PhoneKind",jPhoneKind);
                            }
                            jPhone.set("Phone",phone.getPhoneNumber());
                            jPhone.set("Ext", phone.getExtension());
                            jPhone.set("SequenceID",repPhone.getSequence());
                            jPhoneTypes.add(jPhone);
                        }
                    }
                    jContactInfo.set("PhoneTypes",jPhoneTypes);
                }
                {
                    // The first kind returned becomes the default. For kinds [Office, Mobile],
                    // DefaultPhoneType is "Office" and PhoneTypeSelect is ["Office","Mobile"]. A
                    // null result leaves the default "" and the select list empty.
                    CHSC_PHONE_KINDS [] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
                    if (alPhones != null)
                    {
                        for (int nPhone = 0; nPhone < alPhones.length; nPhone++)
                        {
                            CHSC_PHONE_KINDS kind = alPhones[nPhone];
                            if (nPhone == 0) { strDefaultPhone = kind.getKind(); }
                            jPhoneTypeSelect.add(kind.getKind());
                        }
                    }
                }
                jContactInfo.set("DefaultPhoneType",strDefaultPhone);
                jContactInfo.set("PhoneTypeSelect",jPhoneTypeSelect);

                JObject jContacts = new JObject();
                {
                    // The returned array is iterated directly, so it must not be null. An empty
                    // array yields an empty ContactArray.
                    CHSC_CONTACTS[] contacts = CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(ctx.getUserContext(),rep.getRepresentativeID());
                    JArray jAContacts = new JArray();
                    for (CHSC_CONTACTS contact : contacts)
                    {
                        JObject jContact = new JObject();
                        // URICreator builds each contact's page URI, which the "uri" value
                        // prefixes with "?PageID=" to form a relative link.
                        URICreator create = new URICreator(contact);
                        jContact.set("ContactID",contact.getContactID());
                        jContact.set("ContactDBID",contact.getDBID());
                        jContact.set("FirstName",contact.getFirstName());
                        jContact.set("LastName",contact.getLastName());
                        jContact.set("Department",contact.getDepartment());
                        jContact.set("Position",contact.getJobPosition());
                        jContact.set("Phone",contact.getPhoneNumber());
                        jContact.set("Mobile",contact.getMobile());
                        jContact.set("Ext",contact.getPhoneNumberExt());
                        jContact.set("FAX",contact.getFAX());
                        jContact.set("EMail",contact.getEMail());
                        jContact.set("uri", "?PageID=" + create.getURI());
                        jAContacts.add(jContact);
                    }
                    jContacts.set("ContactArray",jAContacts);
                }
                // Sent as an empty array so the key is always present when the editor loads.
                jContacts.set("RemovedContacts",new JArray());
                jContacts.set("PositionOptions",getPositionOptions(ctx));
                jContacts.set("DepartmentOptions",getDepartmentOptions(ctx));

                JObject jManufacturers = new JObject();
                {
                    JArray jAMfgs = new JArray();
                    // One workgroup query runs per manufacturer inside this loop, so the number of
                    // queries grows with the manufacturer count.
                    CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx.getUserContext(),true);
                    for (CHSC_MANUFACTURERS mfg : mfgs)
                    {
                        JObject jMFG = new JObject();
                        jMFG.set("Name",mfg.getManufacturerName());
                        jMFG.set("ID",mfg.getManufacturerID());
                        // "Selected" always starts false here, whatever workgroups the
                        // manufacturer has.
                        jMFG.set("Selected",false);
                        JArray jTrty = new JArray();
                        {
                            CHSC_REPRESENTATIVEWORKGROUP[] alRW = CHSC_REPRESENTATIVEWORKGROUP.getForManufacturerRepresentative(ctx.getConnection(), mfg.getManufacturerID(), rep.getRepresentativeID());
                            for (CHSC_REPRESENTATIVEWORKGROUP rw : alRW)
                            {
                                JObject jWorkgroup = new JObject();
                                // The territory ID fills both id and name. mfgid repeats the
                                // owning manufacturer so each workgroup entry is self-contained.
                                jWorkgroup.set("id",rw.getTerritoryID());
                                jWorkgroup.set("name",rw.getTerritoryID());
                                jWorkgroup.set("mfgid",mfg.getManufacturerID());
                                jTrty.add(jWorkgroup);
                            }
                        }
                        jMFG.set("WorkgroupArray",jTrty);
                        jAMfgs.add(jMFG);
                    }
                    jManufacturers.set("ManufacturersArray",jAMfgs);
                }

                // The flag is set as soon as the feature is registered, before any P2P loading. A
                // failure partway through still reports P2PInstance true, with jP2P holding only
                // the keys set before the exception.
                boolean isP2PInstance = false;

                JObject jP2P = new JObject();
                if (FeatureRegistry.getInstance().haveAnyFeature("P2P") == true)
                {
                    isP2PInstance = true;
                    try
                    {
                        // Any exception from here to the end of the block is logged and swallowed,
                        // so P2P problems never fail the whole response.
                        P2PRepresentative p2pr = new P2PRepresentative(ctx.getUserContext(),rep);

                        jP2P.set("DBIDs", p2pr.getDBIDs());
                        jP2P.set("Name",p2pr.getOCDBDistributorID());
                        {
                            JArray jaAllNames = new JArray();
                            {
                                // A blank entry with empty CustomerID and Name goes first, giving
                                // the name selector an empty choice ahead of the active customers.
                                JObject jBlank = new JObject();
                                jBlank.set("CustomerID", "");
                                jBlank.set("Name", "");
                                jaAllNames.add(jBlank);
                            }
                            CustomerLookupAPI lookup = new CustomerLookupAPI();
                            jaAllNames.addAll(lookup.getActiveCustomers());
                            jP2P.set("AllNames", jaAllNames);
                        }
                        jP2P.set("Password",p2pr.getPassword());

                        JArray jaRecentActivity = new JArray();
                        // One entry per P2P DBID, pairing the DBID with its last-date text and
                        // recent session information.
                        for (P2PRepresentativeDBID dbid : p2pr.getDBIDList())
                        {
                            JObject jDBID = new JObject();

                            jDBID.set("DBID",dbid.getDBID());
                            jDBID.set("LastDate",dbid.getLastDateString());
                            jDBID.set("Activity",dbid.getRecentSessionInformation());

                            jaRecentActivity.add(jDBID);
                        }
                        jP2P.set("RecentActivity",jaRecentActivity);
                    }
                    catch (Exception ex)
                    {
                        Debug.getInstance().log(ex);
                    }
                }
                // These six keys are set only for a resolved representative. The minimal response
                // lacks all of them, including P2PInstance.
                jResponse.set("GeneralData",jGeneral);
                jResponse.set("ContactInfoData",jContactInfo);
                jResponse.set("ContactData",jContacts);
                jResponse.set("ManufacturerData",jManufacturers);
                jResponse.set("P2PData",jP2P);
                jResponse.set("P2PInstance",isP2PInstance);
            }
        }
        // Set unconditionally, including when no representative was found.
        jResponse.set("HasData",true);
        return jResponse;
    }

    private String getURI(APIContext ctx)
    {
        // Delegates to the inherited getQueryParam using URI_KEY.
        return getQueryParam(ctx, URI_KEY);
    }

    /**
     * Returns five fixed status codes, Y, N, P, S and R, each with its display text. It touches no
     * database despite declaring SQLException. Unlike the other option builders, it adds no blank
     * entry.
     */
    private JArray getActiveOptions() throws SQLException
    {
        JArray jActiveOptions = new JArray();
        {
            JObject jActive = new JObject();
            jActive.set("value", "Y");
            jActive.set("text", "Active");
            jActiveOptions.add(jActive);
        }
        {
            JObject jInActive = new JObject();
            jInActive.set("value", "N");
            jInActive.set("text", "Inactive");
            jActiveOptions.add(jInActive);
        }
        {
            JObject jParent = new JObject();
            jParent.set("value", "P");
            jParent.set("text", "Parent");
            jActiveOptions.add(jParent);
        }
        {
            JObject jParentShown = new JObject();
            jParentShown.set("value", "S");
            jParentShown.set("text", "Parent (shown)");
            jActiveOptions.add(jParentShown);
        }
        {
            JObject jReference = new JObject();
            jReference.set("value", "R");
            jReference.set("text", "Reference");
            jActiveOptions.add(jReference);
        }
        return jActiveOptions;
    }

    /**
     * A blank entry comes first, so an unassigned representative whose AssignedTo is "" matches an
     * option. The rest are outside-sales users, with the user ID as value and the full name as
     * text.
     */
    private JArray getAssignedToOptions(APIContext ctx) throws SQLException
    {
        JArray jUsers = new JArray();
        {
            JObject jBlank = new JObject();
            jBlank.set("value","");
            jBlank.set("text","");
            jUsers.add(jBlank);
        }
        CHSC_USERS[] users = CHSC_USERS.getOutsideSales(ctx.getUserContext());
        for (CHSC_USERS user : users)
        {
            JObject jUser = new JObject();
            jUser.set("value",user.getUserID());
            jUser.set("text",user.getFullName());
            jUsers.add(jUser);
        }
        return jUsers;
    }

    /**
     * A blank entry comes first, then every department, with the department string serving as both
     * value and text so the option matches a contact's "Department" field.
     */
    private JArray getDepartmentOptions(APIContext ctx) throws SQLException
    {
        JArray jDepts = new JArray();
        {
            JObject jBlank = new JObject();
            jBlank.set("value","");
            jBlank.set("text","");
            jDepts.add(jBlank);
        }
        CHSC_CONTACT_DEPARTMENT [] departments = CHSC_CONTACT_DEPARTMENT.getAll(ctx.getConnection());
        for (CHSC_CONTACT_DEPARTMENT dept : departments)
        {
            JObject jDept = new JObject();
            jDept.set("value",dept.getDepartment());
            jDept.set("text",dept.getDepartment());
            jDepts.add(jDept);
        }
        return jDepts;
    }

    /**
     * A blank entry comes first, then every job position, with the position string as both value
     * and text, matching a contact's "Position" field.
     */
    private JArray getPositionOptions(APIContext ctx) throws SQLException
    {
        JArray jPositions = new JArray();
        {
            JObject jBlank = new JObject();
            jBlank.set("value","");
            jBlank.set("text","");
            jPositions.add(jBlank);
        }
        CHSC_CONTACT_JOBPOSITION [] positions = CHSC_CONTACT_JOBPOSITION.getAll(ctx.getConnection());
        for (CHSC_CONTACT_JOBPOSITION position : positions)
        {
            JObject jPosition = new JObject();
            jPosition.set("value",position.getJobPosition());
            jPosition.set("text",position.getJobPosition());
            jPositions.add(jPosition);
        }
        return jPositions;
    }

}
