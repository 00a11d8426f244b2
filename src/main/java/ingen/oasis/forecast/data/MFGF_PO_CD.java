/*
 * Builds Select queries against the MFGF_PO table, runs them through the caller's ICDContext and
 * turns the results into MFGF_PO objects with the inherited loadObjects or loadObject. Every query
 * method follows the same order: add the table and columns, add any filters, execute, load, then
 * close the Result before returning. One shared instance lives in a static field; getInstance
 * creates it lazily unless setFactory has installed a replacement first.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;
import java.util.Calendar;

import norian.cd.ICDContext;
import norian.sql.query.Join;
import norian.sql.query.Result;
import norian.sql.query.Select;
import norian.util.NString;

public class MFGF_PO_CD extends _MFGF_PO_CD 
{
	/**
	 * Shared instance returned by getInstance; setFactory can replace it at any time, and later
	 * getInstance calls return the replacement.
	 */
	static MFGF_PO_CD fact;
	
	static public void setFactory (MFGF_PO_CD fP)
	{
		fact = fP;
	}
	static public MFGF_PO_CD getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_CD();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO> getAllRows (ICDContext cdcontext)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO> al = loadObjects (res, cdcontext);
		res.close();
		return al;
	}
	
	public MFGF_PO getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		// Both key columns must match; only the first result row is read below, and null is
		// returned when none matches.
		sel.addEQValue ("REPPODBID", strKeyREPPODBID);
		sel.addEQValue ("REPPOID", nKeyREPPOID);
		
		Result res = cdcontext.execute (sel);
		MFGF_PO o = null;
		if (res.next())
		{
			o = loadObject(res ,cdcontext);
		}
		res.close();
		return o;		
	}
	
	public ArrayList<MFGF_PO> getMatchingOrders (ICDContext cdcontext, String strProject, String strPO)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		// A blank PO filter is skipped, so with both arguments blank every PO row is returned.
		if (NString.isBlank (strPO) == false)
		{
			sel.addLikeValue ("PONumber", strPO);
		}
		if (NString.isBlank (strProject) == false)
		{
			// Left outer join to MFGF_QUOTE on the quote key pair, so the project-name LIKE filter
			// is tested against the joined quote row.
			Join join = sel.addLeftOuterJoin ("MFGF_QUOTE");
			join.addOn ("REPQUOTEDBID");
			join.addOn ("REPQUOTEID");
			sel.addLikeValue (join, "PROJECTNAME", strProject);
		}
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO> al = loadObjects (res ,cdcontext);
		res.close();
		return al;
	}
	public ArrayList<MFGF_PO> getMatchingOrders (ICDContext cdcontext, String strREPQuoteID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		// A blank quote id adds neither the join nor a filter, so every PO row comes back.
		if (NString.isBlank (strREPQuoteID) == false)
		{
			Join join = sel.addLeftOuterJoin ("MFGF_QUOTE");
			join.addOn ("REPQUOTEDBID");
			join.addOn ("REPQUOTEID");
			sel.addLikeValue (join, "REPQuoteID", strREPQuoteID);
		}
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO> al = loadObjects (res ,cdcontext);
		res.close();
		return al;
	}
	
	public ArrayList<MFGF_PO> getForDays (ICDContext cdcontext, int nDays)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		Calendar cal = Calendar.getInstance();
		// The cutoff is nDays before now, e.g. nDays 7 keeps rows whose LastUpdate falls in the
		// last seven days; nDays 0 keeps only rows stamped at or after this moment.
		cal.add (Calendar.DAY_OF_YEAR, -nDays);
		sel.addGTEQValue ("LastUpdate", cal.getTime());
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO> al = loadObjects (res ,cdcontext);
		res.close ();
		return al;
	}
	
	/**
	 * Same query as getRow.
	 */
	public MFGF_PO getOrder (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPPODBID", strKeyREPPODBID);
		sel.addEQValue ("REPPOID", nKeyREPPOID);
		
		Result res = cdcontext.execute (sel);
		MFGF_PO o = null;
		if (res.next())
		{
			o = loadObject(res ,cdcontext);
		}
		res.close();
		return o;
	}
	
}
