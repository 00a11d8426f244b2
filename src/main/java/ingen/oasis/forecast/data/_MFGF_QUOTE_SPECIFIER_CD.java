/*
 * Persists quote-specifier rows of one relational table, keyed by a string database id, an integer
 * quote id and an integer sequence id, and rebuilds objects from query results. Writes build a DML
 * whose equality conditions come from the key stored in the object and whose assignments come from
 * its non-null CDValue fields. Each insert, update and delete is bracketed by the listener
 * registry's pre and did callbacks. Reads go from loadObjects to loadObject for each row, then to
 * setObject, which copies columns into fresh CDValue holders. Table name, columns and keys come
 * from the factory singleton.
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

public class _MFGF_QUOTE_SPECIFIER_CD
extends CDRelational<_MFGF_QUOTE_SPECIFIER>
{
/** Initialize a new instance. */
    public _MFGF_QUOTE_SPECIFIER_CD()
    {
    }

    /**
     * Runs the DDL script stored as a classpath resource beside this class; the name has no
     * leading slash, so it is resolved relative to this class's package.
     */
    @Override
/**
 * Create the table in the database.
 */
    public void createTable(ICDContext cdcontext)
    throws Exception
    {
        cdcontext.runSQL(getClass().getResourceAsStream("MFGF_QUOTE_SPECIFIER.sql"));
    }

    @Override
/**
 * Test the version of the database to see if an upgrade is needed.
 */
    public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease)
    throws Exception
    {
        MFGF_QUOTE_SPECIFIER_Factory f = MFGF_QUOTE_SPECIFIER_Factory.getInstance();
        String strCodeVersionRelease = f.getVersionRelease();
        // The version strings are compared lexically and case-insensitively, not numerically:
        // "1.10" sorts before "1.9", so code at 1.10 against a database at 1.9 gives a negative
        // result and no upgrade.
        int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
        // Upgrades only when the code release sorts strictly after the database release; an equal
        // or older code release leaves the table as it is.
        if ( nCompare >= 0 && nCompare != 0 )
        {
    // upgrade this table
            upgradeTable(cdcontext, strDBVersionRelease);
        }
    }

    @Override
/**
 * Upgrade the table to the most recent version.
 */
    public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease)
    throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Kept in the factory's column order so it names the same columns as getColumns, which
     * getColumn indexes by field number.
     */
    @Override
/**
 * List of columns to select in any order.
 */
    public String getSelectList()
    {
        return "REPQuoteDBID, REPQuoteID, SequenceID, Role, Name, Line1, Line2, City, State, Zip, County, Country, Account";
    }

    @Override
/**
 * List of columns in this table.
 */
    public
    String[]
    getColumns()
    {
        return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getColumns();
    }

    @Override
/**
 * List of columns that are keys.
 */
    public
    String[]
    getKeys()
    {
        return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getKeys();
    }

    @Override
/**
 * Name of database table.
 */
    public
    String
    getTableName()
    {
        return MFGF_QUOTE_SPECIFIER_Factory.getInstance().getTableName();
    }

    /**
     * Deletes the row matched by the key remembered in the object's key fields, not by its current
     * values, and returns the count the context reports; if the delete throws, didDelete is not
     * reached.
     */
    @Override
/**
 * SQL delete for this table in the database.
 */
    public
    int
    delete(ICDContext cdcontext, _MFGF_QUOTE_SPECIFIER o)
    throws Exception
    {
                DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);

                DML dml = new DML();
                dml.setTargetTable(getTableName());
        dml.addEQValue("REPQuoteDBID", o.strKeyREPQuoteDBID);
        dml.addEQValue("REPQuoteID", o.nKeyREPQuoteID);
        dml.addEQValue("SequenceID", o.nKeySequenceID);
        int nCount = cdcontext.delete(dml);

                DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
                return nCount;
    }

    @Override
/**
 * SQL insert for this table in the database.
 */
    public int insert(ICDContext cdcontext, _MFGF_QUOTE_SPECIFIER o)
    throws Exception
    {
                // Listeners see the object before the DML is built; only value holders that exist
                // are assigned, so columns never loaded or set are left out of the insert and take
                // the table's defaults.
                DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);
                DML dml = new DML();
        dml.setTargetTable(getTableName());
        if ( o.vREPQuoteDBID != null ) dml.addAssignment("REPQuoteDBID", o.vREPQuoteDBID.get());
        if ( o.vREPQuoteID != null ) dml.addAssignment("REPQuoteID", o.vREPQuoteID.get());
        if ( o.vSequenceID != null ) dml.addAssignment("SequenceID", o.vSequenceID.get());
        if ( o.vRole != null ) dml.addAssignment("Role", o.vRole.get());
        if ( o.vName != null ) dml.addAssignment("Name", o.vName.get());
        if ( o.vLine1 != null ) dml.addAssignment("Line1", o.vLine1.get());
        if ( o.vLine2 != null ) dml.addAssignment("Line2", o.vLine2.get());
        if ( o.vCity != null ) dml.addAssignment("City", o.vCity.get());
        if ( o.vState != null ) dml.addAssignment("State", o.vState.get());
        if ( o.vZip != null ) dml.addAssignment("Zip", o.vZip.get());
        if ( o.vCounty != null ) dml.addAssignment("County", o.vCounty.get());
        if ( o.vCountry != null ) dml.addAssignment("Country", o.vCountry.get());
        if ( o.vAccount != null ) dml.addAssignment("Account", o.vAccount.get());
        // The context's result is not used, so a call that returns normally always reports 1 row;
        // setUpdateGood and didInsert run only if this call does not throw.
        cdcontext.insert(dml);
                o.setUpdateGood();
                DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
                return 1;
    }

    @Override
