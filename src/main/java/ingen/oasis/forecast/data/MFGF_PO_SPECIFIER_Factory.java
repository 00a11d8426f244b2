/*
 * Creates and finds specifiers of a purchase order. newSpecifier copies the context and both key
 * values from the parent MFGF_PO. getSpecifiers delegates to the shared MFGF_PO_SPECIFIER_CD, so a
 * replacement installed there changes its results.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class MFGF_PO_SPECIFIER_Factory extends _MFGF_PO_SPECIFIER_Factory 
{
	static MFGF_PO_SPECIFIER_Factory fact;
	
	static public void setFactory (MFGF_PO_SPECIFIER_Factory fP)
	{
		fact = fP;
	}
	static public MFGF_PO_SPECIFIER_Factory getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_SPECIFIER_Factory();
		}
		return fact;
	}
	
	public MFGF_PO_SPECIFIER newSpecifier (MFGF_PO po)
		throws Exception
	{
		// SequenceID is left unset here; only the two order-key fields come from the parent.
		MFGF_PO_SPECIFIER s = newObject (MFGF_PO_SPECIFIER_CD.getInstance(), po.getCDContext());
		s.setREPPODBID (po.getREPPODBID());
		s.setREPPOID (po.getREPPOID());
		return s;
	}
	
	public ArrayList<MFGF_PO_SPECIFIER> getSpecifiers (ICDContext cdcontext, String strREPOrderDBID, int nREPOrderID)
		throws Exception
	{
		return MFGF_PO_SPECIFIER_CD.getInstance().getRowsForOrder (cdcontext, strREPOrderDBID, nREPOrderID);
	}
	
}
