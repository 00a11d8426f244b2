/*
 * Concrete MFGF_PO row type that hands its data store and context to _MFGF_PO.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_PO extends _MFGF_PO 
{
	protected MFGF_PO (ICDDataStore ds, ICDContext cdcontext)
	{
		super (ds, cdcontext);
	}
}
