package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.shiporder.Order_data;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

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
public abstract class Order_extract 
{
   /**
    * These keys name the JSON attributes written to the training file and read back by the
    * classifiers, so renaming one invalidates any saved analysis.
    */
   static public String JO_MANUFACTURERID = "mfg";
   static public String JO_DISTRIBUTORID = "dist";
   static public String JO_BUY_SELL = "sell";
   static public String JO_SERIES = "series";
   static public String JO_STOCKING = "stock";
   static public String JO_RELEASE_MONTH = "month";
   
   /**
    * The two ship-date keys are learning targets only; prediction JSON never carries them.
    */
   static public String JO_WEEKS_TO_SHIP = "wts";
   static public String JO_DAY_TO_SHIP = "dts";
   
   public Order_extract(UserContext context, Order_data data)
   {
      this.context = context;
      this.data = data;
   }
   
   UserContext context;
   Order_data data;
   
   /**
    * Builds one training record pairing this order's attributes with the given shipment line.
    */
   public abstract JObject getLearningJSON(CHSC_SHIPMENTLINE line)
      throws Exception;
      
   /**
    * Builds the attribute set used to classify, without the ship-date targets.
    */
   public abstract JObject getPredictionJSON()
      throws Exception;
   
   
}
