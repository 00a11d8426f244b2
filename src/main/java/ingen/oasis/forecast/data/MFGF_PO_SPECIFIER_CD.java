/*
 * Queries the MFGF_PO_SPECIFIER table with Select objects run through the caller's ICDContext:
 * every row, every specifier of one purchase order, or one specifier by order key plus SequenceID.
 * Each method executes, loads rows through the inherited loaders and closes the Result. The shared
 * instance is created lazily by getInstance unless setFactory supplied one.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class MFGF_PO_SPECIFIER_CD extends _MFGF_PO_SPECIFIER_CD 
{
	static MFGF_PO_SPECIFIER_CD fact;
	
	static public void setFactory (MFGF_PO_SPECIFIER_CD fP)
	{
		fact = fP;
	}
	static public MFGF_PO_SPECIFIER_CD getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_SPECIFIER_CD();
		}
		return fact;
	}
	
	public ArrayList<MFGF_PO_SPECIFIER> getAllRows (ICDContext cdcontext)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO_SPECIFIER> al = loadObjects (res, cdcontext);
		res.close();
		return al;
	}
	
	/**
	 * The order-key arguments are matched against the REPPODBID and REPPOID columns.
	 */
	public ArrayList<MFGF_PO_SPECIFIER> getRowsForOrder (ICDContext cdcontext, String strKeyREPOrderDBID, int nKeyREPOrderID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPPODBID", strKeyREPOrderDBID);
		sel.addEQValue ("REPPOID", nKeyREPOrderID);
		
		Result res = cdcontext.execute (sel);
		ArrayList<MFGF_PO_SPECIFIER> al = loadObjects (res, cdcontext);
		res.close();
		return al;		
	}
	
	public MFGF_PO_SPECIFIER getRow (ICDContext cdcontext, String strKeyREPPODBID, int nKeyREPPOID, int nKeySequenceID)
		throws Exception
	{
		Select sel = new Select();
		sel.addTable (getTableName());
		sel.addColumns (getColumns());
		sel.addEQValue ("REPPODBID", strKeyREPPODBID);
		sel.addEQValue ("REPPOID", nKeyREPPOID);
		// SequenceID completes the key; only the first matching row is read, and null is returned
		// when none matches.
		sel.addEQValue ("SequenceID", nKeySequenceID);
		Result res = cdcontext.execute (sel);
		MFGF_PO_SPECIFIER o = null;
		if (res.next())
		{
			o = loadObject(res ,cdcontext);
		}
		res.close();
		return o;
	}
	
}
