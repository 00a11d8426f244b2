/*
 * Turns an order transaction set row into the feature record used both to train and to query the
 * ship-time classifiers. Manufacturer and part number come from the row, and the release month
 * from the customer PO line's released date. Distributor and buy/sell come from a purchase order
 * that is reached one way for quote-based rows and another way for all other rows. For learning, a
 * shipment line adds two targets: weeks from release to shipment, clamped to 1..60, and the day of
 * week shipped. The prediction record leaves both targets out, since they are what the classifiers
 * return.
 */
package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetPORow;

import istad.chs.UserContext;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.Calendar;

import norian.json.JObject;
import norian.util.DateUtil;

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
public class Order_extract_row extends Order_extract 
{
   ITransactionSetRow row;
   Calendar calRelease;
   
   public Order_extract_row(UserContext context, Order_data data, ITransactionSetRow row)
   {
      super(context, data);
      this.row = row;
      calRelease = Calendar.getInstance();
      // The released date must be present here; the learning pass only builds extractors for rows
      // whose customer PO line has one.
      calRelease.setTime(row.getCustomerPOLine().getReleasedDate());
   }
   
   public String getManufacturerID()
   {
      return row.getManufacturerID();
   }
   
   public String getDistributorID()
   {
      // Quote-based PO rows reach the PO through their customer PO line; other rows use the
      // transaction set's customer PO.
      if(row instanceof QuoteTransactionSetPORow)
         return row.getCustomerPOLine().getPO().getDistributorID();
      else
         return row.getTransactionSet().getCustomerPO().getDistributorID();
   }
   
   public String getBuySell()
   {
      // For buy/sell, non-quote rows read the transaction set's referenced PO, not the customer PO
      // used for the distributor.
      if(row instanceof QuoteTransactionSetPORow)
         return row.getCustomerPOLine().getPO().getBuySell();
      else
         return row.getTransactionSet().getReferencedPO().getBuySell();
   }
   
   public int getReleaseMonth()
   {
      return calRelease.get(Calendar.MONTH) + 1;
   }
   
   public int getDaysToShip(CHSC_SHIPMENTLINE line)
   {
      // The day count is truncated to int; the learning pass keeps only samples where it falls in
      // 0..180.
      return (int)DateUtil.daysBetweenDates(line.getDateShipped(), row.getCustomerPOLine().getReleasedDate());
   }
   
   public int getWeeksToShip(CHSC_SHIPMENTLINE line)
   {
      int nDaysToShip = getDaysToShip(line);
      
      // Integer division truncates: 20 days gives 2 weeks, while 6 days, or a negative count such
      // as -3, gives 0, which is raised to 1. 450 days gives 64, which is capped at 60.
      int nWeeksToShip = nDaysToShip / 7;
      
      if(nWeeksToShip == 0)
         nWeeksToShip = 1;  // in week classification minimum value
      else if(nWeeksToShip > 60)
         nWeeksToShip = 60; 
         
      return nWeeksToShip;
   }
   
   public int getDayToShip(CHSC_SHIPMENTLINE line)
   {
      Calendar cal = Calendar.getInstance();
      cal.setTime(line.getDateShipped());
      // DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, read in the default calendar's
      // time zone.
      return cal.get(Calendar.DAY_OF_WEEK);
   }
   
   @Override
   public JObject getLearningJSON(CHSC_SHIPMENTLINE line)
      throws Exception
   {
      JObject jo  = new JObject();
      jo.set(JO_MANUFACTURERID, getManufacturerID());
      jo.set(JO_DISTRIBUTORID, getDistributorID());
      jo.set(JO_BUY_SELL, getBuySell());
      jo.set(JO_SERIES, getSeries());
      jo.set(JO_STOCKING, getStocking());
      jo.set(JO_RELEASE_MONTH, getReleaseMonth());
      // Only the learning record carries the two targets, and each classifier ignores the other
      // one's target during training.
      jo.set(JO_WEEKS_TO_SHIP, getWeeksToShip(line));
      jo.set(JO_DAY_TO_SHIP, getDayToShip(line));
      
      return jo;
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
      return CatalogNumbers.getInstance().getSeries(context, row.getManufacturerID(), row.getPartNumber());
   }
   
   public String getStocking() throws Exception
   {
      // For both kinds of rows, stock uses the territory that created the transaction set's
      // customer PO.
      return data.getStock(
         row.getTransactionSet().getCustomerPO().getCreateTerritoryID(),
         row.getManufacturerID(),
         row.getPartNumber());
   }
}
