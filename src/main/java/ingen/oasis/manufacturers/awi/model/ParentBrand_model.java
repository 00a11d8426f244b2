/*
 * Offers parent manufacturers as choices in a multi-select combo that also supports a browse
 * dialog. bind loads the parent list into mfgsALL and registers each name as an available choice,
 * so bind must run before getItemCount or the item accessors. Typed text is normalised and
 * resolved by trying a name lookup, then a display-ID lookup, then a direct lookup. The browse
 * dialog gets its rows from getSimilar, which wraps each match in a Selectable that flags inactive
 * manufacturers. Each database access uses a transaction from the bound context, closed by
 * try-with-resources.
 */
package ingen.oasis.manufacturers.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class ParentBrand_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
   /**
    * Parent manufacturers loaded by bind; null before bind.
    */
   CHSC_MANUFACTURERS mfgsALL[]; 

   @Override
   public void bind(IControlData cd, int nRow) throws Exception
   {
      // super.bind must come first so that getControlData returns the bound data whose context
      // opens the transaction.
      super.bind(cd, nRow);
      try (UserContext context = getControlData().getContext().startTransaction())
      {
         mfgsALL = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturers(context);
         // Each parent manufacturer's name becomes an available choice in the multi-select.
         for(CHSC_MANUFACTURERS m : mfgsALL)
         {
            addAvailable(m.getManufacturerName());
         }
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }

   }

   /**
    * Requires bind to have filled mfgsALL.
    */
   public int getItemCount()
   {
      return mfgsALL.length;
   }

   public String getItemStringValue(int n)
   {
      return mfgsALL[n].getManufacturerName();
   }

   public Object getNativeValue(int n)
   {
      return mfgsALL[n].getManufacturerID();
   }

   public ArrayList<String> getSimilarList(String strPattern, int nMaxCount)
   {
      ArrayList<String> al = new ArrayList<String>();
      try (UserContext context = getControlData().getContext().startTransaction())
      {
         // A trailing % wildcard is appended, so "Ac" is queried as "Ac%".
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

   public String getValidDisplay(String strDisplay)
   {
      String result = null;

      // Normalises the text before lookup: apostrophes are removed, the ends trimmed, tabs and
      // line breaks deleted, and double spaces replaced with single ones. For example, " O'Brien
      // Tools " becomes "OBrien Tools".
      strDisplay = NString.replaceAll(strDisplay,"'","").trim();
      strDisplay = NString.removeChars(strDisplay, "\n\r\t");
      strDisplay = NString.replaceAll(strDisplay, "  "," ");

      // Fallback order is name, then display ID, then direct lookup. The result is the canonical
      // name, or null when none match or a lookup fails.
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
    * Same fallback chain without normalising the input; returns the manufacturer ID.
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
    * Clears the current selection, then translates each ';'-separated code to its display text and
    * selects it. A null value leaves the selection empty.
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

   /**
    * Title shown on the browse dialog.
    */
   public String getDialogTitle()
   {
      return "Select manufacturer ...";
   }

   /**
    * No filter categories are offered, so both filter lists are empty and getSimilar does not read
    * filterList.
    */
   public List<String> getFilterList()
   {
      ArrayList<String> al = new ArrayList<String>();
      return al;
   }

   public List<String> getSelectedFilterList()
   {
      ArrayList<String> al = new ArrayList<String>();
      return al;
   }

   /**
    * The pattern is passed through as given, unlike getSimilarList, which appends %. A failure is
    * logged and yields the rows built so far.
    */
   public List<IMultiSelectModelSelectable> getSimilar(List<String> filterList, String pattern)
   {
      ArrayList<IMultiSelectModelSelectable> al = new ArrayList<IMultiSelectModelSelectable>();
      try (UserContext context = getControlData().getContext().startTransaction())
      {
         CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturersLike(context, pattern);
         for(CHSC_MANUFACTURERS mfg: mfgs)
         {
            al.add(new Selectable(mfg));
         }
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return al;
   }

   public class Selectable implements IMultiSelectModelSelectable
   {
      CHSC_MANUFACTURERS mfg;

      public Selectable(CHSC_MANUFACTURERS mfg)
      {
         this.mfg = mfg;
      }

      public String getValue()
      {
         if (mfg.isActive())
         {
            return mfg.getManufacturerName();
         }
         return "INACTIVE - " + mfg.getManufacturerName();
      }

      public String getHeadline()
      {
         if (mfg.isActive())
         {
            return mfg.getManufacturerName();
         }
         return "INACTIVE - " + mfg.getManufacturerName();
      }

      public String getLine1()
      {
         return mfg.getMailLine1();
      }

      public String getLine2()
      {
         return mfg.getMailLine2();
      }
   }
}
