/*
 * Serves a read request for one buy/sell company. The uri query parameter is resolved through
 * URIToObject and the user context to a record. That record's fields are copied into three JSON
 * sections, GeneralData, ContactData and TermsData, which UpdateResell later reads back under the
 * same key names. process only extracts the URI and wraps getResellInformation, so that any
 * exception becomes an error entry on the framework's response object. The phone data comes from
 * two lookups on the context's connection, and two private builders supply fixed value/text lists
 * that are sent alongside the stored codes.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_BUYSELL_PHONE;
import istad.chs.supervisor.CHSC_PHONE_KINDS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ResellInformation extends BaseAxiosApi{
    /**
     * Name of the query parameter that carries the record URI.
     */
    private String URI_KEY = "uri";
    
    public ResellInformation(){
        
    }
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // On failure the exception is logged, and the caller-supplied jResponse, not a fresh
        // object, gets an error string and is returned; that response carries no HasData key.
        try{
            String strURI = this.getURI(ctx);
            return this.getResellInformation(ctx,strURI);
        }
        catch(Exception ex){
            Debug.getInstance().log("Error loading resell company........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error loading resell company........");
            return jResponse;
        }
    }
    
    /**
     * Builds a new response object instead of filling the one passed to process. HasData is set to
     * true on every path that does not throw, so a blank URI, or one that resolves to something
     * other than a CHSC_BUYSELL_COMPANY, yields just {HasData: true} with no data sections.
     */
    public JObject getResellInformation(APIContext ctx, String strURI) throws SQLException{
        JObject jResponse = new JObject();
        if( ! NString.blank(strURI)){
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            // instanceof alone already rejects null; the cast on the next line depends on this
            // check.
            if(dbo != null && dbo instanceof CHSC_BUYSELL_COMPANY){
                CHSC_BUYSELL_COMPANY resell = (CHSC_BUYSELL_COMPANY) dbo;
                
                JObject jGeneral = new JObject();
                jGeneral.set("BSID",resell.getBSID());
                jGeneral.set("Name", resell.getCompanyName());
                jGeneral.set("TaxID", resell.getTaxID());
                jGeneral.set("PayCosts", resell.getPayCostBeforeMargin());
                jGeneral.set("DefaultResell", resell.getDefaultResellCompany());
                jGeneral.set("Percent", resell.getResellOverhead());
                jGeneral.set("CalculateFrom", resell.getOverheadFromGrossSale());
                // The stored CalculateFrom code is sent together with the full list of codes it
                // may take, C, Y and N.
                jGeneral.set("CalculateFromOptions",this.getCalculateFromOptions());
                jGeneral.set("POPrefix", resell.getPONumberPrefix());
                jGeneral.set("InvoicePrefix", resell.getInvoiceNumberPrefix());
                jGeneral.set("CreditPrefix",resell.getCreditNumberPrefix());
                jGeneral.set("PONext", resell.getNextPONumber());
                jGeneral.set("InvoiceNext", resell.getNextInvoiceNumber());
                jGeneral.set("CreditNext", resell.getNextCreditNumber());
                // Constant value, not read from the record.
                jGeneral.set("Color", "black");
                
                JObject jContact = new JObject();
                
                JObject jShipAddress = new JObject();
                jShipAddress.set("Line1", resell.getShipLine1());
                jShipAddress.set("Line2", resell.getShipLine2());
                jShipAddress.set("City", resell.getShipCity());
                jShipAddress.set("State", resell.getShipState());
                jShipAddress.set("Zip", resell.getShipZip());
                jShipAddress.set("Country", resell.getShipCountry());
                jShipAddress.set("County", resell.getShipCounty());
                jContact.set("ShipAddress",jShipAddress);
                
                JObject jBillAddress = new JObject();
                jBillAddress.set("Line1", resell.getBillLine1());
                jBillAddress.set("Line2", resell.getBillLine2());
                jBillAddress.set("City", resell.getBillCity());
                jBillAddress.set("State", resell.getBillState());
                jBillAddress.set("Zip", resell.getBillZip());
                jBillAddress.set("Country", resell.getBillCountry());
                jBillAddress.set("County", resell.getBillCounty());
                jContact.set("BillAddress", jBillAddress);
                
                // jPhoneTypeSelect collects the name of every known phone kind and strDefaultPhone
                // holds the first of them; both stay empty when no kinds are found.
                JArray jPhoneTypeSelect = new JArray();
                String strDefaultPhone = "";
                JArray jPhoneTypes = new JArray();
                // The company's own phone entries, as opposed to the list of selectable kinds
                // built further down.
                ArrayList<IPhone> userPhones = CHSC_BUYSELL_PHONE.getBuySellPhoneNumbers(ctx.getConnection(), resell);
                if(!userPhones.isEmpty()){
                    for(IPhone phone : userPhones){
                        JObject jPhone = new JObject();
                        // The kind string is reused as ID and as both id and name of PhoneKind.
                        // UpdateResell reads PhoneKind.id back as the kind, so these must stay
                        // equal for a load-and-save round trip to keep each phone's kind.
                        jPhone.set("ID", phone.getKind());
                        JObject jPhoneKind = new JObject();
                        jPhoneKind.set("id", phone.getKind());
                        jPhoneKind.set("name", phone.getKind());
                        jPhone.set("PhoneKind", jPhoneKind);
                        jPhone.set("Phone", phone.getPhoneNumber());
                        jPhone.set("Ext", phone.getExtension());
                        jPhoneTypes.add(jPhone);
                    }
                }
                jContact.set("PhoneTypes", jPhoneTypes);

                // The default is the first element in the order getAll returns. For example, kinds
                // [A, B] give DefaultPhoneType A and PhoneTypeSelect [A, B]. A null result leaves
                // the default empty and the select list empty.
                CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
                if(alPhones != null){
                    for(int nPhone = 0; nPhone < alPhones.length; nPhone++){
                        CHSC_PHONE_KINDS kind = alPhones[nPhone];
                        if(nPhone == 0){
                            strDefaultPhone = kind.getKind();
                        }
                        jPhoneTypeSelect.add(kind.getKind());
                    }
                }

                jContact.set("DefaultPhoneType", strDefaultPhone);
                jContact.set("PhoneTypeSelect", jPhoneTypeSelect);
                
                JObject jTerms = new JObject();
                jTerms.set("QuotesText", resell.getQuoteTermText());
                jTerms.set("FreightAmount", resell.getAllowanceAmount());
                jTerms.set("FreightType", resell.getAllowanceType());
                // Stored FreightType code plus its allowed choices, the same pattern used for
                // CalculateFrom.
                JArray jFreightOptions = this.getFreightOptions();
                jTerms.set("FreightOptions",jFreightOptions);
                jTerms.set("OrdersText", resell.getOrderTermText());
                jTerms.set("VendorsText", resell.getVendorOrderTermText());
                jTerms.set("DaysToPay", resell.getDaysToPaid()); 
                jTerms.set("InvoicesText", resell.getInvoiceTermText());
    
                // These three section keys must match the ones UpdateResell reads under
                // updateData.
                jResponse.set("GeneralData", jGeneral);
                jResponse.set("ContactData", jContact);
                jResponse.set("TermsData",jTerms);
            }
        }        
        jResponse.set("HasData", true);
        return jResponse;
    }
    
    private String getURI(APIContext ctx){
        return this.getQueryParam(ctx, URI_KEY);
    }
    
    /**
     * Fixed freight allowance choices in send order: N none, W weight, A amount, 2 amount and
     * weight. The value is the code that UpdateResell stores through setAllowanceType, and the
     * text is its label.
     */
    private JArray getFreightOptions(){
        JArray jFreightOptions = new JArray();
        JObject jNone = new JObject();
        jNone.set("value", "N");
        jNone.set("text", "NONE");
        jFreightOptions.add(jNone);
        
        JObject jWeight = new JObject();
        jWeight.set("value", "W");
        jWeight.set("text", "Weight");
        jFreightOptions.add(jWeight);
        
        JObject jAmount = new JObject();
        jAmount.set("value", "A");
        jAmount.set("text", "Amount");
        jFreightOptions.add(jAmount);
        
        JObject jAmountWeight = new JObject();
        jAmountWeight.set("value", "2");
        jAmountWeight.set("text", "Amount and Weight");
        jFreightOptions.add(jAmountWeight);
        return jFreightOptions;
    }
    
    /**
     * Codes for the CalculateFrom field in send order: C Cost, Y Profit, N Sell. UpdateResell
     * stores the chosen value through setOverheadFromGrossSale.
     */
    private JArray getCalculateFromOptions(){
        JArray jCalcOptions = new JArray();
        JObject jCost = new JObject();
        jCost.set("value", "C");
        jCost.set("text", "Cost");
        jCalcOptions.add(jCost);
        
        JObject jProfit = new JObject();
        jProfit.set("value", "Y");
        jProfit.set("text", "Profit");
        jCalcOptions.add(jProfit);
        
        JObject jSell = new JObject();
        jSell.set("value", "N");
        jSell.set("text","Sell");
        jCalcOptions.add(jSell);
        
        return jCalcOptions;
    }
    
    private String getOverhead(String strOverhead){
        if(NString.blank(strOverhead)){
            return "N";
        }
        if(NString.equals(strOverhead,"N")){
            return "N";
        }
        if(NString.equals(strOverhead, "Y")){
            return "Y";
        }
        if(NString.equals(strOverhead, "C")){
            return "C";
        }
        return "N";
    }
}
