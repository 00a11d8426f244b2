/*
 * Answers a request for the opening state of the stock status dialog, as a JSON object placed
 * under initStockStatusDialog in the response. process stores the API context in a field, because
 * getUserContext reads it from there. It then resolves the request's uri to its first transaction.
 * Only when that transaction is a purchase order does it add the manufacturer dropdown, built by
 * scanning the registered specializations. Columns and output types are added in every case, and
 * any exception is written into the response instead of being thrown.
 */
package ingen.oasis.vue.stockStatus.handler;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.util.Enumeration;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * Builds the JSON data for the initial stock status dialog: the manufacturer
 * dropdown (for a loaded purchase order), the data columns and the output types.
 */
public class GetInitStockStatusDialog extends BaseAxiosApi
{
   private APIContext      ctx;
   CHSC_MANUFACTURERS      manufacturer;

   /**
    * Output type labels. getOutputTypes sends two of these values as literal strings.
    */
   public static final String OUTPUT_TYPE_LOCAL_PRINTER       = "Local Printer";
   public static final String OUTPUT_TYPE_PRINT_PREVIEW       = "Print Preview";
   public static final String OUTPUT_TYPE_PDF_FILE            = "PDF File";
   public static final String OUTPUT_TYPE_MICROSOFT_EXCEL     = "Microsoft Excel";
   public static final String OUTPUT_TYPE_SEND_MESSAGE        = "Send Message";
   public static final String OUTPUT_TYPE_SEND_MESSAGE_EXCEL  = "Send Message (Excel)";
   
   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
   {
      try {
         // Construct json that will construct up the initial form.
         JObject jData = new JObject();

         // Must come before any use of getUserContext, which reads this field.
         setApiContext(ctx);

         jRequest.getBooleanForKey("isOneItem");
         String strManufacturerID = jRequest.getStringForKey("mfgId");

         String uriTrimmed = jRequest.getStringForKey("uri");
         // A blank uri is passed to URIToObject untrimmed.
         if (!NString.isBlank(uriTrimmed))
         {
            uriTrimmed = URIToObject.trimPageId(uriTrimmed);
         }

         // A Transaction is loaded - adjust the dialog.
         URIToObject uto = new URIToObject(uriTrimmed); 
         // The user context comes from the context stored above.
         DBObject dbo = uto.getFirstTransactionDBO(getUserContext());
         if (dbo != null && dbo instanceof CHSC_PO)
         {
            CHSC_PO po = (CHSC_PO) dbo;
            if (po != null)
            {
               jData.set("mfgFields", getManufacturersForDropdown(strManufacturerID));
            }
         }
         else if (dbo != null && dbo instanceof CHSC_QUOTE)
         {
         }

         // The one-item column set is sent whatever the request's isOneItem value is.
         jData.set("stockStatusDataColumns", GetStockStatusData.getOneItemColumns());
         jData.set("stockStatusOutputTypes", getOutputTypes());
         
         // jData is attached only after every part is built. A failure therefore leaves no
         // initStockStatusDialog key in the response.
         jResponse.set("initStockStatusDialog", jData);
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
         // On failure the response carries Error and ErrorMessage, and it is still returned
         // normally.
         jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
         jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
      }
      
      return jResponse;
   }
   
   private APIContext getApiContext()
   {
      return ctx;
   }

   private void setApiContext(APIContext ctx)
   {
      this.ctx = ctx;
   }

   private UserContext getUserContext()
   {
      // Returns null when process has not yet stored a context.
      if (getApiContext() != null)
      {
         return getApiContext().getUserContext();
      }
      return null;
   }

   private JObject getManufacturersForDropdown(String selectedMfg) throws Exception
   {
      JObject jObj = new JObject();
      JArray manufacturers = new JArray();
      CHSC_MANUFACTURERS mfgSelected = null;
      // Each registered ID is used as the specialization key when asking the factory for its
      // manufacturers.
      Enumeration<String> e = Specialization.getRegisteredManufacturerIDs();
      boolean isFirst = true;

      while (e.hasMoreElements())
      {
         String strSpecialization = e.nextElement();
         
         CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersForSpecialization(getUserContext(), strSpecialization);
         for (CHSC_MANUFACTURERS mfg : mfgs)
         {
            // The specialization is looked up again by manufacturer ID, not taken from the key
            // that listed the manufacturer.
            Specialization spec = Specialization.getManufacturerSpecialization(getUserContext(), mfg.getManufacturerID());            
            // Only manufacturers whose specialization supports stock status are listed.
            if (spec != null && spec.hasStockStatus(getUserContext(), mfg.getManufacturerID()))
            {
               JObject jMfg = new JObject();
               jMfg.set("mfgId", mfg.getManufacturerID());
               jMfg.set("mfgName", mfg.getManufacturerName());
               manufacturers.add(jMfg);
               // The first listed manufacturer is the default. A later one whose ID equals
               // selectedMfg replaces it. For example, with listed A, B, C and a selected ID of C,
               // C is chosen, but with X the choice stays A. If the same ID is listed twice, the
               // last match wins.
               if (isFirst)
               {
                  mfgSelected = mfg;
                  isFirst = false;
               }
               else
               {
                  if (NString.equals(selectedMfg, mfg.getManufacturerID()))
                  {
                     mfgSelected = mfg;
                  }
               }
            }
         }
      }

      JObject jSelectedMfg = new JObject();
      // The dropdown sends the chosen manufacturer's ID and name separately from the full list.
      jSelectedMfg.set("mfgId", mfgSelected.getManufacturerID());
      jSelectedMfg.set("mfgName", mfgSelected.getManufacturerName());
      
      jObj.set("selectedManufacturer", jSelectedMfg);
      jObj.set("manufacturers", manufacturers);

      return jObj;
   }
   
   private JArray getOutputTypes() 
   {
      JArray outputTypes = new JArray();
      // Only these two output types are offered, in this order.
      outputTypes.add("PDF File");
      outputTypes.add("Microsoft Excel");
      
      return outputTypes;
   }
}
