/*
 * Quote specifier record; its protected constructor hands the data store and context to the base
 * class.
 */
package ingen.oasis.forecast.data;

import norian.cd.ICDContext;
import norian.cd.ICDDataStore;

public class MFGF_QUOTE_SPECIFIER extends _MFGF_QUOTE_SPECIFIER {

   protected MFGF_QUOTE_SPECIFIER(ICDDataStore ds, ICDContext cdcontext) {
      super(ds, cdcontext);
   }
}
