/*
 * Loads quote specifiers through the context's query builder. Each method builds a Select on the
 * base class's table and columns, adds equality filters for the keys it is given, runs it on the
 * context and turns the Result into records. The specifier factory reaches this class through
 * getRowsForQuote.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class MFGF_QUOTE_SPECIFIER_CD extends _MFGF_QUOTE_SPECIFIER_CD {

   static MFGF_QUOTE_SPECIFIER_CD fact = null;

   public static void setFactory(MFGF_QUOTE_SPECIFIER_CD fP) {
      fact = fP;
   }

   /**
    * Shared instance, made on first use unless setFactory has installed another one.
    */
   public static MFGF_QUOTE_SPECIFIER_CD getInstance() {
      if (fact == null) {
         fact = new MFGF_QUOTE_SPECIFIER_CD();
      }
      return fact;
   }

   public ArrayList<MFGF_QUOTE_SPECIFIER> getAllRows(ICDContext cdcontext)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
      Result res = cdcontext.execute(sel);
      ArrayList<MFGF_QUOTE_SPECIFIER> al = loadObjects(res, cdcontext);
      res.close();
      return al;
   }

   /**
    * Filters on the two quote keys only, so every sequence number of that quote matches.
    */
   public ArrayList<MFGF_QUOTE_SPECIFIER> getRowsForQuote(ICDContext cdcontext, String strKeyREPQuoteDBID, int nKeyREPQuoteID)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
	  sel.addEQValue("REPQuoteDBID", strKeyREPQuoteDBID);
      sel.addEQValue("REPQuoteID", nKeyREPQuoteID);
      Result res = cdcontext.execute(sel);
      ArrayList<MFGF_QUOTE_SPECIFIER> al = loadObjects(res, cdcontext);
      res.close();
      return al;
   }

   public MFGF_QUOTE_SPECIFIER getRow(ICDContext cdcontext, String strKeyREPQuoteDBID, int nKeyREPQuoteID, int nKeySequenceID)
   throws Exception {
      Select sel = new Select();
      sel.addTable(getTableName());
      sel.addColumns(getColumns());
	  sel.addEQValue("REPQuoteDBID", strKeyREPQuoteDBID);
      sel.addEQValue("REPQuoteID", nKeyREPQuoteID);
      sel.addEQValue("SequenceID", nKeySequenceID);
      // The Result is closed after loading, whether or not a row was found.
      Result res = cdcontext.execute(sel);
      MFGF_QUOTE_SPECIFIER o = null;
      // Only the first matching row is loaded; with no match the method returns null.
      if (res.next()) {
         o = loadObject(res, cdcontext);
      }
      res.close();
      return o;
   }

}
