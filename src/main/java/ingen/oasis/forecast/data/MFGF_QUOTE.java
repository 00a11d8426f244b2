/*
 * Concrete MFGF_QUOTE row type that hands its data store and context to _MFGF_QUOTE.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_QUOTE extends _MFGF_QUOTE 
{
	protected MFGF_QUOTE (ICDDataStore ds, ICDContext cdcontext)
	{
		super (ds, cdcontext);
	}
}
