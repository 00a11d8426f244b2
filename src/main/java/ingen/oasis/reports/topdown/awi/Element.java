/*
 * Holds the values of one top-down table cell in a keyed map, together with the ShowingValues
 * shared with its table. getValue prepares entries for display: missing or blank values become
 * "-", and "Count" strings are re-rendered through BigDecimal. The add methods accumulate amounts
 * per key. add(Element) merges another cell by summing every entry that converts to a number. The
 * user context is ignored.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;
import java.util.HashMap;

import norian.math.BDMath;
import norian.util.NString;

public class Element implements IControlData
{
   /**
    * Values may be BigDecimal sums, formatted currency strings from addCurrency, or any object
    * stored through setValue.
    */
   HashMap<String,Object> hmData = new HashMap<>();
   ShowingValues sv;
   static Styles styles = Styles.getInstance();
   String strURI;
 
   @Override
   public void setContext(UserContext context)         {}

   @Override
   public UserContext getContext()                     { return null; }

   public String[] getKeys()                           { return norian.util.HashMap.getAndSortKeys(hmData);  }

   @Override
   public void setURI(String strURI) throws Exception  { this.strURI = strURI; }

   @Override
   public String getURI()                              { return strURI; }

   @Override
   public Object getValue(String strKey, int nRow)
   {
      Object value = null;
      // This reserved key returns the shared ShowingValues instead of a map entry; nRow is ignored
      // for every key.
      if (NString.equals(strKey, "ShowingValues")) 
      {
         value = sv;
      }
      else
      {
         value = hmData.get(strKey);
         // A missing entry, or a blank string below, is shown as "-". Non-string values such as
         // BigDecimal are returned unchanged.
         if (value == null) value = "-";
         else if (value instanceof String)
         {
            String strV = (String)value;
            if (NString.isBlank(strV)) value = "-";
            else if (strKey.contains("Count"))
            {
               BigDecimal bd = BDMath.convert(strV);
               if (bd != null)
               {
                  value = bd.toString();
               }
               else
               {
                  int i=10;
               }
            }
         }
      }
      return value;
   }

   @Override
   public void setValue(String strKey, int nRow, Object value)
   {
      hmData.put(strKey, value);
   }
   
   /**
    * A null amount changes nothing. The amount is summed only with an existing BigDecimal; a
    * String or any other existing value is replaced by the new amount.
    */
   public void add(String strKey, BigDecimal bdA)
   {
      if (bdA != null)
      {
         Object oCurrent = hmData.get(strKey);
         if (oCurrent instanceof BigDecimal)
         {
            BigDecimal bdCurrent = (BigDecimal)oCurrent;
            hmData.put(strKey, bdA.add(bdCurrent));
         }
         else
         {
            hmData.put(strKey, bdA);
         }
      }
   }
   
   /**
    * Parses the amount and adds the current value when that is a BigDecimal or a string BDMath can
    * convert. The result is stored as a CFormat string, so a later add(String, BigDecimal) on this
    * key replaces it instead of summing. An amount that does not convert leaves the entry
    * unchanged.
    */
   public void addCurrency(String strKey, String strAmount)
   {
      BigDecimal bdA = BDMath.convert(strAmount);
      if (bdA != null)
      {
         Object oCurrent = hmData.get(strKey);
         if (oCurrent instanceof BigDecimal)
         {
            BigDecimal bdCurrent = (BigDecimal)oCurrent;
            bdA = bdA.add(bdCurrent);
         }
         else if (oCurrent != null)
         {
            String strCurrent = oCurrent.toString();
            BigDecimal bdCurrent = BDMath.convert(strCurrent);
            if (bdCurrent != null)
            {
               bdA = bdA.add(bdCurrent);
            }
         }
         hmData.put(strKey, styles.CFormat(bdA));
      }
   }
   
   public Element(ShowingValues sv)
   {
      this.sv = sv;
   }
   
   /**
    * The copy gets its own map, but the values and the ShowingValues object are shared with the
    * source.
    */
   public Element(Element e)
   {
      this.sv = e.sv;
      this.hmData = (HashMap)e.hmData.clone();
   }
   
   /**
    * Strings on either side are converted before summing, and the total is stored as BigDecimal
    * even if both sides were formatted strings. A key that is missing here takes the other
    * element's number. A local value that does not convert is left as is. Keys found only here are
    * untouched.
    */
   public void add(Element e)
   {
      for (String strKey : e.hmData.keySet())
      {
         Object value1 = e.hmData.get(strKey);
         if (value1 instanceof String)
         {
            value1 = BDMath.convert((String)value1);
         }
         if (value1 instanceof BigDecimal)
         {
            BigDecimal bd1 = (BigDecimal)value1;
            Object value2 = hmData.get(strKey);
            if (value2 == null) hmData.put(strKey, bd1);
            else
            {
               if (value2 instanceof String)
               {
                  value2 = BDMath.convert((String)value2);
               }
               if (value2 instanceof BigDecimal)
               {
                  BigDecimal bd2 = (BigDecimal)value2;
                  hmData.put(strKey, bd1.add(bd2));
               }
            }
         }
      }
   }
}
