/*
 * Runs quote searches for a find panel and keeps the last result for display. refresh reads the
 * panel's controls and, by the search string it gets, loads quotes either by PO number or project
 * pattern or by a count of recent days, and sets a caption. didFind, hasData, getContent and
 * getTableModel then report on whatever refresh last stored. State persists between calls: a
 * branch that loads nothing keeps the previous quotes.
 */
package ingen.oasis.forecast.awi.quotes;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;

import istad.chs.UserContext;
import istad.math.Intenger;
import istad.util.StringExtras;

import java.util.ArrayList;

public class ForecastListPanelFind {

    //
    //  Fields.
    //

    UserContext context;

    String strContent = "";
    String strListing = "";

    /**
     * Null until some search loads quotes, and didFind tells null apart from an empty list. Check
     * didFind before getTableModel, because ForecastModel calls size() on this list.
     */
    ArrayList<MFGF_QUOTE> alQuotes = null;

    //  ============================================================
    //  Access logic.
    //  ============================================================

    public boolean didFind() {
        return (alQuotes!=null);
    }

    public boolean hasData() {
        return (alQuotes!=null && alQuotes.size()>0);
    }

    public Object getTableModel() throws Exception {
        return new ForecastModel(context, alQuotes);
    }

    public String getContent() {
        String str;
        if (hasData()) {
            // For example, caption "7 day's quotes" with 12 rows gives "7 day's quotes (12)".
            str = strContent+" ("+alQuotes.size()+")";
        }
        else {
            str = strContent+"(nothing found)";
        }
        return str;
    }

    //  ============================================================
    //  Refresh logic.
    //  ============================================================

    public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception {
        this.context = context;

        String strPONumber  = cr.getControlValueString("PONumber");
        String strProject   = cr.getControlValueString("Project");
        String strNDays     = cr.getControlValueString("NDays");
        cr.getControlValueString("Listing");

        // strSearch must not be null, since a switch on a null String throws NullPointerException.
        // An unrecognised value changes nothing.
        switch (strSearch) {
            case "go": {
                // When both fields are blank no query runs and the previous quotes stay, but the
                // caption below is still set.
                if (!StringExtras.isBlankNULL(strPONumber) || !StringExtras.isBlankNULL(strProject)) {
                    strPONumber = StringExtras.blankNULL(strPONumber);
                    // "*" becomes the SQL wildcard "%" and a trailing "%" is added, so "12*4"
                    // becomes "12%4%"; a blank entry stays blank and filters nothing.
                    if (!StringExtras.isBlankNULL(strPONumber)) { strPONumber = strPONumber.replace('*', '%')+"%"; }
                    strProject = StringExtras.blankNULL(strProject);
                    if (!StringExtras.isBlankNULL(strProject)) { strProject = strProject.replace('*', '%')+"%"; }
                    String strQuote = null;
                    // A project entry starting with "#" is searched as a quote id instead. "#12"
                    // has become "#12%" after the wildcard step; removing spaces, commas and "#"
                    // and adding a leading "%" gives "%12%". The project filter is then dropped.
                    if (strProject.startsWith("#")) {
                        strQuote = "%"+StringExtras.removeChars(strProject, " ,#");
                        strProject = null;
                    }
                    alQuotes = MFGF_QUOTE_Factory.getInstance().getMatchingQuotes(context.getDBContext(), strProject, strPONumber, strQuote);
                }
                strContent = "Showing search results";
            }
            break;
            case "Today": {
                alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 1);
                strContent = "today's quotes";
            }
            break;
            case "2 days": {
                alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 2);
                strContent = "2 day's quotes";
            }
            break;
            case "7 days": {
                alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), 7);
                strContent = "7 day's quotes";
            }
            break;
            case "days": {
                // A negative value leaves both the quotes and the caption unchanged.
                int n = Intenger.parse(strNDays);
                if (n>=0) {
                    alQuotes = MFGF_QUOTE_Factory.getInstance().getForDays(context.getDBContext(), n);
                    strContent = n+" day's quotes";
                }
            }
            break;
            case "OpenQuotes": {
                // Only the caption is set for this option; alQuotes keeps its last value.
                strContent = "Quotes w/o orders";
            }
            break;
        }
    }

}
