/*
 * Reads quote specifiers with SQL text run by the base class's JDBC loader, one shared instance
 * serving all callers. getAllRows selects the whole table; getRow matches the full three-column
 * key.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_QUOTE_SPECIFIER_Jdbc extends _MFGF_QUOTE_SPECIFIER_Jdbc {

   static MFGF_QUOTE_SPECIFIER_Jdbc fact = null;

   public static void setFactory(MFGF_QUOTE_SPECIFIER_Jdbc fP) {
      fact = fP;
   }

   public static MFGF_QUOTE_SPECIFIER_Jdbc getInstance() {
      // Built on the first call unless setFactory has already supplied an instance.
      if (fact == null) {
         fact = new MFGF_QUOTE_SPECIFIER_Jdbc();
      }
      return fact;
   }

   public ArrayList<MFGF_QUOTE_SPECIFIER> getAllRows(ICDContext cdcontext) throws Exception {
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
      return loadObjects(cdcontext, strQuery);
   }

   public MFGF_QUOTE_SPECIFIER getRow(ICDContext cdcontext
                                      ,String strKeyREPQuoteDBID
                                      ,int nKeyREPQuoteID
                                      ,int nKeySequenceID
   ) throws Exception {
      Connection conn = getConnection(cdcontext);
      Quote qr = Quote.getInstance(conn);
      // Only the string key is passed through Quote.quote; both int keys go in as digits, e.g.
      // REPQuoteID = 7 AND SequenceID = 2.
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() + " WHERE " + "REPQuoteDBID = " + qr.quote(strKeyREPQuoteDBID) + " AND " + "REPQuoteID = " + nKeyREPQuoteID + " AND " + "SequenceID = " + nKeySequenceID;
      return loadObject(cdcontext, strQuery);
   }

}
