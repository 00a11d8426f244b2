/*
 * Entry point for creating and finding MFGF_QUOTE rows. newQuote creates an object bound to the
 * MFGF_QUOTE_CD data store and sets its two key fields. The lookups delegate to the shared
 * MFGF_QUOTE_CD instance. loadObjects instead runs caller-supplied SQL text on the user's JDBC
 * context and loads the rows through MFGF_QUOTE_CD.
 */
package ingen.oasis.forecast.data;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.sql.query.Result;

public class MFGF_QUOTE_Factory extends _MFGF_QUOTE_Factory 
{
	static MFGF_QUOTE_Factory fact;
	
	static public void setFactory (MFGF_QUOTE_Factory fP)
	{
		fact = fP;
	}
	static public MFGF_QUOTE_Factory getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_QUOTE_Factory();
		}
		return fact;
	}
	
	public MFGF_QUOTE newQuote (ICDContext context, String strREPQuoteDBID, int nREPQuoteID)
		throws Exception
	{
		// The key values are set on the object only after newObject returns it.
		MFGF_QUOTE quote = newObject (MFGF_QUOTE_CD.getInstance(), context);
		quote.setREPQuoteDBID (strREPQuoteDBID);
		quote.setREPQuoteID (nREPQuoteID);
		return quote;
	}
	public ArrayList<MFGF_QUOTE> getMatchingQuotes (ICDContext cdcontext, String strProject, String strPO, String strQuote)
		throws Exception
	{
		return MFGF_QUOTE_CD.getInstance().getMatchingQuotes (cdcontext, strProject, strPO, strQuote);
	}
	
	public MFGF_QUOTE getQuote (ICDContext cdcontext, String strREPQuoteDBID, int nREPQuoteID)
		throws Exception
	{
		return MFGF_QUOTE_CD.getInstance().getQuote (cdcontext, strREPQuoteDBID, nREPQuoteID);
	}
	
	public ArrayList<MFGF_QUOTE> getForDays (ICDContext cdcontext, int nDays)
		throws Exception
	{
		return MFGF_QUOTE_CD.getInstance().getForDays (cdcontext, nDays);
	}
	
	/**
	 * Runs raw SQL text; the user context's database context must be a CDJdbcContext or the cast
	 * throws ClassCastException.
	 */
	public ArrayList<MFGF_QUOTE> loadObjects (UserContext context, String strQuery)
		throws Exception
	{
		CDJdbcContext c = (CDJdbcContext) context.getDBContext();
		Result result = c.execute (strQuery);
		// Rows are loaded through the shared MFGF_QUOTE_CD, using the same database context the
		// query ran on.
		ArrayList<MFGF_QUOTE> al = MFGF_QUOTE_CD.getInstance().loadObjects (result, context.getDBContext());
		// The Result is closed only after every row has been loaded into the list.
		result.close();
		return al;
	}
	
		
}
