/*
 * Maps rows of the table named by MFGF_PO_SPECIFIER_Factory to MFGF_PO_SPECIFIER objects over
 * JDBC, building each SQL statement as text. The table name, columns and keys all come from the
 * factory singleton, and insert, update and delete each wrap their single statement between the
 * listener registry's pre and did callbacks. Reads run a caller's query, then loadObject asks the
 * factory for a new object and setObject copies every column of the current row into it. The row
 * that delete, update and getColumn act on is chosen by the object's three stored key fields, not
 * by its current column values.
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

/**
 * Data store for _MFGF_PO_SPECIFIER rows; it holds no state of its own and reaches the database
 * through the connection that CDJdbc supplies for each context.
 */
@SuppressWarnings("non-var-underscore")
public class _MFGF_PO_SPECIFIER_Jdbc extends CDJdbc<_MFGF_PO_SPECIFIER> {

    /**
     * Runs the SQL script MFGF_PO_SPECIFIER.sql, which getResourceAsStream looks up in this
     * class's package on the classpath.
     */
    public void createTable(ICDContext cdcontext) throws Exception {
        Jdbc.runSQL(getConnection(cdcontext), getClass().getResourceAsStream("MFGF_PO_SPECIFIER.sql"));
    }

    /**
     * Compares the factory's version string with the one recorded in the database and calls
     * upgradeTable only when the code's version sorts strictly after it; an equal or later
     * database version returns at once.
     */
    public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease) throws Exception {
        final MFGF_PO_SPECIFIER_Factory f = MFGF_PO_SPECIFIER_Factory.getInstance();
        final String strCodeVersionRelease = f.getVersionRelease();
        // The comparison goes character by character and ignores case rather than comparing
        // numbers; code "2.1" against database "2.0" gives a positive result and leads to
        // upgradeTable.
        int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
        if (nCompare < 0) {
            return;
        }
        if (nCompare == 0) {
            return;
        }
        upgradeTable(cdcontext, strDBVersionRelease);
    }
 
    public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * These four metadata getters fetch their values from the factory singleton on every call, so
     * this class and the factory always report the same table layout.
     */
    public String getSelectList() {
        return MFGF_PO_SPECIFIER_Factory.getInstance().getSelectList();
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
     * Builds the WHERE clause from all three key fields, quoting the string key through the
     * connection's Quote while the two integer keys go in as plain numbers. Returns the driver's
     * affected-row count, which is 0 when no row has that key.
     */
    @Override
    public int delete(ICDContext cdcontext, _MFGF_PO_SPECIFIER o) throws Exception {
        // preDelete runs before any SQL, while didDelete runs only after executeUpdate returns; an
        // exception from the statement propagates and skips didDelete.
        DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);
        final Connection conn = getConnection(cdcontext);
        final Quote qr = Quote.getInstance(conn);
        final String strQuery
                = " DELETE FROM " + getTableName()
                + " WHERE REPPODBID = " + qr.quote(o.strKeyREPPODBID)
                + " AND REPPOID = " + o.nKeyREPPOID
                + " AND SequenceID = " + o.nKeySequenceID
                ;
        final Statement stmt = getConnection(cdcontext).createStatement();
        final int nCount = stmt.executeUpdate(strQuery);
        stmt.close();
        DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
        return nCount;
    }

    /**
     * Writes one INSERT naming only the columns whose value holder is non-null, so a column whose
     * holder is null is left out and gets whatever the table gives it by default. Returns the
     * affected-row count and marks the object with setUpdateGood only when at least one row was
     * written.
     */
    @Override
    public int insert(ICDContext cdcontext, _MFGF_PO_SPECIFIER o) throws Exception {
        DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);
        // Stays false until the first column is added, so a comma goes in front of every column
        // after the first and never before the first one.
        boolean bAddComma = false;
        final Connection conn = getConnection(cdcontext);
        final Quote qr = Quote.getInstance(conn);
        final StringBuilder sbColumns = new StringBuilder();
        final StringBuilder sbValues = new StringBuilder();
        // The holder being non-null is the only test here; unlike update, insert does not check
        // isDirty, so every present holder is written.
        if (o.vREPPODBID != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("REPPODBID");
            // String columns pass through qr.quote for this connection, while the integer columns
            // REPPOID and SequenceID are appended as bare numbers.
            sbValues.append(qr.quote(o.vREPPODBID.get()));
        }
        if (o.vREPPOID != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("REPPOID");
            sbValues.append(o.vREPPOID.get());
        }
        if (o.vSequenceID != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("SequenceID");
            sbValues.append(o.vSequenceID.get());
        }
        if (o.vRole != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Role");
            sbValues.append(qr.quote(o.vRole.get()));
        }
        if (o.vName != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Name");
            sbValues.append(qr.quote(o.vName.get()));
        }
        if (o.vLine1 != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Line1");
            sbValues.append(qr.quote(o.vLine1.get()));
        }
        if (o.vLine2 != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Line2");
            sbValues.append(qr.quote(o.vLine2.get()));
        }
        if (o.vCity != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("City");
            sbValues.append(qr.quote(o.vCity.get()));
        }
        if (o.vState != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("State");
            sbValues.append(qr.quote(o.vState.get()));
        }
        if (o.vZip != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Zip");
            sbValues.append(qr.quote(o.vZip.get()));
        }
        if (o.vCounty != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("County");
            sbValues.append(qr.quote(o.vCounty.get()));
        }
        if (o.vCountry != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Country");
            sbValues.append(qr.quote(o.vCountry.get()));
        }
        if (o.vAccount != null) {
            if (bAddComma) {
                sbColumns.append(',');
                sbValues.append(',');
            }
            bAddComma = true;
            sbColumns.append("Account");
            sbValues.append(qr.quote(o.vAccount.get()));
        }
        // With only vREPPOID holding 5 and vName set, the text becomes "INSERT INTO " plus the
        // table name, then "(REPPOID,Name)VALUES(5," plus the quoted name and ")".
        final StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(getTableName());
        sb.append('(');
        sb.append(sbColumns);
        sb.append(")VALUES(");
        sb.append(sbValues);
        sb.append(')');
        final Statement stmt = conn.createStatement();
        final int nCount = stmt.executeUpdate(sb.toString());
        stmt.close();
        // setUpdateGood is called only on success, so a zero count leaves the object as it was
        // before the insert.
        if (nCount > 0) {
            o.setUpdateGood();
        }
        DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
        return nCount;
    }

    /**
     * Writes one UPDATE whose SET list holds only columns whose holder is non-null and dirty, and
     * finds the target row by the stored key fields. Returns the affected-row count, or 0 without
     * running any SQL when no column qualifies.
     */
    @Override
    public int update(ICDContext cdcontext, _MFGF_PO_SPECIFIER o) throws Exception {
        DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
        boolean bAddComma = false;
        final Connection conn = getConnection(cdcontext);
        final Quote qr = Quote.getInstance(conn);
        final StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ");
        // A holder that is present but not dirty is skipped, so unchanged columns are never
        // rewritten.
        if ((o.vREPPODBID != null) && o.vREPPODBID.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("REPPODBID");
            sb.append(" = ");
            sb.append(qr.quote(o.vREPPODBID.get()));
            sb.append(" ");
        }
        if ((o.vREPPOID != null) && o.vREPPOID.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("REPPOID");
            sb.append(" = ");
            sb.append(o.vREPPOID.get());
            sb.append(" ");
        }
        if ((o.vSequenceID != null) && o.vSequenceID.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("SequenceID");
            sb.append(" = ");
            sb.append(o.vSequenceID.get());
            sb.append(" ");
        }
        if ((o.vRole != null) && o.vRole.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Role");
            sb.append(" = ");
            sb.append(qr.quote(o.vRole.get()));
            sb.append(" ");
        }
        if ((o.vName != null) && o.vName.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Name");
            sb.append(" = ");
            sb.append(qr.quote(o.vName.get()));
            sb.append(" ");
        }
        if ((o.vLine1 != null) && o.vLine1.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Line1");
            sb.append(" = ");
            sb.append(qr.quote(o.vLine1.get()));
            sb.append(" ");
        }
        if ((o.vLine2 != null) && o.vLine2.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Line2");
            sb.append(" = ");
            sb.append(qr.quote(o.vLine2.get()));
            sb.append(" ");
        }
        if ((o.vCity != null) && o.vCity.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("City");
            sb.append(" = ");
            sb.append(qr.quote(o.vCity.get()));
            sb.append(" ");
        }
        if ((o.vState != null) && o.vState.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("State");
            sb.append(" = ");
            sb.append(qr.quote(o.vState.get()));
            sb.append(" ");
        }
        if ((o.vZip != null) && o.vZip.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Zip");
            sb.append(" = ");
            sb.append(qr.quote(o.vZip.get()));
            sb.append(" ");
        }
        if ((o.vCounty != null) && o.vCounty.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("County");
            sb.append(" = ");
            sb.append(qr.quote(o.vCounty.get()));
            sb.append(" ");
        }
        if ((o.vCountry != null) && o.vCountry.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Country");
            sb.append(" = ");
            sb.append(qr.quote(o.vCountry.get()));
            sb.append(" ");
        }
        if ((o.vAccount != null) && o.vAccount.isDirty()) {
            if (bAddComma) {
                sb.append(',');
            }
            bAddComma = true;
            sb.append("Account");
            sb.append(" = ");
            sb.append(qr.quote(o.vAccount.get()));
            sb.append(" ");
        }
        // The WHERE clause uses strKeyREPPODBID, nKeyREPPOID and nKeySequenceID rather than the v
        // fields, so a dirty key column is set to its new value on the row found by the stored
        // key; for example, REPPOID dirty at 7 with nKeyREPPOID 5 yields "SET REPPOID = 7 ...
        // WHERE ... REPPOID = 5".
        sb.append(" WHERE ");
            sb.append("REPPODBID");
            sb.append(" = ");
            sb.append(qr.quote(o.strKeyREPPODBID));
            sb.append(" AND ");
            sb.append("REPPOID");
            sb.append(" = ");
            sb.append(o.nKeyREPPOID);
            sb.append(" AND ");
            sb.append("SequenceID");
            sb.append(" = ");
            sb.append(o.nKeySequenceID);
        int nCount = 0;
        // bAddComma is true only if at least one SET entry was appended; with none, the text would
        // be "SET  WHERE", so no statement is run and nCount stays 0.
        if (bAddComma) {
            final Statement stmt = conn.createStatement();
            nCount = stmt.executeUpdate(sb.toString());
            stmt.close();
        }
        // A result of 0 rows, meaning no value was written or the key matched nothing, leaves the
        // object unmarked.
        if (nCount > 0) {
            o.setUpdateGood();
        }
        DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
        return nCount;
    }

    /**
     * Creates the object through the factory, bound to this store and context, fills it from the
     * current row, and then marks it with setUpdateGood. The caller must already have moved rset
     * onto a row.
     */
    public MFGF_PO_SPECIFIER loadObject(ResultSet rset, ICDContext cdcontext) throws Exception {
        final MFGF_PO_SPECIFIER o = MFGF_PO_SPECIFIER_Factory.getInstance().newObject(this, cdcontext);
        setObject(rset, o);
        o.setUpdateGood();
        return o;
    }

    /**
     * Replaces every value holder with a new one built from the row's column of the same name; the
     * result set must contain all thirteen named columns, or the lookup of a missing one fails.
     */
    public void setObject(ResultSet rset, MFGF_PO_SPECIFIER o) throws Exception {
        final String strREPPODBID = rset.getString("REPPODBID");
        o.vREPPODBID = new CDValue_String();
        o.vREPPODBID.set(strREPPODBID);
        // getInt returns 0 for an SQL NULL, so a null REPPOID or SequenceID loads as 0, while the
        // string columns load as null.
        final int nREPPOID = rset.getInt("REPPOID");
        o.vREPPOID = new CDValue_Integer();
        o.vREPPOID.set(nREPPOID);
        final int nSequenceID = rset.getInt("SequenceID");
        o.vSequenceID = new CDValue_Integer();
        o.vSequenceID.set(nSequenceID);
        final String strRole = rset.getString("Role");
        o.vRole = new CDValue_String();
        o.vRole.set(strRole);
        final String strName = rset.getString("Name");
        o.vName = new CDValue_String();
        o.vName.set(strName);
        final String strLine1 = rset.getString("Line1");
        o.vLine1 = new CDValue_String();
        o.vLine1.set(strLine1);
        final String strLine2 = rset.getString("Line2");
        o.vLine2 = new CDValue_String();
        o.vLine2.set(strLine2);
        final String strCity = rset.getString("City");
        o.vCity = new CDValue_String();
        o.vCity.set(strCity);
        final String strState = rset.getString("State");
        o.vState = new CDValue_String();
        o.vState.set(strState);
        final String strZip = rset.getString("Zip");
        o.vZip = new CDValue_String();
        o.vZip.set(strZip);
        final String strCounty = rset.getString("County");
        o.vCounty = new CDValue_String();
        o.vCounty.set(strCounty);
        final String strCountry = rset.getString("Country");
        o.vCountry = new CDValue_String();
        o.vCountry.set(strCountry);
        final String strAccount = rset.getString("Account");
        o.vAccount = new CDValue_String();
        o.vAccount.set(strAccount);

    }

    /**
     * Runs the caller's complete SELECT text as given, converts every row, and closes the result
     * set and statement once the list is built.
     */
    public ArrayList<MFGF_PO_SPECIFIER> loadObjects(ICDContext cdcontext, String strQuery) throws Exception {
        final Statement stmt = getConnection(cdcontext).createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);
        final ArrayList<MFGF_PO_SPECIFIER> al = loadObjects(rset, cdcontext);
        rset.close();
        stmt.close();
        return al;
    }

    /**
     * Reads from the cursor's current position to the end and keeps the row order the query
     * produced; an empty result gives an empty list, never null.
     */
    public ArrayList<MFGF_PO_SPECIFIER> loadObjects(ResultSet rset, ICDContext cdcontext) throws Exception {
        final ArrayList<MFGF_PO_SPECIFIER> al = new ArrayList<MFGF_PO_SPECIFIER>();
        while (rset.next()) {
            al.add(loadObject(rset, cdcontext));
        }
        return al;
    }

    /**
     * Converts only the first row and ignores any others; returns null when the query yields no
     * rows.
     */
    public MFGF_PO_SPECIFIER loadObject(ICDContext cdcontext, String strQuery) throws Exception {
        MFGF_PO_SPECIFIER o =  null;
        final Statement stmt = getConnection(cdcontext).createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);
        if (rset.next()) {
            o = loadObject(rset, cdcontext);
        }
        rset.close();
        stmt.close();
        return o;
    }

    /**
     * Reads one column, picked by nField through getNameByIndex, from the row matching the
     * object's stored keys. Returns null when no row matches, and throws
     * UnsupportedOperationException for any field whose type code is not 1.
     */
    @Override
    public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField) throws Exception {
        final Connection conn = getConnection(cdcontext);
        final Quote qr = Quote.getInstance(conn);
        CDValue_Integer vV = null;
        final _MFGF_PO_SPECIFIER d = (_MFGF_PO_SPECIFIER)oTableRowRow;
        final String strQuery
                = " SELECT " + d.getNameByIndex(nField)
                + " FROM " + getTableName()
                + " WHERE REPPODBID = " + qr.quote(d.strKeyREPPODBID)
                + " AND REPPOID = " + d.nKeyREPPOID
                + " AND SequenceID = " + d.nKeySequenceID
                ;
        final Statement stmt = getConnection(cdcontext).createStatement();
        ResultSet rset = stmt.executeQuery(strQuery);
        if (rset.next()) {
            // Only type code 1 has a case, and it reads the value with getInt from the first and
            // only selected column.
            switch (d.getFieldType(nField)) {
                // integer field type
                case 1: {
                    final CDValue_Integer vV2 = new CDValue_Integer();
                    vV2.set(rset.getInt(1));
                    // Cleared so the fetched value counts as unchanged, which keeps update from
                    // writing it back unless it is set again.
                    vV2.setDirty(false);
                    vV = vV2;
                    break;
                }
                default:{
                    throw new UnsupportedOperationException("bad type for getColumn()");
                }
            }
        }
        rset.close();
        stmt.close();
        // vV stays null when rset.next() found no row, so callers must handle null as "no row with
        // this key".
        return vV;
    }
}
