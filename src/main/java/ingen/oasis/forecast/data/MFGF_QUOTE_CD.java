/*
 * Builds Select queries against the MFGF_QUOTE table and runs them through the caller's
 * ICDContext. It finds quotes by optional project, quote-id and PO-number filters, by recent
 * LastUpdate, or by the two-part quote key. Each method executes, loads through the inherited
 * loaders and closes the Result before returning. One shared instance is held statically and
 * created lazily unless setFactory replaced it.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;
import java.util.Calendar;

import norian.cd.ICDContext;
import norian.sql.query.Join;
import norian.sql.query.Result;
import norian.sql.query.Select;
import norian.util.NString;

public class MFGF_QUOTE_CD extends _MFGF_QUOTE_CD 
{
	static MFGF_QUOTE_CD fact;
	
	static public void setFactory (MFGF_QUOTE_CD fP)
	{
		fact = fP;
	}
	static public MFGF_QUOTE_CD getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_QUOTE_CD();
		}
		return fact;
	}
	
	/**
	 * Blank filters are skipped, so all blank returns every quote.
	 */
	public ArrayList<MFGF_QUOTE> getMatchingQuotes (ICDContext cdcontext, String strProject, String strPO, String strQuote)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		if (NString.isBlank (strProject) == false)
		{
			sel.addLikeValue ("ProjectName", strProject);
		}
		if (NString.isBlank (strQuote) == false)
		{
			// The quote-id filter is applied as a LIKE match, not an equality test.
			sel.addLikeValue ("REPQuoteID", strQuote);
		}
		if (NString.isBlank (strPO) == false)
		{
			// Left outer join to MFGF_PO on the quote key pair, so the PO-number LIKE filter is
			// tested against the joined PO row.
			Join join = sel.addLeftOuterJoin ("MFGF_PO");
			join.addOn ("REPQuoteDBID");
			join.addOn ("REPQuoteID");
			sel.addLikeValue (join, "PONumber", strPO);
		}
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_QUOTE> al = loadObjects (res ,cdcontext);
		res.close();
		return al;
	}
	
	public ArrayList<MFGF_QUOTE> getForDays (ICDContext cdcontext, int nDays)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		Calendar cal = Calendar.getInstance();
		// The cutoff is nDays before now, e.g. nDays 30 keeps quotes whose LastUpdate falls within
		// the last thirty days.
		cal.add (Calendar.DAY_OF_YEAR, -nDays);
		sel.addGTEQValue ("LastUpdate", cal.getTime());
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_QUOTE> al = loadObjects (res ,cdcontext);
		res.close ();
		return al;
	}
	
	public MFGF_QUOTE getQuote (ICDContext cdcontext, String strKeyREPQuoteDBID, int nKeyREPQuoteID)
	throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPQuoteDBID", strKeyREPQuoteDBID);
		sel.addEQValue ("REPQuoteID", nKeyREPQuoteID);
		Result res = cdcontext.execute (sel);
		
		MFGF_QUOTE o = null;
		// Only the first row is read; null when no quote has this key.
		if (res.next())
		{
			o = loadObject(res, cdcontext);
		}
		res.close();
		return o;
	}
	
}
