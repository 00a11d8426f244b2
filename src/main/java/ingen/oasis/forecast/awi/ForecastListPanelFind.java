package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;

import istad.chs.UserContext;
import istad.math.Intenger;
import istad.util.StringExtras;

import java.util.ArrayList;

/**
 * Holds the state of the last quote search so the panel can report whether a search ran, build a
 * table model and show a caption.
 */
public class ForecastListPanelFind
{
   UserContext context;
   String strContent = "";
   /**
    * Stays null until a search branch assigns it, which is how didFind tells "never searched" from
    * "searched and found nothing".
    */
   ArrayList<MFGF_QUOTE> alQuotes = null;
   ArrayList<MFGF_PO> alOrders = null;

   /**************************************************************************************************
    * returns true if a search was executed else false
    *
    * @return  true if a search was executed else false
    *
    */
   public boolean didFind()
   {
      return (alQuotes != null);
   }

   /**************************************************************************************************
    * returns true if a search was executed and found at least one quote else false
    *
    * @return  true if a search was executed and found at least one quote else false
    *
    */
   public boolean hasData()
   {
      return ((alQuotes != null) && (alQuotes.size() > 0));
   }

   /**************************************************************************************************
    */
   public Object getTableModel() throws Exception
   {
      // A null quote list here makes the table model constructor fail when it loops over it, so
      // callers should check didFind first.
      return new ForecastListPanel_TableModel(context, alQuotes);
   }

   /**************************************************************************************************
    */
   public String getContent()
   {
      String str;

      // The "(nothing found)" suffix is added both when no search ran and when a search returned
      // an empty list.
      if (hasData())
      {
         str = strContent;
      }
      else
      {
         str = strContent + "(nothing found)";
      }

      return str;
   }

   /**************************************************************************************************
    * run a search of the quotes, either by PO number / project or by a range of days, and store
    * the found quote numbers in the session preferences.
    * 
    * @param strSearch kind of search to run
    */
   public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception
   {
      // Kept for the table model built later by getTableModel.
      this.context = context;
      // String strSearch:       go, days, 2 days, 7 days, Today

      String strPONumber = cr.getControlValueString("PONumber");
      String strProject = cr.getControlValueString("Project");
      String strNDays = cr.getControlValueString("NDays");

      switch (strSearch)
      {
      case "go":

         // With both boxes blank the "go" search does nothing and leaves the previous results and
         // caption in place.
         if (!StringExtras.isBlankNULL(strPONumber) || !StringExtras.isBlankNULL(strProject))
         {
            // only do this if there is something to search for.
            // turn GLOBBING searches whatchu want 
            strPONumber = StringExtras.blankNULL(strPONumber);
            // '*' becomes the SQL wildcard '%' and a trailing '%' makes it a prefix match, so
            // "12*4" becomes "12%4%"; a blank PO number stays blank and filters nothing.
            if (!StringExtras.isBlankNULL(strPONumber))
            {
               strPONumber = strPONumber.replace('*', '%') + "%";
            }
            // TODO get the project global search value

            strProject = StringExtras.blankNULL(strProject);
            // A blank project stays blank here instead of becoming "%".
            if (!StringExtras.isBlankNULL(strProject))
            {
               strProject = strProject.replace('*', '%') + "%";
            }

            String strQuote = null;
            // A project starting with "#" is read as a quote number: for "#1,234" the spaces,
            // commas and '#' are stripped, giving "%1234%", and the project filter is dropped.
            if (strProject.startsWith("#"))
            {
               // if this is looking for a quote number in the Project Box then clean it for int matching
               strQuote = "%" + StringExtras.removeChars(strProject, " ,#");
               strProject = null;
            }

            alQuotes = MFGF_QUOTE_Factory.getInstance().getMatchingQuotes(context.getDBContext(), strProject, strPONumber, strQuote);
            strContent = "Showing search results";
         }
         break;
      case "Today":
         alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 1);
         strContent = "today's transactions";
         break;
      case "2 days":
         alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 2);
         strContent = "2 day's transactions";
         break;
      case "7 days":
         alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 7);
         strContent = "7 day's transactions";
         break;
      case "days":
         // Only a non-negative day count runs a search; otherwise the previous results stay.
         int n = Intenger.parse(strNDays);
         if (n >= 0)
         {
            alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), n);
            strContent = n + " day's transactions";
         }
         break;
      }

      // Skipped when no search has ever produced a list, so the caption and session entry are only
      // set after a successful search branch.
      if (alQuotes != null)
      {
         cr.setControlValue("Search:", "Search: \"" + strContent + " (" + alQuotes.size() + ")\"");

         // Builds "dbid:quoteid" pairs joined by commas, for example "3:101,3:102"; an empty
         // result stores an empty string.
         StringBuilder sbQuoteNumbers = new StringBuilder();
         for (MFGF_QUOTE q : alQuotes)
         {
            if (sbQuoteNumbers.length() > 0)
            {
               sbQuoteNumbers.append(",");
            }

            sbQuoteNumbers.append(q.getREPQuoteDBID());
            sbQuoteNumbers.append(":");
            sbQuoteNumbers.append(q.getREPQuoteID());
         }

         // set the found quotes in session 
         context.getSessionPreferences("forecast").set("quotes", sbQuoteNumbers.toString());
      }
   }

}
