/*
 * Concrete MFGF_PO_LINE row type that hands its data store and context to _MFGF_PO_LINE.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_PO_LINE extends _MFGF_PO_LINE 
{
	protected MFGF_PO_LINE (ICDDataStore ds, ICDContext cdcontext)
	{
		super (ds, cdcontext);
	}
}
