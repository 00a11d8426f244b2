/*
 * Creates new quote lines tied to a parent quote and fetches a quote's existing lines, both
 * through the CD data store of quote lines.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class MFGF_QUOTE_LINE_Factory extends _MFGF_QUOTE_LINE_Factory {

   static MFGF_QUOTE_LINE_Factory fact = null;

   public static void setFactory(MFGF_QUOTE_LINE_Factory fP) {
      fact = fP;
   }

   public static MFGF_QUOTE_LINE_Factory getInstance() {
      if (fact == null) {
         fact = new MFGF_QUOTE_LINE_Factory();
      }
      return fact;
   }

   public MFGF_QUOTE_LINE newLine(MFGF_QUOTE quote)
   throws Exception {
      // The CD store is used whatever the quote's context type; only the two quote keys are
      // copied, leaving the line number to the caller.
      MFGF_QUOTE_LINE line = newObject(MFGF_QUOTE_LINE_CD.getInstance(), quote.getCDContext());
      line.setREPQuoteDBID(quote.getREPQuoteDBID());
      line.setREPQuoteID(quote.getREPQuoteID());

      return line;
   }

   public ArrayList<MFGF_QUOTE_LINE> getMatchingQuoteLines(ICDContext cdcontext, String strQuoteDBID, int nQuoteID)
   throws Exception {
      return MFGF_QUOTE_LINE_CD.getInstance().getRowsForQuote(cdcontext, strQuoteDBID, nQuoteID);
   }
}
