/*
 * Reads quote lines with SQL text run by the base class's JDBC loader, one shared instance serving
 * all callers. getAllRows selects the whole table; getRow matches the full three-column key.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_QUOTE_LINE_Jdbc extends _MFGF_QUOTE_LINE_Jdbc {

   static MFGF_QUOTE_LINE_Jdbc fact = null;

   public static void setFactory(MFGF_QUOTE_LINE_Jdbc fP) {
      fact = fP;
   }

   public static MFGF_QUOTE_LINE_Jdbc getInstance() {
      // Built on the first call unless setFactory has already supplied an instance.
      if (fact == null) {
         fact = new MFGF_QUOTE_LINE_Jdbc();
      }
      return fact;
   }

   public ArrayList<MFGF_QUOTE_LINE> getAllRows(ICDContext cdcontext) throws Exception {
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
      return loadObjects(cdcontext, strQuery);
   }

   public MFGF_QUOTE_LINE getRow(ICDContext cdcontext
                                 ,String strKeyREPQuoteDBID
                                 ,int nKeyREPQuoteID
                                 ,int nKeyLineNumber
   ) throws Exception {
      Connection conn = getConnection(cdcontext);
      Quote qr = Quote.getInstance(conn);
      // Only the string key is passed through Quote.quote; both int keys go in as digits, e.g.
      // REPQuoteID = 7 AND LineNumber = 3.
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() + " WHERE " + "REPQuoteDBID = " + qr.quote(strKeyREPQuoteDBID) + " AND " + "REPQuoteID = " + nKeyREPQuoteID + " AND " + "LineNumber = " + nKeyLineNumber;
      return loadObject(cdcontext, strQuery);
   }

}
