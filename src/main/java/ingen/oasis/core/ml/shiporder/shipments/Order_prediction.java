/*
 * Answers ship-time questions for order rows, quote lines and price list parts, using the two
 * classifiers saved by the learning pass. The constructor restores both models from
 * AnalysisSettings. Each query builds the matching extractor's prediction record, wraps it as a
 * tuple and classifies it with either the weeks model or the day model. Every query stores its
 * result in one shared field, so getLastResultExplaination describes whichever query ran last, and
 * concurrent queries on one instance overwrite each other's result.
 */
package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.core.ml.util.Tuple;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTELINE;

import norian.json.JObject;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.ml.classifiers.Simplified.Result;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;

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
public class Order_prediction 
{
   SimplifiedClassifier cWeeks = new SimplifiedClassifier();
   SimplifiedClassifier cDays = new SimplifiedClassifier();
   AnalysisSettings settings;
   /**
    * Result of the most recent classify call from any method; it is null before the first query
    * and whenever the classifier returns none.
    */
   IResult result;
   Order_data data;
   
   public Order_prediction(UserContext context, Order_data data)
      throws Exception
   {
      settings = new AnalysisSettings(context);
      this.data = data;
      // Both models are read once here and then reused for every query on this instance.
      cWeeks.setState(settings.getOrderToShipWeekAnalysis(context));
      cDays.setState(settings.getOrderToShipDayAnalysis(context));
   }
    
   public int getWeeks()
   {
      // -1 is returned when the last classification produced no result.
      int nClassificationWeeks = -1;
      if (result != null) {
         // For example, class "3" with an average of 4.6 gives 4, since a winning average is
         // truncated; with an average of 2.5, the class value 3 stays.
         nClassificationWeeks = norian.math.Integer.parse(result.getValue());

         // If an average is available - pick the larger
         Result simplified = (Result)result;
         if(simplified.getOptionalAverage() > nClassificationWeeks)
         {
            nClassificationWeeks = (int)simplified.getOptionalAverage();
         }
      }
      
      return nClassificationWeeks;
   }
        
   public int getWeeksToShip(UserContext context, ITransactionSetRow row)
      throws Exception
   {
      Order_extract_row extract = new Order_extract_row(context, data, row);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      result = cWeeks.classify(tuple);
      return getWeeks();
   }
   
   public int getDayToShip(UserContext context, ITransactionSetRow row)
      throws Exception
   {
      Order_extract_row extract = new Order_extract_row(context, data, row);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      result = cDays.classify(tuple);
      // Day values are the DAY_OF_WEEK numbers 1..7 learned in training, or -1 when there is no
      // result.
      return result == null ? -1 : norian.math.Integer.parse(result.getValue());
   }
   
   public int getWeeksToShip(UserContext context, _CHSC_QUOTELINE ql)
      throws Exception
   {
      Order_extract_ql extract = new Order_extract_ql(context, data, ql);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      result = cWeeks.classify(tuple);
      return getWeeks();
   }
   
   public String getWeeksToShipString(UserContext context, _CHSC_QUOTELINE ql)
      throws Exception
   {
      Order_extract_ql extract = new Order_extract_ql(context, data, ql);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      result = cWeeks.classify(tuple);
      // Unlike getWeeksToShip, the text form uses the class value alone and does not compare it
      // with the optional average.
      return resultToString(result);
   }
   
   public String getWeeksToShipString(UserContext context, PriceListContext plc, String strPartNumber)
      throws Exception
   {
      Order_extract_plu extract = new Order_extract_plu(context, data, plc, strPartNumber);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      result = cWeeks.classify(tuple);
      return resultToString(result);
   }
   
   String resultToString(IResult result)
   {
      String description;
      if(result == null)
         description = "No prediction";
      else
      {
         int weeks = norian.math.Integer.parse(result.getValue());
         
         if(weeks < 0)
            description = "No prediction data";
         else
         {
            // For example, value "0" gives "Same week", "1" gives "Following week" and "5" gives
            // "5 weeks"; with qualification 1, the last becomes "Average 5 weeks".
            switch(weeks)
            {
               case 0: description = "Same week"; break;
               case 1: description = "Following week"; break;
               default: description = result.getValue() + " weeks"; break;
            }
            // Qualification 1 marks an averaged result
            if(result.getResultGenericQualification() == 1)
               description = "Average " + description;
         }
      }
      
      return description;
   }
   
   public int getDayToShip(UserContext context, _CHSC_QUOTELINE ql)
      throws Exception
   {
      Order_extract_ql extract = new Order_extract_ql(context, data, ql);
      JObject jo = extract.getPredictionJSON();
      ITuple tuple = new Tuple(jo);
      // The day model uses the same quote line record as the weeks queries, but it has its own
      // learned tree.
      result = cDays.classify(tuple);
      return result == null ? -1 : norian.math.Integer.parse(result.getValue());
   }
   
   public String getLastResultExplaination()
   {
      // This needs an earlier query on this instance that produced a result, and it explains that
      // query's result.
      return result.getExplaination() + " for value of " + result.getValue();
   }
   
}
