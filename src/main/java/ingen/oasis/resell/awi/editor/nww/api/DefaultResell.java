/*
 * Produces the blank form for creating a buy/sell company: default values for the general, contact
 * and terms sections, plus the option lists the form needs. process returns that object, or on
 * failure logs the error and adds an "error" entry. Only the phone kinds come from the database;
 * every other value is fixed here. The keys match those CreateResell reads back when the form is
 * submitted.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_PHONE_KINDS;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DefaultResell extends BaseAxiosApi
{
  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
  {
    try
    {
      return getSalesAccountInformation(ctx);
    }
    catch(Exception ex)
    {
      Debug.getInstance().log("Error loading location........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error loading location........");
    }

    return jResponse;
  }

  public JObject getSalesAccountInformation(APIContext ctx) throws SQLException
  {
    JObject jResponse = new JObject();
    JObject jGeneral = new JObject();
    
    jGeneral.set("BSID", "");
    jGeneral.set("Name", "");
    jGeneral.set("TaxID", "");
    jGeneral.set("PayCosts", "N");
    jGeneral.set("DefaultResell", "N");
    jGeneral.set("Percent", new BigDecimal(0));
    // The default "N" is the Sell option in getCalculateFromOptions.
    jGeneral.set("CalculateFrom", "N");
    jGeneral.set("CalculateFromOptions", getCalculateFromOptions());
    jGeneral.set("POPrefix", "");
    jGeneral.set("InvoicePrefix", "");
    jGeneral.set("CreditPrefix", "");
    jGeneral.set("PONext", 0);
    jGeneral.set("InvoiceNext", 0);
    jGeneral.set("CreditNext", 0);
    // Color is sent to the form but is not read back by CreateResell.
    jGeneral.set("Color", "black");
    
    JObject jContact = new JObject();
    JObject jShipAddress = new JObject();
    jShipAddress.set("Line1", "");
    jShipAddress.set("Line2", "");
    jShipAddress.set("City", "");
    jShipAddress.set("State", "");
    jShipAddress.set("Zip", "");
    jShipAddress.set("Country", "");
    jShipAddress.set("County", "");
    jContact.set("ShipAddress", jShipAddress);
    
    JObject jBillAddress = new JObject();
    jBillAddress.set("Line1", "");
    jBillAddress.set("Line2", "");
    jBillAddress.set("City", "");
    jBillAddress.set("State", "");
    jBillAddress.set("Zip", "");
    jBillAddress.set("Country", "");
    jBillAddress.set("County", "");
    jContact.set("BillAddress", jBillAddress);
    
    JArray jPhoneTypeSelect = new JArray();
    String strDefaultPhone = "";
    // Starts empty. CreateResell reads each entry's ID, Phone and Ext keys.
    JArray jPhoneTypes = new JArray();
    jContact.set("PhoneTypes", jPhoneTypes);

    // A SQLException here is caught by process. A null result leaves the select list empty and the
    // default phone type as "".
    CHSC_PHONE_KINDS[] alPhones = CHSC_PHONE_KINDS.getAll(ctx.getConnection());
    CHSC_PHONE_KINDS kind;

    if (alPhones != null)
    {
      for (int nPhone = 0; nPhone < alPhones.length; nPhone++)
      {
        kind = alPhones[nPhone];

        // The first kind returned becomes the default. For example, kinds K1 and K2 give default
        // K1 and the select list [K1, K2].
        if (nPhone == 0)
        {
          strDefaultPhone = kind.getKind();
        }

        jPhoneTypeSelect.add(kind.getKind());
      }
    }

    jContact.set("DefaultPhoneType", strDefaultPhone);
    jContact.set("PhoneTypeSelect", jPhoneTypeSelect);
    
    JObject jTerms = new JObject();
    jTerms.set("QuotesText", "");
    // FreightAmount and DaysToPay default to empty strings, although CreateResell reads them as
    // BigDecimal and integer.
    jTerms.set("FreightAmount", "");
    jTerms.set("FreightType", "");
    JArray jFreightOptions = getFreightOptions();
    jTerms.set("FreightOptions", jFreightOptions);
    jTerms.set("OrdersText", "");
    jTerms.set("VendorsText", "");
    jTerms.set("DaysToPay", "");
    jTerms.set("InvoicesText", "");

    jResponse.set("GeneralData", jGeneral);
    jResponse.set("ContactData", jContact);
    jResponse.set("TermsData", jTerms);
    jResponse.set("HasData", true);

    return jResponse;
  }

  /**
   * Each entry is a value/text pair, and the value code is what FreightType stores.
   */
  private JArray getFreightOptions()
  {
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
   * These codes match the labels ResellEditorSource.getValue shows for OverheadFromGrossSale.
   */
  private JArray getCalculateFromOptions()
  {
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
    jSell.set("text", "Sell");
    jCalcOptions.add(jSell);

    return jCalcOptions;
  }
}
