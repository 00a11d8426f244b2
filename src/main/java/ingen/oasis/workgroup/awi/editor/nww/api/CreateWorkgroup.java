/*
 * Saves a workgroup territory from the editor's submitted form. process unwraps the request's
 * "createData" object and passes it to createWorkgroup, which copies the GeneralData, ContactData,
 * OrderEntryData, TermsData and WebData sections into a CHSC_TERRITORY. These are the same section
 * keys that DefaultWorkgroup sends out as a blank form. The territory's commission splits are
 * replaced, then the territory is saved, then its phones.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORYSPLIT;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreateWorkgroup extends BaseAxiosApi {
    private String URI_KEY = "uri";
    
    public CreateWorkgroup() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
        try{
            JObject jData = getRequest(jRequest);
            JObject jUpdate = jData.getObjectForKey("createData");
            return createWorkgroup(ctx, jUpdate);
        }catch(Exception ex){
            // Any exception from reading the request or from createWorkgroup lands here. The user
            // context is rolled back, the error is logged, and the caller gets the passed-in
            // response with an "error" field instead of an exception.
            ctx.getUserContext().rollback();
            Debug.getInstance().log("Error creating workgroup........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating workgroup........");
            return jResponse;
        }
    }

    /**
     * Returns a new object holding only "Created": true, because any failure throws before that
     * flag is set.
     */
    public JObject createWorkgroup(APIContext ctx, JObject jUpdate)throws SQLException, Exception{
        JObject jResponse = new JObject();
        JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
        JObject jContactData = jUpdate.getObjectForKey("ContactData");
        JObject jOrderEntryData = jUpdate.getObjectForKey("OrderEntryData");
        JObject jTermsData = jUpdate.getObjectForKey("TermsData");
        JObject jWebData = jUpdate.getObjectForKey("WebData");
        boolean bCreated = false;
        CHSC_TERRITORY trty = new CHSC_TERRITORY(ctx.getUserContext());
        trty.setTerritoryID(jGeneralData.getStringForKey("TerritoryID"));
        trty.setLocationID(jGeneralData.getStringForKey("LocationID"));
        trty.setDepartmentID(jGeneralData.getStringForKey("DepartmentID"));
        trty.setDescription(jGeneralData.getStringForKey("Description"));
        trty.setSubmittalTag(jGeneralData.getStringForKey("OutputFooter"));
        JObject jMailAddress = jContactData.getObjectForKey("MailAddress");
        trty.setMailName(jMailAddress.getStringForKey("Name"));
        trty.setMailLine1(jMailAddress.getStringForKey("Line1"));
        trty.setMailLine2(jMailAddress.getStringForKey("Line2"));
        trty.setMailCity(jMailAddress.getStringForKey("City"));
        trty.setMailState(jMailAddress.getStringForKey("State"));
        trty.setMailZip(jMailAddress.getStringForKey("Zip"));
        trty.setMailCountry(jMailAddress.getStringForKey("Country"));
        trty.setMailCounty(jMailAddress.getStringForKey("County"));
        // Each PhoneTypes entry supplies a kind ("ID"), a number ("Phone") and an extension
        // ("Ext"). The territory itself, acting as IPhoneFactory, makes the phones; they are only
        // collected here and are saved after the territory.
        JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");
        IPhone phone = null;
        IPhoneFactory phoneFact = trty;
        ArrayList<IPhone> vPhones = new ArrayList<IPhone>();
        for(int nPhone=0;nPhone<jPhoneTypes.getSize();nPhone++){
            JObject jPhone = jPhoneTypes.getObject(nPhone);
            phone = phoneFact.newPhone();
            phone.setKind(jPhone.getStringForKey("ID"));
            phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
            phone.setExtension(jPhone.getStringForKey("Ext"));
            vPhones.add(phone);
        }
        // Every existing split for this TerritoryID is deleted first, so the form's Accounts list
        // fully replaces the stored splits.
        CHSC_TERRITORYSPLIT[] tSplits = CHSC_TERRITORYSPLIT.getAllForTerritory(ctx.getConnection(), trty.getTerritoryID());
        for(CHSC_TERRITORYSPLIT split : tSplits){
            split.delete(ctx.getConnection());
        }
        JArray jAccounts = jOrderEntryData.getArrayForKey("Accounts");
        for(int nAccount=0;nAccount<jAccounts.getSize();nAccount++){
            JObject jAccount = jAccounts.getObject(nAccount);
            // Rows with a blank AccountID are skipped. For example, from
            // [{AccountID:"A1",Percent:60},{AccountID:"",Percent:40}] only one split, A1 at 60, is
            // saved.
            if(!NString.blank(jAccount.getStringForKey("AccountID"))){
                CHSC_TERRITORYSPLIT split = new CHSC_TERRITORYSPLIT(trty.getTerritoryID());
                split.setAccountID(jAccount.getStringForKey("AccountID"));
                split.setPercentOfCommission(jAccount.getBigDecimalForKey("Percent"));
                split.save(ctx.getConnection());
            }
        }

        trty.setDefaultBSID(jOrderEntryData.getStringForKey("DefaultResell"));
        trty.setQuoteTerms(jTermsData.getStringForKey("QuotesText"));
        trty.setOrderTerms(jTermsData.getStringForKey("OrdersText"));
        trty.setWebMessage(jWebData.getStringForKey("HomeMessage"));
        trty.setWebTerms(jWebData.getStringForKey("UserTerms"));
        // Phones are saved after the territory row, and savePhones is not called when no phones
        // were sent.
        trty.save(ctx.getConnection());
        if(!vPhones.isEmpty())
            phoneFact.savePhones(ctx.getConnection(), vPhones);
        bCreated = true;

        jResponse.set("Created", bCreated);
        return jResponse;
    }

}
