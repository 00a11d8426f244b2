/*
 * Builds the blank form for a new workgroup. Every text field in the GeneralData, ContactData,
 * OrderEntryData, TermsData and WebData sections starts empty, while the dropdown option lists are
 * filled from the CHSC_LOCATION, CHSC_DEPARTMENT, CHSC_PHONE_KINDS, CHSC_BUYSELL_COMPANY and sales
 * account rows. The section and field names match what CreateWorkgroup reads back when the form is
 * submitted. process calls getWorkgroupInformation, which calls the four private option builders.
 * If any database read throws, process logs it and returns the given response with an "error"
 * field.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_PHONE_KINDS;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DefaultWorkgroup extends BaseAxiosApi {
    private String URI_KEY = "uri";
    
    public DefaultWorkgroup() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
        // The request body is never read, so every call gets the same blank form, differing only
        // as the underlying tables change.
        try{
 
            return getWorkgroupInformation(ctx);
        
        }catch(Exception ex){
            Debug.getInstance().log("Error loading location........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error loading location........");
            return jResponse;
        }
    }

    /**
     * HasData is set true on every successful reply, while the error path in process never sets
     * it.
     */
    public JObject getWorkgroupInformation(APIContext ctx)throws SQLException{
        JObject jResponse = new JObject();
        JObject jGeneral = new JObject();
            jGeneral.set("TerritoryID", "");
            jGeneral.set("LocationID", "");
            JArray jLocations = getLocations(ctx);
            jGeneral.set("LocationOptions", jLocations);
            jGeneral.set("DepartmentID", "");
            JArray jDepartments = getDepartments(ctx);
            jGeneral.set("DepartmentOptions", jDepartments);
            jGeneral.set("Description", "");
            jGeneral.set("OutputFooter", "");
            jGeneral.set("Color", "black");
        JObject jContact = new JObject();
            JObject jMailAddress = new JObject();
                jMailAddress.set("Name", "");
                jMailAddress.set("Line1", "");
                jMailAddress.set("Line2", "");
                jMailAddress.set("City", "");
                jMailAddress.set("State", "");
                jMailAddress.set("Zip", "");
                jMailAddress.set("Country", "");
                jMailAddress.set("County", "");
            jContact.set("MailAddress", jMailAddress);
            // The first phone kind returned becomes DefaultPhoneType, and all kinds fill
            // PhoneTypeSelect. With rows K1 and K2 the default is K1; with a null array or no rows
            // it stays the empty string. PhoneTypes itself starts empty; it is the list
            // CreateWorkgroup later turns into phones.
            JArray jPhoneTypeSelect = new JArray();
            String strDefaultPhone = "";
            JArray jPhoneTypes = new JArray();
            jContact.set("PhoneTypes", jPhoneTypes);
            CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
            if(alPhones != null){
                for(int nPhone=0;nPhone<alPhones.length;nPhone++){
                    CHSC_PHONE_KINDS kind = alPhones[nPhone];
                    if(nPhone == 0)
                        strDefaultPhone = kind.getKind();
                    jPhoneTypeSelect.add(kind.getKind());
                }
            }
            jContact.set("DefaultPhoneType", strDefaultPhone);
            jContact.set("PhoneTypeSelect", jPhoneTypeSelect);
        JObject jOrderEntry = new JObject();
            // TotalPercent starts at zero, consistent with the empty Accounts list.
            BigDecimal bdTotalPercent = new BigDecimal(0);
            JArray jAccounts = new JArray();
            jOrderEntry.set("Accounts", jAccounts);
            JArray jAccountOptions = getAccountOptions(ctx);
            jOrderEntry.set("AccountOptions", jAccountOptions);
            jOrderEntry.set("DefaultResell", "");
            JArray jResellOptions = getResellOptions(ctx);
            jOrderEntry.set("ResellOptions", jResellOptions);
            jOrderEntry.set("TotalPercent", bdTotalPercent);
        JObject jTerms = new JObject();
            jTerms.set("QuotesText", "");
            jTerms.set("OrdersText", "");
        JObject jWeb = new JObject();
            jWeb.set("HomeMessage", "");
            jWeb.set("UserTerms", "");
        jResponse.set("GeneralData", jGeneral);
        jResponse.set("ContactData", jContact);
        jResponse.set("OrderEntryData", jOrderEntry);
        jResponse.set("TermsData", jTerms);
        jResponse.set("WebData", jWeb);
        jResponse.set("HasData", true);
        return jResponse;
    }
    
    /**
     * Each department becomes a {value: DepartmentID, text: Description} option. A null result
     * from getAllRows yields an empty list, and unlike the resell and account lists, no blank
     * option is added.
     */
    private JArray getDepartments(APIContext ctx)throws SQLException{
        JArray jCustOptions = new JArray();
        CHSC_DEPARTMENT[] alDist = CHSC_DEPARTMENT.getAllRows(ctx.getConnection());
        if(alDist != null){
            for(CHSC_DEPARTMENT dist : alDist){
                JObject jCust = new JObject();
                jCust.set("value", dist.getDepartmentID());
                jCust.set("text", dist.getDescription());
                jCustOptions.add(jCust);
            }
        }
        return jCustOptions;
    }
    
    /**
     * Built the same way as the department list, using LocationID and Description, with no blank
     * option.
     */
    private JArray getLocations(APIContext ctx)throws SQLException{
        JArray jCustOptions = new JArray();
        CHSC_LOCATION[] alDist = CHSC_LOCATION.getAllRows(ctx.getConnection());
        if(alDist != null){
            for(CHSC_LOCATION dist : alDist){
                JObject jCust = new JObject();
                jCust.set("value", dist.getLocationID());
                jCust.set("text", dist.getDescription());
                jCustOptions.add(jCust);
            }
        }
        return jCustOptions;
    }
    
    /**
     * The list always opens with a blank option whose value is -1, so the dropdown can show no
     * company. Each CHSC_BUYSELL_COMPANY row follows as {value: BSID, text: CompanyName}. These
     * rows are read through the user context, not through the connection used by the department
     * and location builders.
     */
    private JArray getResellOptions(APIContext ctx)throws SQLException{
        JArray jCustOptions = new JArray();
        JObject jBlank = new JObject();
        jBlank.set("value", -1);
        jBlank.set("text", "");
        jCustOptions.add(jBlank);
        CHSC_BUYSELL_COMPANY[] alDist = CHSC_BUYSELL_COMPANY.getAllRows(ctx.getUserContext());
        if(alDist != null){
            for(CHSC_BUYSELL_COMPANY dist : alDist){
                JObject jCust = new JObject();
                jCust.set("value", dist.getBSID());
                jCust.set("text", dist.getCompanyName());
                jCustOptions.add(jCust);
            }
        }
        return jCustOptions;
    }
    
    /**
     * Like getResellOptions, this list starts with a -1 blank option. Each sales account then uses
     * its AccountID as both value and text, so the dropdown shows IDs. A null result leaves only
     * the blank option.
     */
    private JArray getAccountOptions(APIContext ctx)throws SQLException{
        JArray jMFGOptions = new JArray();
        JObject jBlank = new JObject();
        jBlank.set("value", -1);
        jBlank.set("text", "");
        jMFGOptions.add(jBlank);
        CHSC_ACCOUNT[] alAccounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(), true);
        if(alAccounts != null){
          for(CHSC_ACCOUNT account : alAccounts){
              JObject jMFG = new JObject();
              jMFG.set("value", account.getAccountID());
              jMFG.set("text", account.getAccountID());
              jMFGOptions.add(jMFG);
          }  
        }
        return jMFGOptions;
    }
    
    

}
