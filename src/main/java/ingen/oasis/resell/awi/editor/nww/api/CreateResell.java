/*
 * Builds a new buy/sell company from the "createData" object of a JSON request, saves it, and
 * returns a response holding Created true. process unwraps the request and hands the payload to
 * updateResell; any exception is logged and becomes an "error" entry on the supplied response.
 * updateResell expects GeneralData, ContactData (with ShipAddress, BillAddress and PhoneTypes) and
 * TermsData. These are the same keys DefaultResell sends out as blank defaults.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class CreateResell extends BaseAxiosApi
{
  private String URI_KEY = "uri";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
  {
    try
    {
      JObject jData = getRequest(jRequest);
      JObject jUpdate = jData.getObjectForKey("createData");
      // On success a fresh response object replaces the one passed in. On failure the passed-in
      // response is returned carrying the error.
      return(updateResell(ctx, jUpdate));
    }
    catch(Exception ex)
    {
      Debug.getInstance().log("Error creating resell company........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error creating resell company........");
    }

    return jResponse;
  }

  public JObject updateResell(APIContext ctx, JObject jUpdate) throws SQLException, Exception
  {
    JObject jResponse = new JObject();
    JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
    JObject jContactData = jUpdate.getObjectForKey("ContactData");
    JObject jTermsData = jUpdate.getObjectForKey("TermsData");
    boolean bCreated = false;
    
    CHSC_BUYSELL_COMPANY resell = new CHSC_BUYSELL_COMPANY(ctx.getUserContext());
    resell.setBSID(jGeneralData.getStringForKey("BSID"));
    resell.setCompanyName(jGeneralData.getStringForKey("Name"));
    resell.setTaxID(jGeneralData.getStringForKey("TaxID"));
    resell.setPayCostBeforeMargin(jGeneralData.getStringForKey("PayCosts"));
    resell.setDefaultResellCompany(jGeneralData.getStringForKey("DefaultResell"));
    // Percent is read as BigDecimal, and the three next-number counters below are read as
    // integers.
    resell.setResellOverhead(jGeneralData.getBigDecimalForKey("Percent"));
    // CalculateFrom carries one of the codes C, Y or N offered by DefaultResell's calculate-from
    // options.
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
    
    JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");
    // The cast requires the company class to implement IPhoneFactory. Each PhoneTypes entry
    // becomes one phone: ID sets the kind, Phone the number and Ext the extension.
    CHSC_BUYSELL_COMPANY company = resell;
    ArrayList<IPhone> vPhones = new ArrayList<IPhone>();
    
    for(int nPhone = 0; nPhone < jPhoneTypes.getSize(); nPhone++)
    {
      JObject jPhone = jPhoneTypes.getObject(nPhone);
      IPhone phone = ((IPhoneFactory)company).newPhone();
      phone.setKind(jPhone.getStringForKey("ID"));
      phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
      phone.setExtension(jPhone.getStringForKey("Ext"));
      vPhones.add(phone);
    }
    
    resell.setQuoteTermText(jTermsData.getStringForKey("QuotesText"));
    resell.setAllowanceAmount(jTermsData.getBigDecimalForKey("FreightAmount"));
    // FreightType carries one of the codes N, W, A or 2 listed in DefaultResell's freight options.
    resell.setAllowanceType(jTermsData.getStringForKey("FreightType"));
    resell.setOrderTermText(jTermsData.getStringForKey("OrdersText"));
    resell.setVendorOrderTermText(jTermsData.getStringForKey("VendorsText"));
    resell.setDaysToPaid(jTermsData.getIntegerForKey("DaysToPay"));
    resell.setInvoiceTermText(jTermsData.getStringForKey("InvoicesText"));
    
    // The company is saved before its phones. The phone write is skipped entirely when PhoneTypes
    // was empty.
    resell.save(ctx.getConnection());
    
    if(!vPhones.isEmpty())
    {
      ((IPhoneFactory)company).savePhones(ctx.getConnection(), vPhones);
    }
    
    // Created is only ever true, because any failure throws before this point and is reported by
    // process instead.
    bCreated = true;
    jResponse.set("Created", bCreated);
    return jResponse;
  }
}