/**
 * SQL update for this table in the database.
 */
    public
    int
    update(ICDContext cdcontext, _MFGF_QUOTE_SPECIFIER o)
    throws Exception
    {
int nCount = 0;
                DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
                DML dml = new DML();
        dml.setTargetTable(getTableName());
        // The WHERE clause uses the key remembered in the object, while the assignments below may
        // carry new key values, so changing a key column rewrites the existing row rather than
        // adding one.
        dml.addEQValue("REPQuoteDBID", o.strKeyREPQuoteDBID);
        dml.addEQValue("REPQuoteID", o.nKeyREPQuoteID);
        dml.addEQValue("SequenceID", o.nKeySequenceID);
        // Only dirty holders are assigned, so the statement touches just the changed columns;
        // after changing only City, for example, City is the sole assignment.
        if ( o.vREPQuoteDBID != null && o.vREPQuoteDBID.isDirty() ) dml.addAssignment("REPQuoteDBID", o.vREPQuoteDBID.get());
        if ( o.vREPQuoteID != null && o.vREPQuoteID.isDirty() ) dml.addAssignment("REPQuoteID", o.vREPQuoteID.get());
        if ( o.vSequenceID != null && o.vSequenceID.isDirty() ) dml.addAssignment("SequenceID", o.vSequenceID.get());
        if ( o.vRole != null && o.vRole.isDirty() ) dml.addAssignment("Role", o.vRole.get());
        if ( o.vName != null && o.vName.isDirty() ) dml.addAssignment("Name", o.vName.get());
        if ( o.vLine1 != null && o.vLine1.isDirty() ) dml.addAssignment("Line1", o.vLine1.get());
        if ( o.vLine2 != null && o.vLine2.isDirty() ) dml.addAssignment("Line2", o.vLine2.get());
        if ( o.vCity != null && o.vCity.isDirty() ) dml.addAssignment("City", o.vCity.get());
        if ( o.vState != null && o.vState.isDirty() ) dml.addAssignment("State", o.vState.get());
        if ( o.vZip != null && o.vZip.isDirty() ) dml.addAssignment("Zip", o.vZip.get());
        if ( o.vCounty != null && o.vCounty.isDirty() ) dml.addAssignment("County", o.vCounty.get());
        if ( o.vCountry != null && o.vCountry.isDirty() ) dml.addAssignment("Country", o.vCountry.get());
        if ( o.vAccount != null && o.vAccount.isDirty() ) dml.addAssignment("Account", o.vAccount.get());
        nCount = cdcontext.update(dml);
        o.setUpdateGood();
                DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
        return nCount;
    }

    @Override
/**
 * Given a result set, create and load an object with its contents.
 */
    public
    MFGF_QUOTE_SPECIFIER
    loadObject(Result c, ICDContext cdcontext)
    throws Exception
    {
        // The new object is bound to this data store and context and filled from the current row;
        // setUpdateGood is called after setObject, so the holders it created are the ones marked.
        MFGF_QUOTE_SPECIFIER o = MFGF_QUOTE_SPECIFIER_Factory.getInstance().newObject(this, cdcontext);
        setObject(c, o);
        o.setUpdateGood();
        return o;
    }

