/*
 * Offers a fixed choice of three listing kinds, Forecast, Quotes and Orders, and maps between each
 * item's text and its index 0 to 2.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

public class Listing_model extends DefaultMultiSelectModel implements IComboModel
{
   @Override
   public int getItemCount()
   {
      return 3;
   }   
   
   @Override
   public String getItemStringValue(int n)
   {
      String str = "";

      switch (n)
      {
         case 0: str = "Forecast";  break;
         case 1: str = "Quotes";    break;
         case 2: str = "Orders";    break;
      }
      return str;      
   }
   
   @Override
   public void bind(IControlData cd, int nRow) throws Exception
   {
      super.bind(cd, nRow);
      addAvailable("Forecast");
      addAvailable("Quotes");
      addAvailable("Orders");
   }   
   
   public static int getListing(String str)
   {
      // A null or unrecognised name falls back to 0, the same index as "Forecast".
      int n = 0;
      
      if (str == null)
      {
      }
      else switch (str)
      {
         case "Forecast": n = 0;    break;
         case "Quotes":   n = 1;    break;
         case "Orders":   n = 2;    break;
      }
      return n;
   }
   
   @Override
   public Object getNativeValue(int n)
   {
      // Going through the display text gives back the same index for 0 to 2. Any other index
      // yields an empty string and therefore 0.
      String str = getItemStringValue(n);     
      return getListing(str);
   }   
}
