/*
 * Applies an edit to one buy/sell company. The uri query parameter locates the record, and the
 * body's updateData object, shaped like ResellInformation's response with GeneralData, ContactData
 * and TermsData sections, is copied onto it field by field. The record is then saved, followed by
 * its phone list. process extracts the URI and payload and turns any exception into an error entry
 * on the framework's response. updateResell answers with an Updated flag that is true only when a
 * company record was found and both saves returned.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UpdateResell extends BaseAxiosApi{
    /**
     * Name of the query parameter that carries the record URI, as in ResellInformation.
     */
    private String URI_KEY = "uri";
    public UpdateResell(){
        
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
        try{
            String strURI = this.getURI(ctx);
            // The body returned by the inherited getRequest must hold the edited sections under
            // updateData.
            JObject jData = this.getRequest(jRequest);
            JObject jUpdate = jData.getObjectForKey("updateData");
            return this.updateResell(ctx,jUpdate,strURI);
        }
        catch (Exception ex){
            Debug.getInstance().log("Error updating resell company........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error updating resell company........");
            return jResponse;
        }
    }
    
    /**
     * Fields are not compared with their stored values; every field listed below is overwritten
     * from the request in one pass, then saved.
     */
    public JObject updateResell(APIContext ctx, JObject jUpdate,String strURI) throws SQLException, Exception{
        JObject jResponse = new JObject();
        JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
        JObject jContactData = jUpdate.getObjectForKey("ContactData");
        JObject jTermsData = jUpdate.getObjectForKey("TermsData");
        
        boolean bUpdated = false;
        if(!NString.blank(strURI)){
            URIToObject  uto = new URIToObject( strURI );
            DBObject dbo = uto.getFirstTransactionDBO( ctx.getUserContext() );
            if(dbo != null && dbo instanceof CHSC_BUYSELL_COMPANY){
                CHSC_BUYSELL_COMPANY resell = (CHSC_BUYSELL_COMPANY) dbo;
                resell.setBSID(jGeneralData.getStringForKey("BSID"));
                resell.setCompanyName(jGeneralData.getStringForKey("Name"));
                resell.setTaxID(jGeneralData.getStringForKey("TaxID"));
                resell.setPayCostBeforeMargin(jGeneralData.getStringForKey("PayCosts"));
                resell.setDefaultResellCompany(jGeneralData.getStringForKey("DefaultResell"));
                // Percent and FreightAmount are read as BigDecimal, while PONext, InvoiceNext,
                // CreditNext and DaysToPay are read as integers; the other values are taken as
                // strings.
                resell.setResellOverhead(jGeneralData.getBigDecimalForKey("Percent"));
                resell.setOverheadFromGrossSale(jGeneralData.getStringForKey("CalculateFrom"));
                resell.setPONumberPrefix(jGeneralData.getStringForKey("POPrefix"));
                resell.setInvoiceNumberPrefix(jGeneralData.getStringForKey("InvoicePrefix"));
                resell.setCreditNumberPrefix(jGeneralData.getStringForKey("CreditPrefix"));
                resell.setNextPONumber(jGeneralData.getIntegerForKey("PONext"));
                resell.setNextInvoiceNumber(jGeneralData.getIntegerForKey("InvoiceNext"));
                resell.setNextCreditNumber(jGeneralData.getIntegerForKey("CreditNext"));
                
                JObject jShipAddress = jContactData.getObjectForKey("ShipAddress");
                resell.setShipLine1(jShipAddress.getStringForKey("Line1"));
                resell.setShipLine2(jShipAddress.getStringForKey("Line2"));
                resell.setShipCity(jShipAddress.getStringForKey("City"));
                resell.setShipState(jShipAddress.getStringForKey("State"));
                resell.setShipZip(jShipAddress.getStringForKey("Zip"));
                resell.setShipCountry(jShipAddress.getStringForKey("Country"));
                resell.setShipCounty(jShipAddress.getStringForKey("County"));
                
                JObject jBillAddress = jContactData.getObjectForKey("BillAddress");
                resell.setBillLine1(jBillAddress.getStringForKey("Line1"));
                resell.setBillLine2(jBillAddress.getStringForKey("Line2"));
                resell.setBillCity(jBillAddress.getStringForKey("City"));
                resell.setBillState(jBillAddress.getStringForKey("State"));
                resell.setBillZip(jBillAddress.getStringForKey("Zip"));
                resell.setBillCountry(jBillAddress.getStringForKey("Country"));
                resell.setBillCounty(jBillAddress.getStringForKey("County"));
                
                // Phone objects are rebuilt from the PhoneTypes array that ResellInformation
                // sends. Only PhoneKind.id supplies the kind, so the ID and name entries are not
                // read here.
                JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");
                CHSC_BUYSELL_COMPANY company = resell;
                ArrayList<IPhone> vPhones = new ArrayList<>();
                for(int nPhone=0; nPhone < jPhoneTypes.getSize(); nPhone++){
                    JObject jPhone = jPhoneTypes.getObject(nPhone);
                    // The company is cast to IPhoneFactory both to create phones and to save them.
                    // If the company type did not implement it, the cast would throw
                    // ClassCastException, which process catches.
                    IPhone phone = ((IPhoneFactory)company).newPhone();
                    JObject jPhoneKind = jPhone.getObjectForKey("PhoneKind");
                    phone.setKind(jPhoneKind.getStringForKey("id"));
                    phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
                    phone.setExtension(jPhone.getStringForKey("Ext"));
                    vPhones.add(phone);
                }
                
                resell.setQuoteTermText(jTermsData.getStringForKey("QuotesText"));
                resell.setAllowanceAmount(jTermsData.getBigDecimalForKey("FreightAmount"));
                resell.setAllowanceType(jTermsData.getStringForKey("FreightType"));
                resell.setOrderTermText(jTermsData.getStringForKey("OrdersText"));
                resell.setVendorOrderTermText(jTermsData.getStringForKey("VendorsText"));
                resell.setDaysToPaid(jTermsData.getIntegerForKey("DaysToPay"));
                resell.setInvoiceTermText(jTermsData.getStringForKey("InvoicesText"));
                // The company row is saved before its phones, and both use the context's
                // connection.
                resell.save(ctx.getConnection());
                
                // With an empty PhoneTypes array savePhones is not called at all.
                if(!vPhones.isEmpty()){
                    ((IPhoneFactory)company).savePhones(ctx.getConnection(), vPhones);
                }
                // Reached only after both saves return; any exception skips it and leaves the
                // response without an Updated key.
                bUpdated = true;
            }
        }
        jResponse.set("Updated",bUpdated);
        return jResponse;
    }
    
    private String getURI(APIContext ctx){
        return this.getQueryParam(ctx, URI_KEY);
    }
}