/**
 * Copy contents of retrieved row from database into object.
 */
    public
    void
    setObject(Result c, MFGF_QUOTE_SPECIFIER o)
    throws Exception
    {
        // Each column is looked up by name and copied only when its index is positive, so a result
        // holding only some columns fills just those fields. Any other field keeps its earlier
        // holder, possibly null, which insert and update then skip; each copied field gets a new
        // holder.
        int nColumn = c.getColumnIndex("REPQuoteDBID");
        if ( nColumn > 0 ) {
            String strREPQuoteDBID = c.getStringValue(nColumn);
            o.vREPQuoteDBID = new CDValue_String();
            o.vREPQuoteDBID.set(strREPQuoteDBID);
        }
        nColumn = c.getColumnIndex("REPQuoteID");
        if ( nColumn > 0 ) {
            // Only REPQuoteID and SequenceID are read as integers into CDValue_Integer; every
            // other column is read as a string.
            int nREPQuoteID = c.getIntegerValue(nColumn);
            o.vREPQuoteID = new CDValue_Integer();
            o.vREPQuoteID.set(nREPQuoteID);
        }
        nColumn = c.getColumnIndex("SequenceID");
        if ( nColumn > 0 ) {
            int nSequenceID = c.getIntegerValue(nColumn);
            o.vSequenceID = new CDValue_Integer();
            o.vSequenceID.set(nSequenceID);
        }
        nColumn = c.getColumnIndex("Role");
        if ( nColumn > 0 ) {
            String strRole = c.getStringValue(nColumn);
            o.vRole = new CDValue_String();
            o.vRole.set(strRole);
        }
        nColumn = c.getColumnIndex("Name");
        if ( nColumn > 0 ) {
            String strName = c.getStringValue(nColumn);
            o.vName = new CDValue_String();
            o.vName.set(strName);
        }
        nColumn = c.getColumnIndex("Line1");
        if ( nColumn > 0 ) {
            String strLine1 = c.getStringValue(nColumn);
            o.vLine1 = new CDValue_String();
            o.vLine1.set(strLine1);
        }
        nColumn = c.getColumnIndex("Line2");
        if ( nColumn > 0 ) {
            String strLine2 = c.getStringValue(nColumn);
            o.vLine2 = new CDValue_String();
            o.vLine2.set(strLine2);
        }
        nColumn = c.getColumnIndex("City");
        if ( nColumn > 0 ) {
            String strCity = c.getStringValue(nColumn);
            o.vCity = new CDValue_String();
            o.vCity.set(strCity);
        }
        nColumn = c.getColumnIndex("State");
        if ( nColumn > 0 ) {
            String strState = c.getStringValue(nColumn);
            o.vState = new CDValue_String();
            o.vState.set(strState);
        }
        nColumn = c.getColumnIndex("Zip");
        if ( nColumn > 0 ) {
            String strZip = c.getStringValue(nColumn);
            o.vZip = new CDValue_String();
            o.vZip.set(strZip);
        }
        nColumn = c.getColumnIndex("County");
        if ( nColumn > 0 ) {
            String strCounty = c.getStringValue(nColumn);
            o.vCounty = new CDValue_String();
            o.vCounty.set(strCounty);
        }
        nColumn = c.getColumnIndex("Country");
        if ( nColumn > 0 ) {
            String strCountry = c.getStringValue(nColumn);
            o.vCountry = new CDValue_String();
            o.vCountry.set(strCountry);
        }
        nColumn = c.getColumnIndex("Account");
        if ( nColumn > 0 ) {
            String strAccount = c.getStringValue(nColumn);
            o.vAccount = new CDValue_String();
            o.vAccount.set(strAccount);
        }
    }

    @Override
/**
 * Loop through result set, create and load objects.
 */
    public
    ArrayList<MFGF_QUOTE_SPECIFIER>
    loadObjects(Result c, ICDContext cdcontext)
    throws Exception
    {
        // Advances the cursor from its current position until next() is false; an empty result
        // yields an empty list, never null.
        ArrayList<MFGF_QUOTE_SPECIFIER> al = new ArrayList<MFGF_QUOTE_SPECIFIER>();
        while (c.next()) {
            al.add(loadObject(c, cdcontext));
        }
        return al;
    }

    @Override
/**
 * Pull a single field of data from a table based on key fields.
 */
    public
    CDValue
    getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField)
    throws Exception
    {
        // Fetches one field for the row identified by the stored key and returns null when no row
        // matches, because o is only assigned inside the res.next() branch.
        CDValue o = null;
        _MFGF_QUOTE_SPECIFIER d = (_MFGF_QUOTE_SPECIFIER)oTableRowRow;
        Select query = new Select();
                query.addTable(getTableName());
        String strs[] = new String[3];
        query.addEQValue("REPQuoteDBID", d.strKeyREPQuoteDBID);
        query.addEQValue("REPQuoteID", d.nKeyREPQuoteID);
        query.addEQValue("SequenceID", d.nKeySequenceID);
        // All columns are selected even though only one is read, so getColumnIndex can find
        // whichever column nField names.
        query.addColumn("REPQuoteDBID");
        query.addColumn("REPQuoteID");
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
                if ( res.next()) {
            // nField indexes the factory's column array: 0 selects REPQuoteDBID and 7 selects
            // City.
            int nColumn = res.getColumnIndex(getColumns()[nField]);
            // field type codes: 1 is integer, 2 is string
            switch (d.getFieldType(nField)) {
                case 1: {
                    CDValue_Integer vV = new CDValue_Integer();
                    vV.set(res.getIntegerValue(nColumn));
                    o = vV;
                    break;
                }
                case 2: {
                    CDValue_String vV = new CDValue_String();
                    vV.set(res.getStringValue(nColumn));
                    o = vV;
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("bad type for getColumn()");
                }
            }
        }       res.close();
                return o;
    }
}
