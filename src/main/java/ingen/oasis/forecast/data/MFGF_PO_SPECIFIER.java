/*
 * Concrete MFGF_PO_SPECIFIER row type that hands its data store and context to _MFGF_PO_SPECIFIER.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_PO_SPECIFIER extends _MFGF_PO_SPECIFIER 
{
	protected MFGF_PO_SPECIFIER (ICDDataStore ds, ICDContext cdcontext)
	{
		super (ds, cdcontext);
	}
}
