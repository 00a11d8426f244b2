/*
 * Queries the MFGF_PO_LINE table with Select objects run through the caller's ICDContext: every
 * row, every line of one purchase order, or one line by its three-part key. Each method executes,
 * loads rows through the inherited loaders and closes the Result before returning. The shared
 * instance is created lazily by getInstance unless setFactory supplied one.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class MFGF_PO_LINE_CD extends _MFGF_PO_LINE_CD 
{
	static MFGF_PO_LINE_CD fact;
	
	static public void setFactory (MFGF_PO_LINE_CD fP)
	{
		fact = fP;
	}
	static public MFGF_PO_LINE_CD getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_LINE_CD();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO_LINE> getAllRows (ICDContext cdcontext)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO_LINE> al = loadObjects (res, cdcontext);
		res.close();
		return al;
	}
	
	/**
	 * Only the two order-key columns are matched, so each line of that order is returned.
	 */
	public ArrayList<MFGF_PO_LINE> getRowsForOrder (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPPODBID", strKeyREPPODBID);
		sel.addEQValue ("REPPOID", nKeyREPPOID);
		
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO_LINE> al = loadObjects (res, cdcontext);
		res.close();
		return al;		
	}
	
	public MFGF_PO_LINE getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID, int nKeyLineNumber)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPPODBID", strKeyREPPODBID);
		sel.addEQValue ("REPPOID", nKeyREPPOID);
		// LineNumber completes the key; only the first matching row is read, and null is returned
		// when none matches.
		sel.addEQValue ("LineNumber", nKeyLineNumber);
		Result res = cdcontext.execute (sel);
		MFGF_PO_LINE o = null;
		if (res.next())
		{
			o = loadObject(res, cdcontext);
		}
		res.close();
		return o;
	}
	
}
