/*
 * Stores and loads quote-line rows over JDBC by building SQL text for delete, insert, update and
 * select, and turns result rows back into MFGF_QUOTE_LINE objects. The table name, columns, keys,
 * select list and code version come from the MFGF_QUOTE_LINE_Factory singleton. A row is found by
 * three key fields held on the object (strKeyREPQuoteDBID, nKeyREPQuoteID, nKeyLineNumber), which
 * are separate from the v-prefixed value fields that carry the column data. String values pass
 * through the Quote instance made for the connection, while integer values are appended as they
 * are. Each write calls the DataStoreListenerRegistry pre-hook before its SQL and the did-hook
 * after it.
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

//------------------------------------------------------------------------------
public class _MFGF_QUOTE_LINE_Jdbc extends CDJdbc<_MFGF_QUOTE_LINE>
{
  /**
   * The script is looked up beside this class in its package and run as a whole on the context's
   * connection.
   */
  public void createTable(ICDContext cdcontext ) throws Exception {
    Jdbc.runSQL( this.getConnection(cdcontext),
      this.getClass().getResourceAsStream( "MFGF_QUOTE_LINE.sql" ));
  }
  
  public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease ) throws Exception {
    MFGF_QUOTE_LINE_Factory f = MFGF_QUOTE_LINE_Factory.getInstance();
    String strCodeVersionRelease = f.getVersionRelease();
    // only upgrade when the code has a newer version than the database.
    final int nCompare = strCodeVersionRelease.compareToIgnoreCase( strDBVersionRelease );
    if ( nCompare < 0 ) {
      // database is newer than the code; nothing to do
    } else if ( nCompare == 0 ) {
      // they have matching version.
    } else {
      // The database's version is passed on so the upgrade knows which release it starts from.
      upgradeTable( cdcontext, strDBVersionRelease );
    }
  }

  public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease ) throws Exception {
    throw new UnsupportedOperationException( "Not supported yet." );
  }

  /**
   * These four accessors hold no state of their own and forward to the factory singleton.
   */
  public String getSelectList() {
    return MFGF_QUOTE_LINE_Factory.getInstance().getSelectList();
  }

  public String [] getColumns() {
    return MFGF_QUOTE_LINE_Factory.getInstance().getColumns();
  }
  
  public String [] getKeys() {
    return MFGF_QUOTE_LINE_Factory.getInstance().getKeys();
  }
  
  public String getTableName() {
    return MFGF_QUOTE_LINE_Factory.getInstance().getTableName();
  }
  
  //----------------------------------------------------------------------------
  @Override
  public int delete(ICDContext cdcontext, _MFGF_QUOTE_LINE o ) throws Exception {
    // Listeners are told before the SQL runs, while the row still exists. didDelete is reached
    // only if executeUpdate returns without throwing.
    DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);

    Connection conn = this.getConnection(cdcontext);
    Quote qr = Quote.getInstance(conn);
  
    // The WHERE clause uses the key fields rather than the v-prefixed values, so in-memory edits
    // to vREPQuoteID or vLineNumber do not change which row is matched.
    final String strQuery =
      " DELETE FROM " + getTableName() +
      " WHERE REPQuoteDBID = " + qr.quote(o.strKeyREPQuoteDBID) +
        " AND REPQuoteID = " + o.nKeyREPQuoteID +
        " AND LineNumber = " + o.nKeyLineNumber;
    
    Statement stmt = this.getConnection(cdcontext).createStatement();
   
    // nCount is the number of rows removed. It is 0 when no row matches the key, and that is
    // returned without error.
    int nCount = stmt.executeUpdate( strQuery );
    stmt.close();
   
    DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);

    return nCount;
  }
  //----------------------------------------------------------------------------
  @Override
  public int insert(ICDContext cdcontext, _MFGF_QUOTE_LINE o ) throws Exception {
    DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);

    // bAddComma records whether a column has already been appended, so commas fall between entries
    // and never before the first. With only vLineNumber=5 and vQuantity=3 set, the lists become
    // "LineNumber,Quantity" and "5,3".
    boolean bAddComma = false;
    Connection conn = this.getConnection(cdcontext);
    Quote qr = Quote.getInstance(conn);
    StringBuilder sbColumns = new StringBuilder();
    StringBuilder sbValues = new StringBuilder();
    
    // A null CDValue field is left out of both lists entirely rather than written as SQL NULL.
    // Each of the eleven blocks below follows the same pattern.
    if ( o.vREPQuoteDBID != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("REPQuoteDBID");
      sbValues.append(qr.quote(o.vREPQuoteDBID.get()));
    }
    if ( o.vREPQuoteID != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("REPQuoteID");
      // Integer columns are appended as raw numbers, while string columns such as REPQuoteDBID go
      // through qr.quote.
      sbValues.append(o.vREPQuoteID.get());
    }
    if ( o.vLineNumber != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("LineNumber");
      sbValues.append(o.vLineNumber.get());
    }
    if ( o.vQuoteLineCode != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("QuoteLineCode");
      sbValues.append(qr.quote(o.vQuoteLineCode.get()));
    }
    if ( o.vLineUID != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("LineUID");
      sbValues.append(o.vLineUID.get());
    }
    if ( o.vQuantity != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("Quantity");
      sbValues.append(o.vQuantity.get());
    }
    if ( o.vFixtureType != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("FixtureType");
      sbValues.append(qr.quote(o.vFixtureType.get()));
    }
    if ( o.vManufacturerID != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("ManufacturerID");
      sbValues.append(qr.quote(o.vManufacturerID.get()));
    }
    if ( o.vCatalogNumber != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("CatalogNumber");
      sbValues.append(qr.quote(o.vCatalogNumber.get()));
    }
    if ( o.vUnitQuantityCount != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("UnitQuantityCount");
      sbValues.append(o.vUnitQuantityCount.get());
    }
    if ( o.vPartQuantity != null ) {
      if ( bAddComma ) { sbColumns.append(','); sbValues.append(','); }
      bAddComma = true;
      sbColumns.append("PartQuantity");
      sbValues.append(qr.quote(o.vPartQuantity.get()));
    }
    
    // The columns and values are joined into one statement. If every field is null, the text is
    // "INSERT INTO <table>()VALUES()", and it is still sent.
    StringBuilder sb = new StringBuilder();
    sb.append("INSERT INTO ");
    sb.append(getTableName());
    sb.append('(');
    sb.append(sbColumns);
    sb.append(")VALUES(");
    sb.append(sbValues);
    sb.append(')');
        
    final String strQuery = sb.toString();
    
    Statement stmt = conn.createStatement();
    
    int nCount = stmt.executeUpdate( strQuery );
    stmt.close();
    
    // The object is marked only when at least one row was written.
    if ( nCount > 0 ) {
      o.setUpdateGood();
    }
    
    // didInsert fires whatever the count, including 0.
    DataStoreListenerRegistry.getInstance().didInsert( cdcontext, this, o );

    return nCount;
  }
  //----------------------------------------------------------------------------
  @Override
  public int update( ICDContext cdcontext, _MFGF_QUOTE_LINE o ) throws Exception {
    DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);

    boolean bAddComma = false;
    Connection conn = this.getConnection(cdcontext);
    Quote qr = Quote.getInstance(conn);
    
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE ");
    sb.append(getTableName());
    sb.append(" SET ");
    // A field is written only when it is non-null and dirty, so clean fields keep their database
    // values.
    if ( o.vREPQuoteDBID != null && o.vREPQuoteDBID.isDirty()) {
      // Each SET pair ends with a space and the comma goes before the next pair. Dirty Quantity=7
      // and CatalogNumber give "SET Quantity = 7 ,CatalogNumber = <quoted value> ".
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("REPQuoteDBID");
      sb.append(" = ");
      sb.append(qr.quote(o.vREPQuoteDBID.get()));
      sb.append(" ");
    }
    if ( o.vREPQuoteID != null && o.vREPQuoteID.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("REPQuoteID");
      sb.append(" = ");
      sb.append(o.vREPQuoteID.get());
      sb.append(" ");
    }
    if ( o.vLineNumber != null && o.vLineNumber.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("LineNumber");
      sb.append(" = ");
      sb.append(o.vLineNumber.get());
      sb.append(" ");
    }
    if ( o.vQuoteLineCode != null && o.vQuoteLineCode.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("QuoteLineCode");
      sb.append(" = ");
      sb.append(qr.quote(o.vQuoteLineCode.get()));
      sb.append(" ");
    }
    if ( o.vLineUID != null && o.vLineUID.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("LineUID");
      sb.append(" = ");
      sb.append(o.vLineUID.get());
      sb.append(" ");
    }
    if ( o.vQuantity != null && o.vQuantity.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("Quantity");
      sb.append(" = ");
      sb.append(o.vQuantity.get());
      sb.append(" ");
    }
    if ( o.vFixtureType != null && o.vFixtureType.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("FixtureType");
      sb.append(" = ");
      sb.append(qr.quote(o.vFixtureType.get()));
      sb.append(" ");
    }
    if ( o.vManufacturerID != null && o.vManufacturerID.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("ManufacturerID");
      sb.append(" = ");
      sb.append(qr.quote(o.vManufacturerID.get()));
      sb.append(" ");
    }
    if ( o.vCatalogNumber != null && o.vCatalogNumber.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("CatalogNumber");
      sb.append(" = ");
      sb.append(qr.quote(o.vCatalogNumber.get()));
      sb.append(" ");
    }
    if ( o.vUnitQuantityCount != null && o.vUnitQuantityCount.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("UnitQuantityCount");
      sb.append(" = ");
      sb.append(o.vUnitQuantityCount.get());
      sb.append(" ");
    }
    if ( o.vPartQuantity != null && o.vPartQuantity.isDirty()) {
      if ( bAddComma ) { sb.append(',');}
      bAddComma = true;
      sb.append("PartQuantity");
      sb.append(" = ");
      sb.append(qr.quote(o.vPartQuantity.get()));
      sb.append(" ");
    }
    
    // The row is located by the key fields. If a key column such as vLineNumber is dirty, SET
    // writes the new value while WHERE still matches nKeyLineNumber, which moves the row to a new
    // key.
    sb.append(" WHERE ");
    sb.append("REPQuoteDBID");
    sb.append(" = ");
    sb.append(qr.quote(o.strKeyREPQuoteDBID));
    sb.append(" AND ");
    sb.append("REPQuoteID");
    sb.append(" = ");
    sb.append(o.nKeyREPQuoteID);
    sb.append(" AND ");
    sb.append("LineNumber");
    sb.append(" = ");
    sb.append(o.nKeyLineNumber);
    
    final String strQuery = sb.toString();
    int nCount = 0;
    // bAddComma also means "at least one column is dirty". When nothing is dirty, no SQL is sent,
    // nCount stays 0, setUpdateGood is skipped, and didUpdate still fires.
    if ( bAddComma ) {
      Statement stmt = conn.createStatement();
      nCount = stmt.executeUpdate( strQuery );
      stmt.close();
    }

    if ( nCount > 0 ) {
      o.setUpdateGood();
    }
    
    DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
    
    return nCount;
  }
  //----------------------------------------------------------------------------
  public MFGF_QUOTE_LINE loadObject(ResultSet rset, ICDContext cdcontext ) throws Exception{
    // The object is created through the factory, bound to this store and context, and then filled
    // from the current row. It then gets setUpdateGood, the same call insert and update make after
    // a successful write.
    MFGF_QUOTE_LINE o = MFGF_QUOTE_LINE_Factory.getInstance().newObject(this, cdcontext);
    setObject(rset,o);
    o.setUpdateGood();
    return o;
  }
  //----------------------------------------------------------------------------
  public void setObject(ResultSet rset,MFGF_QUOTE_LINE o) throws Exception{
    // "REPQuoteDBID"
    final String strREPQuoteDBID = rset.getString("REPQuoteDBID");
    // Every column is read by name, so the result set must contain all eleven names or
    // getString/getInt throws. Each field gets a fresh CDValue in place of any earlier one.
    o.vREPQuoteDBID = new CDValue_String();
    o.vREPQuoteDBID.set(strREPQuoteDBID);
    // "REPQuoteID"
    final int nREPQuoteID = rset.getInt("REPQuoteID");
    // JDBC getInt returns 0 for SQL NULL, so a NULL integer column loads as 0, whereas getString
    // returns null for a NULL string column.
    o.vREPQuoteID = new CDValue_Integer();
    o.vREPQuoteID.set(nREPQuoteID);
    // "LineNumber"
    final int nLineNumber = rset.getInt("LineNumber");
    o.vLineNumber = new CDValue_Integer();
    o.vLineNumber.set(nLineNumber);
    // "QuoteLineCode"
    final String strQuoteLineCode = rset.getString("QuoteLineCode");
    o.vQuoteLineCode = new CDValue_String();
    o.vQuoteLineCode.set(strQuoteLineCode);
    // "LineUID"
    final int nLineUID = rset.getInt("LineUID");
    o.vLineUID = new CDValue_Integer();
    o.vLineUID.set(nLineUID);
    // "Quantity"
    final int nQuantity = rset.getInt("Quantity");
    o.vQuantity = new CDValue_Integer();
    o.vQuantity.set(nQuantity);
    // "FixtureType"
    final String strFixtureType = rset.getString("FixtureType");
    o.vFixtureType = new CDValue_String();
    o.vFixtureType.set(strFixtureType);
    // "ManufacturerID"
    final String strManufacturerID = rset.getString("ManufacturerID");
    o.vManufacturerID = new CDValue_String();
    o.vManufacturerID.set(strManufacturerID);
    // "CatalogNumber"
    final String strCatalogNumber = rset.getString("CatalogNumber");
    o.vCatalogNumber = new CDValue_String();
    o.vCatalogNumber.set(strCatalogNumber);
    // "UnitQuantityCount"
    final int nUnitQuantityCount = rset.getInt("UnitQuantityCount");
    o.vUnitQuantityCount = new CDValue_Integer();
    o.vUnitQuantityCount.set(nUnitQuantityCount);
    // "PartQuantity"
    final String strPartQuantity = rset.getString("PartQuantity");
    o.vPartQuantity = new CDValue_String();
    o.vPartQuantity.set(strPartQuantity);
  }
  //----------------------------------------------------------------------------
  public ArrayList<MFGF_QUOTE_LINE> loadObjects(ICDContext cdcontext, String strQuery ) throws Exception {
    // Any query text is accepted, as long as its columns satisfy setObject. The result set and
    // statement are closed after all rows are read.
    Statement stmt = getConnection(cdcontext).createStatement();
    ResultSet rset = stmt.executeQuery(strQuery);
    ArrayList<MFGF_QUOTE_LINE> al = loadObjects(rset, cdcontext);
    rset.close();
    stmt.close();
    return al;
  }
  //----------------------------------------------------------------------------
  public ArrayList<MFGF_QUOTE_LINE> loadObjects(ResultSet rset, ICDContext cdcontext ) throws Exception{
    ArrayList<MFGF_QUOTE_LINE> al = new ArrayList<>();
    // Each row becomes one object, in result order. An empty result yields an empty list, not
    // null.
    while (rset.next()){
      al.add(loadObject(rset, cdcontext));
    }
    return al;
  }
  //----------------------------------------------------------------------------
  public MFGF_QUOTE_LINE loadObject(ICDContext cdcontext, String strQuery ) throws Exception {
    // The result stays null when the query returns no rows. Only the first row is loaded and any
    // further rows are ignored.
    MFGF_QUOTE_LINE o = null;
    Statement stmt = getConnection(cdcontext).createStatement();
    ResultSet rset = stmt.executeQuery(strQuery);
  
    if ( rset.next()  ) {
      o = loadObject(rset, cdcontext); 
    }
    rset.close();
    stmt.close();

    return o;
  }
  //----------------------------------------------------------------------------
  public CDValue getColumn( ICDContext cdcontext, ICDObject oTableRowRow, int nField ) throws Exception {
    // Re-reads a single column for this row's key and returns it as a CDValue.
    Connection conn = this.getConnection(cdcontext);
    Quote qr = Quote.getInstance(conn);
  
    CDValue_Integer vReturn = null;
    // The cast requires the passed row to be a _MFGF_QUOTE_LINE, otherwise a ClassCastException is
    // thrown.
    _MFGF_QUOTE_LINE d = (_MFGF_QUOTE_LINE)oTableRowRow;
    // The selected column name comes from the row's getNameByIndex for nField, and the key fields
    // pick the row as in delete.
    final String strQuery =
      " SELECT " + d.getNameByIndex( nField ) +
      " FROM " + getTableName() +
      " WHERE REPQuoteDBID = " + qr.quote(d.strKeyREPQuoteDBID) +
        " AND REPQuoteID = " + d.nKeyREPQuoteID +
        " AND LineNumber = " + d.nKeyLineNumber;
    
    Statement stmt = this.getConnection(cdcontext).createStatement();
    ResultSet rset = stmt.executeQuery(strQuery);

    if ( rset.next() ) {
      // Only field type 1 is handled: it is read as an int and marked not dirty, since it mirrors
      // the database. Any other type throws. When no row matches, null is returned before the type
      // is checked.
      switch( d.getFieldType(nField)) {
        case 1:
          CDValue_Integer vV = new CDValue_Integer();
          vV.set( rset.getInt(1) );
          vV.setDirty(false);
          vReturn = vV;
          break;
        default:
          throw new UnsupportedOperationException( "bad type for getColumn()" );
      } // switch()
    }
    rset.close();
    stmt.close();

    return vReturn;
  }
  //----------------------------------------------------------------------------
}
