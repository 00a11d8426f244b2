/*
 * Entry point for creating and finding MFGF_PO rows. newPO creates an object bound to the
 * MFGF_PO_CD data store and sets its two key fields. The lookups delegate to the shared MFGF_PO_CD
 * instance, so a replacement installed with MFGF_PO_CD.setFactory changes their results too. Its
 * own shared instance is created lazily the same way.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class MFGF_PO_Factory extends _MFGF_PO_Factory 
{
	static MFGF_PO_Factory fact;
	
	static public void setFactory (MFGF_PO_Factory fP)
	{
		fact = fP;
	}
	static public MFGF_PO_Factory getInstance()
	{
		if (fact == null)
		{
			fact = new MFGF_PO_Factory();
		}
		return fact;
	}
	
	public MFGF_PO newPO (ICDContext cdcontext, String strDBID, int nPOID)
		throws Exception
	{
		// The key values are set on the object only after newObject returns it.
		MFGF_PO po = newObject (MFGF_PO_CD.getInstance(), cdcontext);
		po.setREPPODBID (strDBID);
		po.setREPPOID (nPOID);
		return po;
	}
	
	public ArrayList<MFGF_PO> getMatchingOrders (ICDContext cdcontext, String strProject, String strPO)
		throws Exception
	{
		return MFGF_PO_CD.getInstance().getMatchingOrders (cdcontext, strProject, strPO);
	}
	public ArrayList<MFGF_PO> getMatchingOrders (ICDContext cdcontext, String strREPQuoteID)
	throws Exception
	{
		return MFGF_PO_CD.getInstance().getMatchingOrders (cdcontext, strREPQuoteID);
	}
	
	public MFGF_PO getOrder (ICDContext cdcontext, String strREPPODBID, int nREPPOID)
		throws Exception
	{
		return MFGF_PO_CD.getInstance().getOrder (cdcontext, strREPPODBID, nREPPOID);
	}
	
	public ArrayList<MFGF_PO> getForDays (ICDContext cdcontext, int nDays)
		throws Exception
	{
		return MFGF_PO_CD.getInstance().getForDays(cdcontext, nDays);
	}
	
	
}
