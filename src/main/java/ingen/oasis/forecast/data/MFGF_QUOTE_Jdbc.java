/*
 * Builds SQL text for quote rows and runs it through the base class's JDBC loader. getAllRows
 * selects every column of the table. getRow adds a WHERE on both key columns, quoting the string
 * key for the context's connection and appending the int key as digits.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.util.ArrayList;

import norian.cd.ICDContext;
import norian.sql.Quote;

public class MFGF_QUOTE_Jdbc extends _MFGF_QUOTE_Jdbc {

   static MFGF_QUOTE_Jdbc fact = null;

   public static void setFactory(MFGF_QUOTE_Jdbc fP) {
      fact = fP;
   }

   public static MFGF_QUOTE_Jdbc getInstance() {
      // Created on the first call unless setFactory has already installed an instance.
      if (fact == null) {
         fact = new MFGF_QUOTE_Jdbc();
      }
      return fact;
   }

   public ArrayList<MFGF_QUOTE> getAllRows(ICDContext cdcontext) throws Exception {
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName();
      return loadObjects(cdcontext, strQuery);
   }

   public MFGF_QUOTE getRow(ICDContext cdcontext
                            ,String strKeyREPQuoteDBID
                            ,int nKeyREPQuoteID
   ) throws Exception {
      Connection conn = getConnection(cdcontext);
      Quote qr = Quote.getInstance(conn);
      String strQuery = "SELECT " + getSelectList() + " FROM " + getTableName() + " WHERE " + "REPQuoteDBID = " + qr.quote(strKeyREPQuoteDBID) + " AND " + "REPQuoteID = " + nKeyREPQuoteID;
      return loadObject(cdcontext, strQuery);
   }

}
