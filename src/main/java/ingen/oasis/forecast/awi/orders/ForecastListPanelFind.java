/*
 * Runs an order search for a list panel and keeps its result. refresh reads the control values,
 * picks a query by strSearch, and stores the order list and a caption. didFind, hasData,
 * getContent and getTableModel then read that state, and getTableModel also needs the context that
 * refresh saves. An unknown strSearch, or "days" with a negative count, leaves the previous result
 * and caption unchanged.
 */
package ingen.oasis.forecast.awi.orders;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_Factory;

import istad.chs.UserContext;
import istad.math.Intenger;
import istad.util.StringExtras;

import java.util.ArrayList;

public class ForecastListPanelFind {
	UserContext context;
	String strContent = "";
	ArrayList<MFGF_PO> alOrders = null;
	
	public boolean didFind() {
		// True once any query has stored a list, even an empty one.
		return alOrders != null;
	}
	
	public boolean hasData() {
		return alOrders != null && alOrders.size() > 0;
	}

	public Object getTableModel() throws Exception {
		return new ForecastModel(context, alOrders);
	}

	public String getContent() {
		String str;
		// Gives, for example, "today's orders (3)". With no rows the text is appended with no
		// space, as in "today's orders(nothing found)".
		if (hasData())
			str = strContent + " (" + alOrders.size() + ")";
		else
			str = strContent + "(nothing found)";
		return str;
	}
	
	public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception {
		this.context = context;
		
		String strPONumber = cr.getControlValueString("PONumber");
		String strProject = cr.getControlValueString("Project");
		String strNDays = cr.getControlValueString("NDays");
		cr.getControlValueString("Listing");
		switch (strSearch) {
		case "go":
			// With both PO number and project blank, no query runs and the previous list stays.
			// The caption below is still set.
			if (!StringExtras.isBlankNULL(strPONumber) || !StringExtras.isBlankNULL(strProject) ) {
				strPONumber = StringExtras.blankNULL(strPONumber);
				// A * becomes the SQL wildcard % and a trailing % is added, so the value matches
				// as a prefix; for example, "12*4" becomes "12%4%". A blank value filters nothing.
				if (!StringExtras.isBlankNULL(strPONumber) )
					strPONumber = strPONumber.replace('*', '%') + "%";
	
				strProject = StringExtras.blankNULL(strProject);
				if (!StringExtras.isBlankNULL(strProject) )
					strProject = strProject.replace('*', '%') + "%";
				String strQuote = null;
				// A project that starts with # is taken as a quote reference and is no longer
				// searched as a project name: the orders of the matching quotes are found.
				if (strProject.startsWith("#") ) {
					// Spaces, commas and # are removed and a leading % is added. For example,
					// project "#12 34" becomes "#12 34%" above and "%1234%" here, which matches
					// the reference anywhere.
					strQuote = "%" + StringExtras.removeChars(strProject, " ,#");
					strProject = null;
				}
				// A quote search ignores the PO number. Otherwise orders are matched on both
				// project and PO number, and either may be blank.
				if (strQuote != null)
					alOrders = MFGF_PO_Factory.getInstance().getMatchingOrders (context.getDBContext(), strQuote);
				else
					alOrders = MFGF_PO_Factory.getInstance().getMatchingOrders (context.getDBContext(), strProject, strPONumber);
			}
			strContent = "Showing search results";
			break;
		case "Today":
			alOrders = MFGF_PO_Factory.getInstance().getForDays(context.getDBContext(), 1);
			strContent = "today's orders";
			break;
		case "2 days":
			alOrders = MFGF_PO_Factory.getInstance().getForDays(context.getDBContext(), 2);
			strContent = "2 day's orders";
			break;
		case "7 days":
			alOrders = MFGF_PO_Factory.getInstance().getForDays(context.getDBContext(), 7);
			strContent = "7 day's orders";
			break;
		case "days":
			int n = Intenger.parse(strNDays);
			// Only a non-negative parsed value runs a query.
			if (n >= 0) {
				alOrders = MFGF_PO_Factory.getInstance().getForDays(context.getDBContext(), n);
				strContent = n + " day's orders";
			}
			break;
		}
	}
}
