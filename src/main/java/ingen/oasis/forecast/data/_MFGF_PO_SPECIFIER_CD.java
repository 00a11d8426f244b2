/*
 * Maps rows of the MFGF_PO_SPECIFIER table to objects and back through an ICDContext. Reads fill
 * objects from a Result. Writes turn an object's values into DML statements that the context runs.
 * Every write calls the listener registry's pre hook, runs its statement, and then calls the
 * matching did hook. Rows are found by the object's stored key fields, while the values written
 * come from its per-column value holders. Column names, keys and the table name come from the
 * factory singleton, so its lists must use the same names as the literals written here.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;

import norian.cd.CDRelational;
import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;

/**
 * loadObject and setObject work on MFGF_PO_SPECIFIER, while the write methods and getColumn take
 * the base _MFGF_PO_SPECIFIER.
 */
public class _MFGF_PO_SPECIFIER_CD extends CDRelational<_MFGF_PO_SPECIFIER> {

    public void createTable(ICDContext cdcontext)
      throws Exception {

       // The DDL script is looked up relative to this class, so it must sit in the same package on
       // the classpath.
       cdcontext.runSQL(this.getClass().getResourceAsStream("MFGF_PO_SPECIFIER.sql"));
    }

    public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease)
      throws Exception {

       MFGF_PO_SPECIFIER_Factory f = MFGF_PO_SPECIFIER_Factory.getInstance();
       String strCodeVersionRelease = f.getVersionRelease();

       // This is plain case-insensitive string order, not numeric order. A code version of "2.10"
       // against a stored "2.9" compares as smaller, because '1' sorts before '9', so no upgrade
       // is run.
       int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
       // A code version that is equal or older leaves the table alone. Only a strictly greater
       // code version goes on to upgradeTable.
       if ((nCompare < 0) || (nCompare == 0)) {
          return;
       }

       upgradeTable(cdcontext, strDBVersionRelease);
    }

    public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease)
      throws Exception {

       throw new UnsupportedOperationException("Not supported yet.");
    }

   public String getSelectList() {
       // Same columns in the same order as the Select built in getColumn, so positions in either
       // list line up.
       return "REPPODBID, REPPOID, SequenceID, Role, Name, Line1, Line2, City, State, Zip, County, Country, Account";
   }

   public String[] getColumns() {
       return MFGF_PO_SPECIFIER_Factory.getInstance().getColumns();
   }

   public String[] getKeys() {
       return MFGF_PO_SPECIFIER_Factory.getInstance().getKeys();
   }

   public String getTableName() {
       return MFGF_PO_SPECIFIER_Factory.getInstance().getTableName();
   }

   /**
    * Deletes the row matching the object's stored key fields (strKeyREPPODBID, nKeyREPPOID,
    * nKeySequenceID), not its editable value holders. It returns the count the context reports. If
    * the delete throws, didDelete is never reached, so listeners see the pre hook without its did
    * hook.
    */
   @Override
   public int delete(ICDContext cdcontext, _MFGF_PO_SPECIFIER o)
     throws Exception {

       // do any listener work first
       DataStoreListenerRegistry.getInstance().preDelete(cdcontext
         , this, o);


       DML dml = new DML();
       dml.setTargetTable(this.getTableName());

       // All three key columns together single out one row. Leaving one out would widen the delete
       // to every row sharing the other two.
       dml.addEQValue("REPPODBID", o.strKeyREPPODBID);
       dml.addEQValue("REPPOID", o.nKeyREPPOID);
       dml.addEQValue("SequenceID", o.nKeySequenceID);

       int nCount = cdcontext.delete(dml);


       // let listeners know the work is done
       DataStoreListenerRegistry.getInstance().didDelete(cdcontext
         , this, o);

       
       return nCount;
   }

   /**
    * Writes every column whose value holder exists, dirty or not. A null holder leaves that column
    * out of the statement entirely, so the database supplies its value. The method returns 1
    * instead of a count from the context.
    */
   @Override
   public int insert(ICDContext cdcontext, _MFGF_PO_SPECIFIER o)
     throws Exception {

       // do any listener work first
       DataStoreListenerRegistry.getInstance().preInsert(cdcontext
         , this, o);

       DML dml = new DML();
       
       dml.setTargetTable(this.getTableName());

       if (o.vREPPODBID != null) { dml.addAssignment("REPPODBID", o.vREPPODBID.get()); }
       if (o.vREPPOID != null) { dml.addAssignment("REPPOID", o.vREPPOID.get()); }
       if (o.vSequenceID != null) { dml.addAssignment("SequenceID", o.vSequenceID.get()); }
       if (o.vRole != null) { dml.addAssignment("Role", o.vRole.get()); }
       if (o.vName != null) { dml.addAssignment("Name", o.vName.get()); }
       if (o.vLine1 != null) { dml.addAssignment("Line1", o.vLine1.get()); }
       if (o.vLine2 != null) { dml.addAssignment("Line2", o.vLine2.get()); }
       if (o.vCity != null) { dml.addAssignment("City", o.vCity.get()); }
       if (o.vState != null) { dml.addAssignment("State", o.vState.get()); }
       if (o.vZip != null) { dml.addAssignment("Zip", o.vZip.get()); }
       if (o.vCounty != null) { dml.addAssignment("County", o.vCounty.get()); }
       if (o.vCountry != null) { dml.addAssignment("Country", o.vCountry.get()); }
       if (o.vAccount != null) { dml.addAssignment("Account", o.vAccount.get()); }

       cdcontext.insert(dml);

       // Reached only after the insert succeeds. If the insert throws, the object is never marked
       // in step and didInsert is skipped.
       o.setUpdateGood();
       
       // let listeners know the work is done
       DataStoreListenerRegistry.getInstance().didInsert(cdcontext
         , this, o);

              
       return 1;
   }

   /**
    * Finds the row by the stored key fields and assigns only holders that exist and are dirty.
    * Because the filter uses the stored key rather than the key value holders, a changed key value
    * is written into the row found under the old key. Returns the context's count of updated rows.
    */
   @Override
   public int update(ICDContext cdcontext, _MFGF_PO_SPECIFIER o)
     throws Exception {

       // do any listener work first
       DataStoreListenerRegistry.getInstance().preUpdate(cdcontext
         , this, o);

       DML dml = new DML();
       
       dml.setTargetTable(this.getTableName());

       dml.addEQValue("REPPODBID", o.strKeyREPPODBID);
       dml.addEQValue("REPPOID", o.nKeyREPPOID);
       dml.addEQValue("SequenceID", o.nKeySequenceID);

       if ((o.vREPPODBID != null) && (o.vREPPODBID.isDirty())) {
          dml.addAssignment("REPPODBID", o.vREPPODBID.get());
       }
       if ((o.vREPPOID != null) && (o.vREPPOID.isDirty())) {
          dml.addAssignment("REPPOID", o.vREPPOID.get());
       }
       if ((o.vSequenceID != null) && (o.vSequenceID.isDirty())) {
          dml.addAssignment("SequenceID", o.vSequenceID.get());
       }
       if ((o.vRole != null) && (o.vRole.isDirty())) {
          dml.addAssignment("Role", o.vRole.get());
       }
       if ((o.vName != null) && (o.vName.isDirty())) {
          dml.addAssignment("Name", o.vName.get());
       }
       if ((o.vLine1 != null) && (o.vLine1.isDirty())) {
          dml.addAssignment("Line1", o.vLine1.get());
       }
       if ((o.vLine2 != null) && (o.vLine2.isDirty())) {
          dml.addAssignment("Line2", o.vLine2.get());
       }
       if ((o.vCity != null) && (o.vCity.isDirty())) {
          dml.addAssignment("City", o.vCity.get());
       }
       if ((o.vState != null) && (o.vState.isDirty())) {
          dml.addAssignment("State", o.vState.get());
       }
       if ((o.vZip != null) && (o.vZip.isDirty())) {
          dml.addAssignment("Zip", o.vZip.get());
       }
       if ((o.vCounty != null) && (o.vCounty.isDirty())) {
          dml.addAssignment("County", o.vCounty.get());
       }
       if ((o.vCountry != null) && (o.vCountry.isDirty())) {
          dml.addAssignment("Country", o.vCountry.get());
       }
       if ((o.vAccount != null) && (o.vAccount.isDirty())) {
          dml.addAssignment("Account", o.vAccount.get());
       }


       // As with insert, the object is marked in step once the statement has run.
       int nCount = cdcontext.update(dml);
       o.setUpdateGood();
      
       // let listeners know the work is done
       DataStoreListenerRegistry.getInstance().didUpdate(cdcontext
         , this, o);

       
       return nCount;
   }

    /**
     * Builds one object from the row the Result is currently on. It does not advance the cursor,
     * so the caller must already have called next(), as loadObjects does. The object is marked in
     * step after its fields are filled, so it reflects the row just read.
     */
    public MFGF_PO_SPECIFIER loadObject(Result c, ICDContext cdcontext)
      throws Exception {

       MFGF_PO_SPECIFIER o = MFGF_PO_SPECIFIER_Factory.getInstance().newObject(this, cdcontext);
       
       this.setObject(c, o);
       o.setUpdateGood();

       return o;
    }

    /**
     * Copies each column the Result carries into a new value holder on the object. A column whose
     * index is not positive is skipped. So a Result that selects only some columns leaves the
     * object's other holders as they were.
     */
    public void setObject(Result c, MFGF_PO_SPECIFIER o)
      throws Exception {

       int nColumn;
       
       nColumn = c.getColumnIndex("REPPODBID");
       if (nColumn > 0) {
          String strREPPODBID = c.getStringValue(nColumn);
          o.vREPPODBID = new CDValue_String();
          o.vREPPODBID.set(strREPPODBID);
       }
       nColumn = c.getColumnIndex("REPPOID");
       if (nColumn > 0) {
          int nREPPOID = c.getIntegerValue(nColumn);
          o.vREPPOID = new CDValue_Integer();
          o.vREPPOID.set(nREPPOID);
       }
       nColumn = c.getColumnIndex("SequenceID");
       if (nColumn > 0) {
          int nSequenceID = c.getIntegerValue(nColumn);
          o.vSequenceID = new CDValue_Integer();
          o.vSequenceID.set(nSequenceID);
       }
       nColumn = c.getColumnIndex("Role");
       if (nColumn > 0) {
          String strRole = c.getStringValue(nColumn);
          o.vRole = new CDValue_String();
          o.vRole.set(strRole);
       }
       nColumn = c.getColumnIndex("Name");
       if (nColumn > 0) {
          String strName = c.getStringValue(nColumn);
          o.vName = new CDValue_String();
          o.vName.set(strName);
       }
       nColumn = c.getColumnIndex("Line1");
       if (nColumn > 0) {
          String strLine1 = c.getStringValue(nColumn);
          o.vLine1 = new CDValue_String();
          o.vLine1.set(strLine1);
       }
       nColumn = c.getColumnIndex("Line2");
       if (nColumn > 0) {
          String strLine2 = c.getStringValue(nColumn);
          o.vLine2 = new CDValue_String();
          o.vLine2.set(strLine2);
       }
       nColumn = c.getColumnIndex("City");
       if (nColumn > 0) {
          String strCity = c.getStringValue(nColumn);
          o.vCity = new CDValue_String();
          o.vCity.set(strCity);
       }
       nColumn = c.getColumnIndex("State");
       if (nColumn > 0) {
          String strState = c.getStringValue(nColumn);
          o.vState = new CDValue_String();
          o.vState.set(strState);
       }
       nColumn = c.getColumnIndex("Zip");
       if (nColumn > 0) {
          String strZip = c.getStringValue(nColumn);
          o.vZip = new CDValue_String();
          o.vZip.set(strZip);
       }
       nColumn = c.getColumnIndex("County");
       if (nColumn > 0) {
          String strCounty = c.getStringValue(nColumn);
          o.vCounty = new CDValue_String();
          o.vCounty.set(strCounty);
       }
       nColumn = c.getColumnIndex("Country");
       if (nColumn > 0) {
          String strCountry = c.getStringValue(nColumn);
          o.vCountry = new CDValue_String();
          o.vCountry.set(strCountry);
       }
       nColumn = c.getColumnIndex("Account");
       if (nColumn > 0) {
          String strAccount = c.getStringValue(nColumn);
          o.vAccount = new CDValue_String();
          o.vAccount.set(strAccount);
       }
    }

    /**
     * Reads the Result to its end, producing one object per row. An empty Result gives an empty
     * list. The Result is not closed here.
     */
    public ArrayList<MFGF_PO_SPECIFIER> loadObjects(Result c, ICDContext cdcontext)
      throws Exception {

       ArrayList<MFGF_PO_SPECIFIER> al = new ArrayList<MFGF_PO_SPECIFIER>();
       while (c.next()) {
          al.add(this.loadObject(c, cdcontext));
       }

       return al;
    }

    /**
     * Fetches one field fresh from the database: it selects the whole row by the object's stored
     * key, then reads only column nField + 1. nField is a zero-based position in the Select's
     * column order. For example, nField 3 reads result column 4, Role, as a string when
     * getFieldType(3) returns 2.
     */
    public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField)
       throws Exception {

       Object o = null;
    
       _MFGF_PO_SPECIFIER d = (_MFGF_PO_SPECIFIER) oTableRowRow;

       
       Select query = new Select();
       
       query.addTable(this.getTableName());
       
       String[] strs = new String[3];
       query.addEQValue("REPPODBID", d.strKeyREPPODBID);
       query.addEQValue("REPPOID", d.nKeyREPPOID);
       query.addEQValue("SequenceID", d.nKeySequenceID);

       query.addColumn("REPPODBID");
       query.addColumn("REPPOID");
       query.addColumn("SequenceID");
       query.addColumn("Role");
       query.addColumn("Name");
       query.addColumn("Line1");
       query.addColumn("Line2");
       query.addColumn("City");
       query.addColumn("State");
       query.addColumn("Zip");
       query.addColumn("County");
       query.addColumn("Country");
       query.addColumn("Account");


       
       Result res = cdcontext.execute(query);
        
       // With no matching row the switch is skipped, o stays null, and the method returns null.
       if (res.next()) {
          // 1 = integer field, 2 = string field
          switch (d.getFieldType(nField)) {
             case 1: {
                CDValue_Integer vV = new CDValue_Integer();
                vV.set(res.getIntegerValue(nField + 1));
                o = vV;
                break;
             }

             case 2: {
                CDValue_String vV = new CDValue_String();
                vV.set(res.getStringValue(nField + 1));
                o = vV;
                break;
             }

             default:
                throw new UnsupportedOperationException("bad type for getColumn()"); 
          }
       }

       // Closed on both the found and the not-found path before returning.
       res.close();
       
       return (CDValue) o;
    }
}
