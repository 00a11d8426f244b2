/*
 * Creates new specifiers tied to a parent quote and fetches a quote's existing ones, both through
 * the CD data store of specifiers.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class MFGF_QUOTE_SPECIFIER_Factory extends _MFGF_QUOTE_SPECIFIER_Factory {

   static MFGF_QUOTE_SPECIFIER_Factory fact = null;

   public static void setFactory(MFGF_QUOTE_SPECIFIER_Factory fP) {
      fact = fP;
   }

   public static MFGF_QUOTE_SPECIFIER_Factory getInstance() {
      if (fact == null) {
         fact = new MFGF_QUOTE_SPECIFIER_Factory();
      }
      return fact;
   }

   public MFGF_QUOTE_SPECIFIER newSpecifier(MFGF_QUOTE quote)
   throws Exception {
      // The CD store is used whatever the quote's context type; only the two quote keys are
      // copied, leaving the sequence number to the caller.
      MFGF_QUOTE_SPECIFIER spec = newObject(MFGF_QUOTE_SPECIFIER_CD.getInstance(), quote.getCDContext());
      spec.setREPQuoteDBID(quote.getREPQuoteDBID());
      spec.setREPQuoteID(quote.getREPQuoteID());
      return spec;
   }

   public ArrayList<MFGF_QUOTE_SPECIFIER> getSpecifiers(ICDContext cdcontext,  String strREPQuoteDBID, int nREPQuoteID)
   throws Exception {
      return MFGF_QUOTE_SPECIFIER_CD.getInstance().getRowsForQuote(cdcontext, strREPQuoteDBID, nREPQuoteID);
   }

}
