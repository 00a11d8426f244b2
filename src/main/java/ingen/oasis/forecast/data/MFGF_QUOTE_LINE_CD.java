/*
 * Loads quote lines through the context's query builder instead of raw SQL. Each method builds a
 * Select on the base class's table and columns, adds equality filters for the keys it is given,
 * runs it on the context and turns the Result into records. The quote line factory reads one
 * quote's lines through getRowsForQuote.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class MFGF_QUOTE_LINE_CD extends _MFGF_QUOTE_LINE_CD {

   static MFGF_QUOTE_LINE_CD fact = null;

   public static void setFactory(MFGF_QUOTE_LINE_CD fP) {
      fact = fP;
   }

   /**
    * Shared instance, made on first use unless setFactory has installed another one.
    */
   public static MFGF_QUOTE_LINE_CD getInstance() {
      if (fact == null) {
         fact = new MFGF_QUOTE_LINE_CD();
      }
      return fact;
   }

   public ArrayList<MFGF_QUOTE_LINE> getAllRows(ICDContext cdcontext)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
      Result res = cdcontext.execute(sel);
      ArrayList<MFGF_QUOTE_LINE> al = loadObjects(res, cdcontext);
      res.close();
      return al;
   }

   /**
    * Filters on the two quote key columns only, so every line number of that quote matches.
    */
   public ArrayList<MFGF_QUOTE_LINE> getRowsForQuote(ICDContext cdcontext, String strKeyREPQuoteDBID, int nKeyREPQuoteID)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
	  sel.addEQValue("REPQuoteDBID", strKeyREPQuoteDBID);
      sel.addEQValue("REPQuoteID", nKeyREPQuoteID);
      Result res = cdcontext.execute(sel);
      ArrayList<MFGF_QUOTE_LINE> al = loadObjects(res, cdcontext);
      res.close();
      return al;
   }

   public MFGF_QUOTE_LINE getRow(ICDContext cdcontext, String strKeyREPQuoteDBID, int nKeyREPQuoteID, int nKeyLineNumber)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
        sel.addEQValue("REPQuoteDBID", strKeyREPQuoteDBID);
      sel.addEQValue("REPQuoteID", nKeyREPQuoteID);
      sel.addEQValue("LineNumber", nKeyLineNumber);
      Result res = cdcontext.execute(sel);
	  MFGF_QUOTE_LINE o = null;
      // Only the first matching row is loaded; with no match the method returns null.
      if (res.next()) {
         o = loadObject(res, cdcontext);
      }
      res.close();
      return o;
   }

}
