package ingen.oasis.forecast.awi;

import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_Factory;
import ingen.oasis.forecast.data.MFGF_PO_LINE;
import ingen.oasis.forecast.data.MFGF_PO_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.Debug;

/**
 * One table row: a quote together with the purchase orders found for it.
 */
public class ForecastRow
{
   UserContext context;
   MFGF_QUOTE quote;
   ArrayList<MFGF_QUOTE_LINE> alQuoteLines;
   ArrayList<MFGF_PO> alOrders; 

   /**************************************************************************************************
    * builds a row for a quote and looks up the orders matching its quote id
    */
   public ForecastRow(UserContext context, MFGF_QUOTE quote) throws Exception
   {
      this.context = context;
      this.quote = quote;

      //
      //  PO calc
      //
      this.alOrders = MFGF_PO_Factory.getInstance().getMatchingOrders(context.getDBContext(), Integer.toString(quote.getREPQuoteID()));
   }

   /**************************************************************************************************
    */
   public ForecastRow(UserContext context, MFGF_QUOTE quote, ArrayList<MFGF_PO> alOrders)
   {
      this.context = context;
      this.quote = quote;
      this.alOrders = alOrders;
   }

   /**************************************************************************************************
    */
   public ForecastRow(UserContext context, MFGF_PO po)
   {
      this.context = context;
      // getQuote returns null for rows built from a single order, so callers that read quote
      // fields must allow for that.
      this.quote = null; // transient quote

      this.alOrders = new ArrayList<>();
      alOrders.add(po);
   }

   /**************************************************************************************************
    * returns a parent quote
    * 
    * @return a parent quote
    */
   public MFGF_QUOTE getQuote()
   {
      return quote;
   }
   
   /**************************************************************************************************
    * returns the list of orders for this row
    * 
    * @return the list of orders for this row
    */
   public ArrayList<MFGF_PO> getOrders()
   {
      return alOrders;
   }

   /**************************************************************************************************
    */
   public String getPONumbers()
   {
      // A null or empty order list gives an empty string, never null.
      if (alOrders != null && alOrders.size() > 0)
      {
         // make a list of all PO numbers for this one quote
         StringBuilder sbReturn = new StringBuilder();
         
         for (MFGF_PO po : alOrders)
         {
            if (sbReturn.length() > 0)
            {
               // Orders are joined with ", ", for example "PO1, PO2".
               sbReturn.append(", ");
            }
            
            sbReturn.append(po.getPONumber());
         }
         
         return sbReturn.toString();
      }
      
      return "";
   }   

   /**************************************************************************************************
    */
   public BigDecimal getSell()
   {
      // the orders' lines at their sell price, as the forecast summary totals its sales
      BigDecimal bdSell = BigDecimal.ZERO;
      try
      {
         for (MFGF_PO po : alOrders)
         {
            for (MFGF_PO_LINE line : MFGF_PO_LINE_Factory.getInstance().getMatchingOrderLines(context.getDBContext(), po.getREPPODBID(), po.getREPPOID()))
               bdSell = BDMath.add(bdSell, BDMath.multiply(line.getSellPrice(), new BigDecimal(line.getQuantity())));
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return bdSell;
   }
}
