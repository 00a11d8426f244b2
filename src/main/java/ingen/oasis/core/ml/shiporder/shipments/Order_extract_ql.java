/*
 * Builds the prediction feature record for a quote line. Manufacturer, buy/sell and part number
 * come from the line itself, and the distributor is a fixed placeholder value. Series comes from
 * the catalog lookup, and stocking from the shared order data for the territory that created the
 * quote. The release month is taken from the database clock when the extractor is created.
 */
package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.Calendar;

import norian.json.JObject;

/**
 * 
 * Learn/Predict where:
 *   QuotePO provides manufacturer/distributor/buysell
 *   Catalog Numbers provides series from manufacturer/partnmber
 *   release month comes from releasedata date
 *   Shipdate:
 *      number of weeks to ship
 *      day to ship
 */
public class Order_extract_ql extends Order_extract 
{
   _CHSC_QUOTELINE ql;
   Calendar calRelease;
   
   public Order_extract_ql(UserContext context, Order_data data, _CHSC_QUOTELINE ql)
   {
      super(context, data);
      this.ql = ql;
      calRelease = Calendar.getInstance();
      // The month is fixed at construction, so an extractor kept across a month boundary keeps
      // reporting the earlier month.
      calRelease.setTime(context.getDBTime());
   }
   
   public String getManufacturerID()
   {
      return ql.getManufacturerID();
   }
   
   public String getDistributorID()
   {
      // Every quote line gets this same distributor value, so the classifier cannot tell quotes
      // apart by distributor.
      return "X";
   }
   
   public String getBuySell()
   {
      return ql.getBuySell();
   }
   
   public int getReleaseMonth()
   {
      // Zero-based Calendar.MONTH plus one gives 1 for January up to 12 for December.
      return calRelease.get(Calendar.MONTH) + 1;
   }
   
   @Override
   public JObject getLearningJSON(CHSC_SHIPMENTLINE line)
      throws Exception
   {
      return null;
   }
   
   @Override
   public JObject getPredictionJSON()
      throws Exception
   {
      JObject jo  = new JObject();
      jo.set(JO_MANUFACTURERID, getManufacturerID());
      jo.set(JO_DISTRIBUTORID, getDistributorID());
      jo.set(JO_BUY_SELL, getBuySell());
      jo.set(JO_SERIES, getSeries());
      jo.set(JO_STOCKING, getStocking());
      jo.set(JO_RELEASE_MONTH, getReleaseMonth());
      
      return jo;
   }
   
   
   public String getSeries() throws Exception
   {
      return CatalogNumbers.getInstance().getSeries(context, ql.getManufacturerID(), ql.getPartNumber());
   }
   
   public String getStocking() throws Exception
   {
      String strTerritoryID = null;
      // The territory is read through whichever of the two concrete quote line types the line is.
      // Any other _CHSC_QUOTELINE leaves the territory null, and that null is passed to getStock
      // as is.
      if(ql instanceof CHSC_QUOTELINE)
      {
         CHSC_QUOTELINE line = (CHSC_QUOTELINE)ql;
         strTerritoryID = line.getQuote().getCreateTerritoryID();
      }
      else if(ql instanceof QUOTELINE)
      {
         QUOTELINE line = (QUOTELINE)ql;
         strTerritoryID = line.getQuote().getCreateTerritoryID();
      }
      return data.getStock(strTerritoryID, ql.getManufacturerID(), ql.getPartNumber());
   }
}
