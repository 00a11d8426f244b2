/*
 * Offers manufacturers as choices in a multi-select combo control, converting between display
 * names and manufacturer IDs. The full manufacturer list is loaded lazily by getItemCount into
 * mfgsALL, which getItemStringValue and getNativeValue then index, so getItemCount must run first.
 * Text entered by the user is resolved by trying a name lookup, then a display-ID lookup, then a
 * direct lookup. Each database access opens a transaction from the bound control data's context,
 * and try-with-resources closes it.
 */
package ingen.oasis.manufacturers.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class ChildBrand_model extends DefaultMultiSelectModel implements IComboModel
{
   /**
    * Cached manufacturer array, null until the first getItemCount call; index n in the accessors
    * refers to this array's order.
    */
   CHSC_MANUFACTURERS mfgsALL[]; 

   public int getItemCount()
   {
      // Loads only while the cache is null, so later calls reuse it; a failed load is logged and
      // leaves the field unchanged.
      if (mfgsALL == null)
      try (UserContext context = getControlData().getContext().startTransaction())
      {
         mfgsALL = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, true);
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return mfgsALL.length;
   }

   /**
    * Requires getItemCount to have filled mfgsALL; n must lie between 0 and length-1.
    */
   public String getItemStringValue(int n)
   {
      return mfgsALL[n].getManufacturerName();
   }

   public Object getNativeValue(int n)
   {
      return mfgsALL[n].getManufacturerID();
   }

   /**
    * A trailing % wildcard is appended, so "Ac" is queried as "Ac%". On a failure the names
    * gathered so far are returned, possibly none.
    */
   public ArrayList<String> getSimilarList(String strPattern, int nMaxCount)
   {
      ArrayList<String> al = new ArrayList<String>();
      try (UserContext context = getControlData().getContext().startTransaction())
      {
         CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturersLike(context, strPattern+"%");
         for(CHSC_MANUFACTURERS m: mfgs)
         {
            al.add(m.getManufacturerName());
         }
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return al;
   }

   /**
    * Apostrophes are removed and the text trimmed first, so " O'Neil " is looked up as "ONeil".
    * Returns the matched manufacturer's canonical name, or null when all three lookups miss or a
    * lookup fails.
    */
   public String getValidDisplay(String strDisplay)
   {
      String result = null;

      strDisplay = NString.replaceAll(strDisplay,"'","").trim();

      try (UserContext context = getControlData().getContext().startTransaction())
      {
         CHSC_MANUFACTURERS m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strDisplay);
         if (m == null) 
         {
            m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strDisplay);
         }
         if (m == null) 
         {
            m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strDisplay);
         }
         if (m != null) 
         {
            result = m.getManufacturerName();
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }

      return result;
   }

   /**
    * Same three-step fallback as getValidDisplay, but the input is not cleaned and the
    * manufacturer ID is returned instead of the name.
    */
   public String translateDisplayToCode(String strDisplay)
   {
      String result = null;

      try (UserContext context = getControlData().getContext().startTransaction())
      {
         CHSC_MANUFACTURERS m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strDisplay);
         if (m == null) 
         {
             m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strDisplay);
         }
         if (m == null) 
         {
             m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strDisplay);
         }
         if (m != null) 
         {
            result = m.getManufacturerID();
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }

      return result;
   }

   /**
    * Clears the current selection first, so the given values replace it; null leaves it empty. For
    * "A;B" each code is translated to its display text and then selected.
    */
   public  void setValues(String values)
   {
      super.getSelected().clear();

      if (values != null)
      {
         for(String strValue : NString.tokenize(values, ";"))
         {
            strValue = translateCodeToDisplay(strValue);
            addSelected(strValue);
         }
      }
   }
}
