/*
 * Builds the prediction feature record for a part number looked up in a price list, with no quote
 * or order behind it. Manufacturer, distributor and buy/sell come from the price list context, and
 * series comes from the catalog lookup. Stocking comes from the shared order data for the price
 * list's territory, and release month from the time this object was created. The record uses the
 * same keys as the row extractor, so the trained classifiers can read it.
 */
package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.Calendar;

import norian.json.JObject;
import norian.util.Debug;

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
public class Order_extract_plu extends Order_extract 
{
   PriceListContext plc;
   String strPartNumber;
   Calendar calRelease;
   
   public Order_extract_plu(UserContext context, Order_data data, PriceListContext plc, String strPartNumber)
   {
      super(context, data);
      this.plc = plc;
      this.strPartNumber = strPartNumber;
      // A price list lookup has no release date, so the calendar keeps the current time and the
      // release month is the month of construction.
      calRelease = Calendar.getInstance();
   }
   
   public String getManufacturerID()
   {
      return plc.getManufacturerID();
   }
   
   public String getDistributorID()
   {
      return plc.getCustomerID();
   }
   
   public String getBuySell()
   {
      // Any failure while reading the manufacturer is logged and counts as "N", so a prediction
      // record is still produced.
      try
      {
         return plc.getManufacturer().isResaleOnly() ? "Y" : "N";
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
         return "N";
      }
   }
   
   public int getReleaseMonth()
   {
      // Calendar.MONTH is zero based, so adding one gives 1 for January up to 12 for December.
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
      // Series is looked up by the price list's manufacturer and the part number given to the
      // constructor.
      return CatalogNumbers.getInstance().getSeries(context, plc.getManufacturerID(), strPartNumber);
   }
   
   public String getStocking() throws Exception
   {
      return data.getStock(plc.getTerritoryID(), plc.getManufacturerID(), strPartNumber);
   }
}
