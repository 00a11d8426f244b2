/*
 * Persists MFGF_QUOTE_SPECIFIER rows over JDBC by building SQL text, with string values passed
 * through Quote, and running it on the context's connection. Each row is found by three key fields
 * kept on the object (strKeyREPQuoteDBID, nKeyREPQuoteID, nKeySequenceID), separate from the
 * thirteen value fields; delete, update and getColumn use them in their WHERE clauses. insert
 * writes every non-null value field, update writes only the dirty ones, and both call
 * setUpdateGood once the database reports an affected row. Reads build objects through the
 * factory, fill all value fields in setObject and then mark them clean. Insert, update and delete
 * are each bracketed by DataStoreListenerRegistry pre and did calls, and table name, columns and
 * keys come from the factory singleton.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.ds.CDJdbc;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.Quote;
import norian.sql.runsql.Jdbc;

//*************************************************************************
// _MFGF_QUOTE_SPECIFIER_Jdbc provides JDBC routines for the CDdo MFGF_QUOTE_SPECIFIER
//*************************************************************************
public class _MFGF_QUOTE_SPECIFIER_Jdbc extends CDJdbc<_MFGF_QUOTE_SPECIFIER> {

   /**
    * Runs the SQL script resource MFGF_QUOTE_SPECIFIER.sql, found beside this class on the
    * classpath, against the context's connection.
    */
   public void createTable(ICDContext cdcontext) throws Exception {
      Jdbc.runSQL(getConnection(cdcontext),getClass().getResourceAsStream("MFGF_QUOTE_SPECIFIER.sql"));
   }
   
   /**
    * Compares version strings as text, ignoring case, not as numbers; for example "1.10" against
    * "1.9" compares '1' with '9' at the third character, so the code version counts as older and
    * nothing is upgraded.
    */
   public void testUpgrade(ICDContext cdcontext,String strDBVersionRelease) throws Exception {
      final MFGF_QUOTE_SPECIFIER_Factory f=MFGF_QUOTE_SPECIFIER_Factory.getInstance();
      String strCodeVersionRelease=f.getVersionRelease();
      
      // Causes an upgrade if code version is newer than db version
      int nCompare=strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
      
      // Together with the inner test this reduces to nCompare > 0: equal versions and an older
      // code version both do nothing.
      if (nCompare>=0) {
         if (nCompare!=0) upgradeTable(cdcontext,strDBVersionRelease);
      }
      
   }
   
   public void upgradeTable(ICDContext cdcontext,String strDBVersionRelease) throws Exception {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
   /**
    * These four accessors delegate to the factory singleton, so table metadata is defined in one
    * place shared with the factory.
    */
   public String getSelectList() {
      return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getSelectList();
   }
   public String[] getColumns() {
      return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getColumns();
   }
   public String[] getKeys() {
      return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getKeys();
   }
   public String getTableName() {
      return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getTableName();
   }
   @Override
   public int delete(ICDContext cdcontext,_MFGF_QUOTE_SPECIFIER o) throws Exception {
   
      // The pre hook runs before any SQL is built, so a listener sees the object while its row
      // still exists.
      DataStoreListenerRegistry.getInstance().preDelete(cdcontext,this,o);
         
      Connection conn=getConnection(cdcontext);
      Quote qr=Quote.getInstance(conn);
         
      // Matches on the stored key fields, not the value fields, so editing vREPQuoteDBID and the
      // other key values does not change which row is deleted; the string key is quoted while both
      // integer keys are appended as plain numbers.
      String strQuery=" DELETE FROM "+getTableName()+" WHERE "+
         "REPQuoteDBID"+" = "+qr.quote(o.strKeyREPQuoteDBID)+
         " AND "+"REPQuoteID"+" = "+o.nKeyREPQuoteID+
         " AND "+"SequenceID"+" = "+o.nKeySequenceID;
      
      
      Statement stmt=getConnection(cdcontext).createStatement();
      int nCount=stmt.executeUpdate(strQuery);
      stmt.close();
      
      // Only reached if executeUpdate returns normally, and runs even when nCount is 0 because no
      // row matched.
      DataStoreListenerRegistry.getInstance().didDelete(cdcontext,this,o);
         
      return nCount;
   }
   @Override
   public int insert(ICDContext cdcontext,_MFGF_QUOTE_SPECIFIER o) throws Exception {
   
      DataStoreListenerRegistry.getInstance().preInsert(cdcontext,this,o);
         
      // Tracks whether any column has been appended yet, so a comma is written before every column
      // except the first, in both the column and value lists at once.
      boolean bAddComma=false;
      
         
      Connection conn=getConnection(cdcontext);
      Quote qr=Quote.getInstance(conn);
         
      StringBuilder sbColumns=new StringBuilder();
      StringBuilder sbValues=new StringBuilder();
            
      // A null value field leaves its column out of the statement entirely, so the database
      // decides that column's value; with only vREPQuoteDBID and vName set the SQL is INSERT INTO
      // table(REPQuoteDBID,Name)VALUES(q1,q2), where q1 and q2 are qr.quote results.
      if (o.vREPQuoteDBID!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("REPQuoteDBID");
         sbValues.append(qr.quote(o.vREPQuoteDBID.get()));
      }
      
      if (o.vREPQuoteID!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("REPQuoteID");
         // Integer values are appended as their text form without quoting, as in the key clauses.
         sbValues.append(o.vREPQuoteID.get());
      }
      
      if (o.vSequenceID!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("SequenceID");
         sbValues.append(o.vSequenceID.get());
      }
      
      if (o.vRole!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Role");
         sbValues.append(qr.quote(o.vRole.get()));
      }
      
      if (o.vName!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Name");
         sbValues.append(qr.quote(o.vName.get()));
      }
      
      if (o.vLine1!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Line1");
         sbValues.append(qr.quote(o.vLine1.get()));
      }
      
      if (o.vLine2!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Line2");
         sbValues.append(qr.quote(o.vLine2.get()));
      }
      
      if (o.vCity!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("City");
         sbValues.append(qr.quote(o.vCity.get()));
      }
      
      if (o.vState!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("State");
         sbValues.append(qr.quote(o.vState.get()));
      }
      
      if (o.vZip!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Zip");
         sbValues.append(qr.quote(o.vZip.get()));
      }
      
      if (o.vCounty!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("County");
         sbValues.append(qr.quote(o.vCounty.get()));
      }
      
      if (o.vCountry!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Country");
         sbValues.append(qr.quote(o.vCountry.get()));
      }
      
      if (o.vAccount!=null) {
         if (bAddComma) {
            sbColumns.append(',');
            sbValues.append(',');
         }
         bAddComma=true;
         sbColumns.append("Account");
         sbValues.append(qr.quote(o.vAccount.get()));
      }
      
      
      StringBuilder sb=new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(getTableName());
      sb.append('(');
      sb.append(sbColumns);
      sb.append(")VALUES(");
      sb.append(sbValues);
      sb.append(')');
   
      Statement stmt=conn.createStatement();
      
      int nCount=stmt.executeUpdate(sb.toString());
      
      stmt.close();
      
      // Marks the object clean only when the database reports at least one inserted row; with a
      // count of 0 the fields keep their dirty state.
      if (nCount>0) {
         o.setUpdateGood();
      }
      
      // The did hook fires whatever the row count, so listeners must check the object or count
      // themselves if they care about success.
      DataStoreListenerRegistry.getInstance().didInsert(cdcontext,this,o);
         
      return nCount;
      
   }
   @Override
   public int update(ICDContext cdcontext,_MFGF_QUOTE_SPECIFIER o) throws Exception {
   
      DataStoreListenerRegistry.getInstance().preUpdate(cdcontext,this,o);
         
      // Besides placing commas, this flag records whether any SET clause was written, which the
      // early return below relies on.
      boolean bAddComma=false;
      
         
      Connection conn=getConnection(cdcontext);
      Quote qr=Quote.getInstance(conn);
         
      StringBuilder sb=new StringBuilder();
      sb.append("UPDATE ");
      sb.append(getTableName());
      sb.append(" SET ");
        
      // Only fields that are both present and dirty are written, so unchanged columns keep their
      // current database values; a dirty key value changes the key column while the WHERE clause
      // still uses the old stored key.
      if (o.vREPQuoteDBID!=null && o.vREPQuoteDBID.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("REPQuoteDBID");
         sb.append(" = ");
         sb.append(qr.quote(o.vREPQuoteDBID.get()));
         // Each assignment ends with a space, giving SQL such as SET Name = q1 ,City = q2 , which
         // the database accepts.
         sb.append(" ");
      }
      
      if (o.vREPQuoteID!=null && o.vREPQuoteID.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("REPQuoteID");
         sb.append(" = ");
         sb.append(o.vREPQuoteID.get());
         sb.append(" ");
      }
      
      if (o.vSequenceID!=null && o.vSequenceID.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("SequenceID");
         sb.append(" = ");
         sb.append(o.vSequenceID.get());
         sb.append(" ");
      }
      
      if (o.vRole!=null && o.vRole.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Role");
         sb.append(" = ");
         sb.append(qr.quote(o.vRole.get()));
         sb.append(" ");
      }
      
      if (o.vName!=null && o.vName.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Name");
         sb.append(" = ");
         sb.append(qr.quote(o.vName.get()));
         sb.append(" ");
      }
      
      if (o.vLine1!=null && o.vLine1.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Line1");
         sb.append(" = ");
         sb.append(qr.quote(o.vLine1.get()));
         sb.append(" ");
      }
      
      if (o.vLine2!=null && o.vLine2.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Line2");
         sb.append(" = ");
         sb.append(qr.quote(o.vLine2.get()));
         sb.append(" ");
      }
      
      if (o.vCity!=null && o.vCity.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("City");
         sb.append(" = ");
         sb.append(qr.quote(o.vCity.get()));
         sb.append(" ");
      }
      
      if (o.vState!=null && o.vState.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("State");
         sb.append(" = ");
         sb.append(qr.quote(o.vState.get()));
         sb.append(" ");
      }
      
      if (o.vZip!=null && o.vZip.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Zip");
         sb.append(" = ");
         sb.append(qr.quote(o.vZip.get()));
         sb.append(" ");
      }
      
      if (o.vCounty!=null && o.vCounty.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("County");
         sb.append(" = ");
         sb.append(qr.quote(o.vCounty.get()));
         sb.append(" ");
      }
      
      if (o.vCountry!=null && o.vCountry.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Country");
         sb.append(" = ");
         sb.append(qr.quote(o.vCountry.get()));
         sb.append(" ");
      }
      
      if (o.vAccount!=null && o.vAccount.isDirty()) {
         if (bAddComma) sb.append(',');
         bAddComma=true;
         sb.append("Account");
         sb.append(" = ");
         sb.append(qr.quote(o.vAccount.get()));
         sb.append(" ");
      }
      
         
      // With no dirty fields no SQL is sent; preUpdate has already fired, so didUpdate is still
      // called to keep the hooks paired, and 0 is returned as if no row matched.
      if (!bAddComma) {
         DataStoreListenerRegistry.getInstance().didUpdate(cdcontext,this,o);
         return 0;
      }
      
      // The row is chosen by the three stored key fields, quoted the same way as in delete.
      sb.append(" WHERE ");
      sb.append("REPQuoteDBID");
      sb.append(" = ");
      sb.append(qr.quote(o.strKeyREPQuoteDBID));
      sb.append(" AND ");
      sb.append("REPQuoteID");
      sb.append(" = ");
      sb.append(o.nKeyREPQuoteID);
      sb.append(" AND ");
      sb.append("SequenceID");
      sb.append(" = ");
      sb.append(o.nKeySequenceID);
      
      Statement stmt=conn.createStatement();
      
      int nCount=stmt.executeUpdate(sb.toString());
   
      stmt.close();
      
      // A count of 0 means no row had the stored key, and the fields stay dirty so a later update
      // can retry them.
      if (nCount>0) {
         o.setUpdateGood(); // all members are now non-dirty
      }
      
      DataStoreListenerRegistry.getInstance().didUpdate(cdcontext,this,o);
         
      return nCount;
      
   }
   
   /**
    * The factory creates the object with this class as its data store; setUpdateGood after filling
    * means freshly loaded values do not count as changes, so an immediate update sends no SQL.
    */
   public MFGF_QUOTE_SPECIFIER loadObject(ResultSet rset,ICDContext cdcontext) throws Exception {
      MFGF_QUOTE_SPECIFIER o=MFGF_QUOTE_SPECIFIER_Factory.getInstance().newObject(this,cdcontext);
         
      setObject(rset,o);
      o.setUpdateGood();
         
      return o;
   }
   
   /**
    * Replaces every value field with a new CDValue holding the column read by name, so the result
    * set must include all thirteen columns; setObject itself does not assign the strKey and nKey
    * fields.
    */
   public void setObject(ResultSet rset,MFGF_QUOTE_SPECIFIER o) throws Exception {
   
      String strREPQuoteDBID;
      strREPQuoteDBID=rset.getString("REPQuoteDBID");
      
      o.vREPQuoteDBID=new CDValue_String();
      o.vREPQuoteDBID.set(strREPQuoteDBID);
         
      
      int nREPQuoteID;
      // getInt returns 0 for SQL NULL, so a null integer column arrives as 0, while getString
      // returns null for null text columns.
      nREPQuoteID=rset.getInt("REPQuoteID");
      
      o.vREPQuoteID=new CDValue_Integer();
      o.vREPQuoteID.set(nREPQuoteID);
         
      
      int nSequenceID;
      nSequenceID=rset.getInt("SequenceID");
      
      o.vSequenceID=new CDValue_Integer();
      o.vSequenceID.set(nSequenceID);
         
      
      String strRole;
      strRole=rset.getString("Role");
      
      o.vRole=new CDValue_String();
      o.vRole.set(strRole);
         
      
      String strName;
      strName=rset.getString("Name");
      
      o.vName=new CDValue_String();
      o.vName.set(strName);
         
      
      String strLine1;
      strLine1=rset.getString("Line1");
      
      o.vLine1=new CDValue_String();
      o.vLine1.set(strLine1);
         
      
      String strLine2;
      strLine2=rset.getString("Line2");
      
      o.vLine2=new CDValue_String();
      o.vLine2.set(strLine2);
         
      
      String strCity;
      strCity=rset.getString("City");
      
      o.vCity=new CDValue_String();
      o.vCity.set(strCity);
         
      
      String strState;
      strState=rset.getString("State");
      
      o.vState=new CDValue_String();
      o.vState.set(strState);
         
      
      String strZip;
      strZip=rset.getString("Zip");
      
      o.vZip=new CDValue_String();
      o.vZip.set(strZip);
         
      
      String strCounty;
      strCounty=rset.getString("County");
      
      o.vCounty=new CDValue_String();
      o.vCounty.set(strCounty);
         
      
      String strCountry;
      strCountry=rset.getString("Country");
      
      o.vCountry=new CDValue_String();
      o.vCountry.set(strCountry);
         
      
      String strAccount;
      strAccount=rset.getString("Account");
      
      o.vAccount=new CDValue_String();
      o.vAccount.set(strAccount);
         
      
   }
   /**
    * The query text is run unchanged, so it must select columns with the names setObject reads,
    * such as the factory's select list.
    */
   public ArrayList<MFGF_QUOTE_SPECIFIER> loadObjects(ICDContext cdcontext,String strQuery) throws Exception {
      Statement stmt=getConnection(cdcontext).createStatement();
      ResultSet rset=stmt.executeQuery(strQuery);
      ArrayList<MFGF_QUOTE_SPECIFIER> al = loadObjects(rset,cdcontext);
      rset.close();
      stmt.close();
      return al;
   }
   /**
    * Reads from the cursor's current position to the end, one object per row; an empty result set
    * gives an empty list, never null.
    */
   public ArrayList<MFGF_QUOTE_SPECIFIER> loadObjects(ResultSet rset,ICDContext cdcontext) throws Exception {
      ArrayList<MFGF_QUOTE_SPECIFIER> al = new ArrayList<MFGF_QUOTE_SPECIFIER>();
      while (rset.next()) {
         al.add(loadObject(rset,cdcontext));
         
      }
      return al;
   }
   /**
    * Only the first row is used and any further rows are ignored; with no rows the method returns
    * null.
    */
   public MFGF_QUOTE_SPECIFIER loadObject(ICDContext cdcontext,String strQuery) throws Exception {
      MFGF_QUOTE_SPECIFIER o=null;
      Statement stmt=getConnection(cdcontext).createStatement();
      ResultSet rset=stmt.executeQuery(strQuery);
      if (rset.next()) {
         o=loadObject(rset,cdcontext);
      } 
      rset.close();
      stmt.close();
      return o;
   }
   // Reads a single column of the given row straight from the table; only integer fields are supported
   public CDValue getColumn(ICDContext cdcontext,ICDObject oTableRowRow,int nField) throws Exception {
      Connection conn=getConnection(cdcontext);
      Quote qr=Quote.getInstance(conn);
      
      CDValue v=null;
      CDValue_Integer vV;
      // The cast fails with ClassCastException unless the row object is a _MFGF_QUOTE_SPECIFIER.
      _MFGF_QUOTE_SPECIFIER d=(_MFGF_QUOTE_SPECIFIER)oTableRowRow;
      // The column name comes from getNameByIndex and is placed into the SQL unquoted, while the
      // key values are matched as in delete.
      String strQuery=" SELECT "+d.getNameByIndex(nField)+" FROM "+getTableName()+" WHERE "+
         "REPQuoteDBID"+" = "+qr.quote(d.strKeyREPQuoteDBID)+
         " AND "+"REPQuoteID"+" = "+d.nKeyREPQuoteID+
         " AND "+"SequenceID"+" = "+d.nKeySequenceID;
      
      Statement stmt=getConnection(cdcontext).createStatement();
      ResultSet rset=stmt.executeQuery(strQuery);
      // When no row matches, the type is never checked and null is returned.
      if (rset.next()) {
         
         switch (d.getFieldType(nField)) {
         case 1:
            vV=new CDValue_Integer();
            vV.set(rset.getInt(1));
            // The value was just read from the database, so it is marked not dirty and would not
            // be written back by update.
            vV.setDirty(false);
            v=vV;
            break;
         default:
            throw new UnsupportedOperationException("bad type for getColumn()");
         }
      }
      rset.close();
      stmt.close();
      return v;
   }
   
}
