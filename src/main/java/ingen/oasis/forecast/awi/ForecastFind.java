/*
 * Wraps FindQuery for the forecast search. The has-search, count, visual and preference helpers
 * build their query over CHSC_QUOTE. doSearch instead queries MFGF_QUOTE with the factory's column
 * list, loads the matching quotes, and records their DBID:ID pairs in the "forecast" session
 * preference "quotes". ForecastExportDialog_process reads that preference back, so an export
 * follows the latest doSearch. Each method builds a fresh FindQuery from the control, so no query
 * state carries over between calls.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_Factory;

import istad.chs.UserContext;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class ForecastFind {

	/**
	 * Used only by hasSearch; the other methods take a UserContext parameter of the same name,
	 * which hides this field.
	 */
	ICDContext context;

	public ForecastFind(ICDContext context) {
		this.context = context;
	}

	/**
	 * Answers whether the control's current entries produce any where clause at all.
	 */
	public boolean hasSearch(IControl ctrl) throws Exception {
    	FindQuery quoteQuery = new FindQuery(context, ctrl.getControlRegistry(), "CHSC_QUOTE", "quote");
    	quoteQuery.buildWhere(ctrl);
		return quoteQuery.hasWhere();
	}

	public int getCount(IControl ctrl, UserContext context) throws Exception {
    	FindQuery quoteQuery = 
			new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), 
					"CHSC_QUOTE", "quote");
    	quoteQuery.buildWhere(ctrl);
		// Counts rows using the where clause built from the control just above.
		int nQuoteCount = 
			SQL.getInt(context.getAnyConnection(), quoteQuery.getCountQuery());
    	
    	return nQuoteCount;
	}

	public String getVisual(IControl ctrl, UserContext context) throws Exception {
    	FindQuery quoteQuery = 
			new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), 
					"CHSC_QUOTE", "quote");
    	return quoteQuery.getVisual(ctrl);
	}

	public String getPreferences(IControl ctrl, UserContext context) throws Exception {
    	FindQuery quoteQuery = 
			new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), 
					"CHSC_QUOTE", "quote");
    	return quoteQuery.getPreferences(ctrl);
	}

	public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception {
    	FindQuery quoteQuery = 
			new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), 
					"CHSC_QUOTE", "quote");
    	quoteQuery.setPreferences(ctrl, str);
	}

	public ArrayList<MFGF_QUOTE> doSearch(IControl ctrl, UserContext context) throws Exception {
    	FindQuery query = 
			new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "MFGF_QUOTE", "quote");
    	query.setSelectList(MFGF_QUOTE_Factory.getInstance().getColumns());
    	query.buildWhere(ctrl);
    	ArrayList<MFGF_QUOTE> alQuotes = 
    			MFGF_QUOTE_Factory.getInstance().loadObjects(context, query.getSelectQuery());
    	// Example: the quotes ("DB1", 42) and ("DB2", 7) produce "DB1:42,DB2:7". An empty result
    	// stores an empty string, which replaces any earlier list.
    	StringBuilder sbQuoteNumbers = new StringBuilder();
    	for (MFGF_QUOTE q : alQuotes ) {
    		if (sbQuoteNumbers.length() > 0) {
    			sbQuoteNumbers.append(",");
    		}
    		sbQuoteNumbers.append(q.getREPQuoteDBID());
    		sbQuoteNumbers.append(":");
    		sbQuoteNumbers.append(q.getREPQuoteID());
    	}
    	context.getSessionPreferences("forecast").set("quotes", sbQuoteNumbers.toString());
    	return alQuotes;
	}
}
