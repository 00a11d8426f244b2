/*
 * Creates and finds purchase-order lines. newLine copies the context and both key values from the
 * parent MFGF_PO, so that parent should already carry its key. Lookups delegate to the shared
 * MFGF_PO_LINE_CD.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class MFGF_PO_LINE_Factory extends _MFGF_PO_LINE_Factory 
{
	static MFGF_PO_LINE_Factory fact;
	
	static public void setFactory (MFGF_PO_LINE_Factory fP)
	{
		fact = fP;
	}
	static public MFGF_PO_LINE_Factory getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_LINE_Factory();
		}
		return fact;
	}
	
	public MFGF_PO_LINE newLine (MFGF_PO po)
		throws Exception
	{
		// LineNumber is left unset here; only the two order-key fields are copied from the parent.
		MFGF_PO_LINE line = newObject (MFGF_PO_LINE_CD.getInstance(), po.getCDContext());
		line.setREPPODBID (po.getREPPODBID());
		line.setREPPOID (po.getREPPOID());
		return line;
	}
	
	public ArrayList<MFGF_PO_LINE> getMatchingOrderLines (ICDContext cdcontext, String strPODBID, int nPOID)
		throws Exception
	{
		return MFGF_PO_LINE_CD.getInstance().getRowsForOrder (cdcontext, strPODBID, nPOID);
	}
	
}
