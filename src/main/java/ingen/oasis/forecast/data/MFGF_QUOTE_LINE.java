/*
 * Quote line record; its protected constructor hands the data store and context to the base class.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_QUOTE_LINE extends _MFGF_QUOTE_LINE {

   protected MFGF_QUOTE_LINE(ICDDataStore ds, ICDContext cdcontext) {
      super(ds, cdcontext);
   }
}
