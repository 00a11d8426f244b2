/*
 * Stores one relational table whose rows hold two key columns, quote references, a project
 * location and three address blocks (sold, ship, bill), and converts between those rows and entry
 * objects whose fields are typed value holders. Writes are built as DML objects: delete and update
 * find the row by the entry's stored key fields, insert writes every holder that exists, and
 * update writes only holders flagged dirty. Each write runs between the listener registry's pre
 * and did callbacks for that operation. Reads go the other way: loadObjects walks a Result,
 * loadObject creates each entry through the factory, and setObject fills its holders column by
 * column. Table name, column array and keys come from the factory singleton, while the column
 * names used in queries are written out here.
 */
package ingen.oasis.forecast.data;

import java.util.ArrayList;
import java.util.Date;

import norian.cd.CDRelational;
import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.val.CDValue_Date;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;

/**
 * The write methods take _MFGF_PO entries, while loadObject and loadObjects return MFGF_PO objects
 * created by MFGF_PO_Factory, so reads and writes meet through that factory.
 */
public class _MFGF_PO_CD extends CDRelational<_MFGF_PO> {

    /**
     * Create the underlying db table by running the bundled SQL script.
     */
    public void createTable(ICDContext def) throws Exception {
        // getResourceAsStream resolves the bare file name against this class's package, so the
        // script must be packaged at the same path as the class; if it is absent the call yields
        // null, and that null is passed on to runSQL unchanged.
        def.runSQL(getClass().getResourceAsStream("MFGF_PO.sql"));
    }

    public void testUpgrade(ICDContext def, String strDBVersionRelease) throws Exception {
        // The code's version string comes from the same factory singleton that supplies the table
        // name and columns.
        MFGF_PO_Factory f = MFGF_PO_Factory.getInstance();
        String strCodeVersionRelease = f.getVersionRelease();
        // compareToIgnoreCase orders the two strings character by character, not as numbers: "2.1"
        // against "2.0" differs at the last character and gives a positive result, so upgradeTable
        // is called, while identical strings give 0 and the table is left as it is.
        int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
        if (nCompare > 0) {
            // code version is newer than the db, time for update
            upgradeTable(def, strDBVersionRelease);
        }
    }

    public void upgradeTable(ICDContext def, String strDBVersionRelease) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Returns the 36 column names as one comma-separated string, in the same order that insert
     * assigns and getColumn selects them; a change to the table's columns has to be repeated here,
     * in insert, update, setObject and getColumn, because each spells the names out on its own.
     */
    public String getSelectList() {
        return "REPPODBID, REPPOID, RepresentativeID, REPQuoteDBID, REPQuoteID, MFGQuoteNumber, ProjectName, LocationCity, LocationState, PONumber, SoldName, SoldLine1, SoldLine2, SoldCity, SoldState, SoldZip, SoldCounty, SoldCountry, ShipName, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCounty, ShipCountry, BillName, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCounty, BillCountry, EntryDate, LastUpdate";
    }

    /**
     * getColumn indexes this array by field number, so the factory's order decides which column a
     * given nField reads.
     */
    public String[] getColumns() {
        return MFGF_PO_Factory.getInstance().getColumns();
    }
    
    /**
     * The keys come from the factory, but delete, update and getColumn name REPPODBID and REPPOID
     * directly rather than reading this array.
     */
    public String[] getKeys() {
        return MFGF_PO_Factory.getInstance().getKeys();
    }
    
    /**
     * Every statement built in this class targets the name returned here.
     */
    public String getTableName() {
        return MFGF_PO_Factory.getInstance().getTableName();
    }

    /**
     * Deletes the row whose key equals the entry's stored key fields and returns the context's row
     * count, so 0 means no row matched. preDelete runs before the statement and didDelete after
     * it; if def.delete throws, didDelete is not reached.
     */
    @Override
    public int delete(ICDContext def, _MFGF_PO oEntry) throws Exception {
        DataStoreListenerRegistry.getInstance().preDelete(def, this, oEntry);
        DML q = new DML();
        q.setTargetTable(getTableName());
        // The match uses strKeyREPPODBID and nKeyREPPOID, which are held apart from the value
        // holders, so edits made to vREPPODBID or vREPPOID do not change which row is removed.
        q.addEQValue("REPPODBID", oEntry.strKeyREPPODBID);
        q.addEQValue("REPPOID", oEntry.nKeyREPPOID);
        int nCount = def.delete(q);
        DataStoreListenerRegistry.getInstance().didDelete(def, this, oEntry);
        return nCount;
    }
    
    @Override
    public int insert(ICDContext def, _MFGF_PO oEntry) throws Exception {
        // preInsert is called before any of the entry's holders are read, so changes it makes to
        // the entry end up in the statement.
        DataStoreListenerRegistry.getInstance().preInsert(def, this, oEntry);
        DML q = new DML();
        q.setTargetTable(getTableName());
        // Every holder that is not null is written, whether dirty or not; a null holder leaves its
        // column out of the statement, and that column then gets whatever the table definition
        // supplies for an omitted column.
        if(oEntry.vREPPODBID != null) {
            q.addAssignment("REPPODBID", oEntry.vREPPODBID.get());
        }
        if(oEntry.vREPPOID != null) {
            q.addAssignment("REPPOID", oEntry.vREPPOID.get());
        }
        if(oEntry.vRepresentativeID != null) {
            q.addAssignment("RepresentativeID", oEntry.vRepresentativeID.get());
        }
        if(oEntry.vREPQuoteDBID != null) {
            q.addAssignment("REPQuoteDBID", oEntry.vREPQuoteDBID.get());
        }
        if(oEntry.vREPQuoteID != null) {
            q.addAssignment("REPQuoteID", oEntry.vREPQuoteID.get());
        }
        if(oEntry.vMFGQuoteNumber != null) {
            q.addAssignment("MFGQuoteNumber", oEntry.vMFGQuoteNumber.get());
        }
        if(oEntry.vProjectName != null) {
            q.addAssignment("ProjectName", oEntry.vProjectName.get());
        }
        if(oEntry.vLocationCity != null) {
            q.addAssignment("LocationCity", oEntry.vLocationCity.get());
        }
        if(oEntry.vLocationState != null) {
            q.addAssignment("LocationState", oEntry.vLocationState.get());
        }
        if(oEntry.vPONumber != null) {
            q.addAssignment("PONumber", oEntry.vPONumber.get());
        }
        if(oEntry.vSoldName != null) {
            q.addAssignment("SoldName", oEntry.vSoldName.get());
        }
        if(oEntry.vSoldLine1 != null) {
            q.addAssignment("SoldLine1", oEntry.vSoldLine1.get());
        }
        if(oEntry.vSoldLine2 != null) {
            q.addAssignment("SoldLine2", oEntry.vSoldLine2.get());
        }
        if(oEntry.vSoldCity != null) {
            q.addAssignment("SoldCity", oEntry.vSoldCity.get());
        }
        if(oEntry.vSoldState != null) {
            q.addAssignment("SoldState", oEntry.vSoldState.get());
        }
        if(oEntry.vSoldZip != null) {
            q.addAssignment("SoldZip", oEntry.vSoldZip.get());
        }
        if(oEntry.vSoldCounty != null) {
            q.addAssignment("SoldCounty", oEntry.vSoldCounty.get());
        }
        if(oEntry.vSoldCountry != null) {
            q.addAssignment("SoldCountry", oEntry.vSoldCountry.get());
        }
        if(oEntry.vShipName != null) {
            q.addAssignment("ShipName", oEntry.vShipName.get());
        }
        if(oEntry.vShipLine1 != null) {
            q.addAssignment("ShipLine1", oEntry.vShipLine1.get());
        }
        if(oEntry.vShipLine2 != null) {
            q.addAssignment("ShipLine2", oEntry.vShipLine2.get());
        }
        if(oEntry.vShipCity != null) {
            q.addAssignment("ShipCity", oEntry.vShipCity.get());
        }
        if(oEntry.vShipState != null) {
            q.addAssignment("ShipState", oEntry.vShipState.get());
        }
        if(oEntry.vShipZip != null) {
            q.addAssignment("ShipZip", oEntry.vShipZip.get());
        }
        if(oEntry.vShipCounty != null) {
            q.addAssignment("ShipCounty", oEntry.vShipCounty.get());
        }
        if(oEntry.vShipCountry != null) {
            q.addAssignment("ShipCountry", oEntry.vShipCountry.get());
        }
        if(oEntry.vBillName != null) {
            q.addAssignment("BillName", oEntry.vBillName.get());
        }
        if(oEntry.vBillLine1 != null) {
            q.addAssignment("BillLine1", oEntry.vBillLine1.get());
        }
        if(oEntry.vBillLine2 != null) {
            q.addAssignment("BillLine2", oEntry.vBillLine2.get());
        }
        if(oEntry.vBillCity != null) {
            q.addAssignment("BillCity", oEntry.vBillCity.get());
        }
        if(oEntry.vBillState != null) {
            q.addAssignment("BillState", oEntry.vBillState.get());
        }
        if(oEntry.vBillZip != null) {
            q.addAssignment("BillZip", oEntry.vBillZip.get());
        }
        if(oEntry.vBillCounty != null) {
            q.addAssignment("BillCounty", oEntry.vBillCounty.get());
        }
        if(oEntry.vBillCountry != null) {
            q.addAssignment("BillCountry", oEntry.vBillCountry.get());
        }
        if(oEntry.vEntryDate != null) {
            q.addAssignment("EntryDate", oEntry.vEntryDate.get());
        }
        if(oEntry.vLastUpdate != null) {
            q.addAssignment("LastUpdate", oEntry.vLastUpdate.get());
        }
        // The result of def.insert is not read: the method returns 1 whenever the insert returns
        // without throwing.
        def.insert(q);
        // setUpdateGood runs before didInsert, so listeners receive the entry after that call has
        // been made.
        oEntry.setUpdateGood();
        DataStoreListenerRegistry.getInstance().didInsert(def, this, oEntry);
        return 1;
    }

    @Override
    public int update(ICDContext def, _MFGF_PO oEntry) throws Exception {
        // Listener calls bracket the statement in the same order as in delete and insert, with
        // didUpdate skipped if def.update throws.
        DataStoreListenerRegistry.getInstance().preUpdate(def, this, oEntry);
        DML q = new DML();
        q.setTargetTable(getTableName());
        // The WHERE part uses the stored key while the SET part may assign the key columns
        // themselves, which is how a key change reaches the database: with nKeyREPPOID 7 and a
        // dirty vREPPOID holding 8, the statement matches REPPOID 7 and sets it to 8.
        q.addEQValue("REPPODBID", oEntry.strKeyREPPODBID);
        q.addEQValue("REPPOID", oEntry.nKeyREPPOID);
        // The null check comes first, so isDirty is never called on a missing holder; a holder
        // that is present but clean is left out, so an untouched column is not rewritten.
        if((oEntry.vREPPODBID != null) && oEntry.vREPPODBID.isDirty()) {
            q.addAssignment("REPPODBID", oEntry.vREPPODBID.get());
        }
        if((oEntry.vREPPOID != null) && oEntry.vREPPOID.isDirty()) {
            q.addAssignment("REPPOID", oEntry.vREPPOID.get());
        }
        if((oEntry.vRepresentativeID != null) && oEntry.vRepresentativeID.isDirty()) {
            q.addAssignment("RepresentativeID", oEntry.vRepresentativeID.get());
        }
        if((oEntry.vREPQuoteDBID != null) && oEntry.vREPQuoteDBID.isDirty()) {
            q.addAssignment("REPQuoteDBID", oEntry.vREPQuoteDBID.get());
        }
        if((oEntry.vREPQuoteID != null) && oEntry.vREPQuoteID.isDirty()) {
            q.addAssignment("REPQuoteID", oEntry.vREPQuoteID.get());
        }
        if((oEntry.vMFGQuoteNumber != null) && oEntry.vMFGQuoteNumber.isDirty()) {
            q.addAssignment("MFGQuoteNumber", oEntry.vMFGQuoteNumber.get());
        }
        if((oEntry.vProjectName != null) && oEntry.vProjectName.isDirty()) {
            q.addAssignment("ProjectName", oEntry.vProjectName.get());
        }
        if((oEntry.vLocationCity != null) && oEntry.vLocationCity.isDirty()) {
            q.addAssignment("LocationCity", oEntry.vLocationCity.get());
        }
        if((oEntry.vLocationState != null) && oEntry.vLocationState.isDirty()) {
            q.addAssignment("LocationState", oEntry.vLocationState.get());
        }
        if((oEntry.vPONumber != null) && oEntry.vPONumber.isDirty()) {
            q.addAssignment("PONumber", oEntry.vPONumber.get());
        }
        if((oEntry.vSoldName != null) && oEntry.vSoldName.isDirty()) {
            q.addAssignment("SoldName", oEntry.vSoldName.get());
        }
        if((oEntry.vSoldLine1 != null) && oEntry.vSoldLine1.isDirty()) {
            q.addAssignment("SoldLine1", oEntry.vSoldLine1.get());
        }
        if((oEntry.vSoldLine2 != null) && oEntry.vSoldLine2.isDirty()) {
            q.addAssignment("SoldLine2", oEntry.vSoldLine2.get());
        }
        if((oEntry.vSoldCity != null) && oEntry.vSoldCity.isDirty()) {
            q.addAssignment("SoldCity", oEntry.vSoldCity.get());
        }
        if((oEntry.vSoldState != null) && oEntry.vSoldState.isDirty()) {
            q.addAssignment("SoldState", oEntry.vSoldState.get());
        }
        if((oEntry.vSoldZip != null) && oEntry.vSoldZip.isDirty()) {
            q.addAssignment("SoldZip", oEntry.vSoldZip.get());
        }
        if((oEntry.vSoldCounty != null) && oEntry.vSoldCounty.isDirty()) {
            q.addAssignment("SoldCounty", oEntry.vSoldCounty.get());
        }
        if((oEntry.vSoldCountry != null) && oEntry.vSoldCountry.isDirty()) {
            q.addAssignment("SoldCountry", oEntry.vSoldCountry.get());
        }
        if((oEntry.vShipName != null) && oEntry.vShipName.isDirty()) {
            q.addAssignment("ShipName", oEntry.vShipName.get());
        }
        if((oEntry.vShipLine1 != null) && oEntry.vShipLine1.isDirty()) {
            q.addAssignment("ShipLine1", oEntry.vShipLine1.get());
        }
        if((oEntry.vShipLine2 != null) && oEntry.vShipLine2.isDirty()) {
            q.addAssignment("ShipLine2", oEntry.vShipLine2.get());
        }
        if((oEntry.vShipCity != null) && oEntry.vShipCity.isDirty()) {
            q.addAssignment("ShipCity", oEntry.vShipCity.get());
        }
        if((oEntry.vShipState != null) && oEntry.vShipState.isDirty()) {
            q.addAssignment("ShipState", oEntry.vShipState.get());
        }
        if((oEntry.vShipZip != null) && oEntry.vShipZip.isDirty()) {
            q.addAssignment("ShipZip", oEntry.vShipZip.get());
        }
        if((oEntry.vShipCounty != null) && oEntry.vShipCounty.isDirty()) {
            q.addAssignment("ShipCounty", oEntry.vShipCounty.get());
        }
        if((oEntry.vShipCountry != null) && oEntry.vShipCountry.isDirty()) {
            q.addAssignment("ShipCountry", oEntry.vShipCountry.get());
        }
        if((oEntry.vBillName != null) && oEntry.vBillName.isDirty()) {
            q.addAssignment("BillName", oEntry.vBillName.get());
        }
        if((oEntry.vBillLine1 != null) && oEntry.vBillLine1.isDirty()) {
            q.addAssignment("BillLine1", oEntry.vBillLine1.get());
        }
        if((oEntry.vBillLine2 != null) && oEntry.vBillLine2.isDirty()) {
            q.addAssignment("BillLine2", oEntry.vBillLine2.get());
        }
        if((oEntry.vBillCity != null) && oEntry.vBillCity.isDirty()) {
            q.addAssignment("BillCity", oEntry.vBillCity.get());
        }
        if((oEntry.vBillState != null) && oEntry.vBillState.isDirty()) {
            q.addAssignment("BillState", oEntry.vBillState.get());
        }
        if((oEntry.vBillZip != null) && oEntry.vBillZip.isDirty()) {
            q.addAssignment("BillZip", oEntry.vBillZip.get());
        }
        if((oEntry.vBillCounty != null) && oEntry.vBillCounty.isDirty()) {
            q.addAssignment("BillCounty", oEntry.vBillCounty.get());
        }
        if((oEntry.vBillCountry != null) && oEntry.vBillCountry.isDirty()) {
            q.addAssignment("BillCountry", oEntry.vBillCountry.get());
        }
        if((oEntry.vEntryDate != null) && oEntry.vEntryDate.isDirty()) {
            q.addAssignment("EntryDate", oEntry.vEntryDate.get());
        }
        if((oEntry.vLastUpdate != null) && oEntry.vLastUpdate.isDirty()) {
            q.addAssignment("LastUpdate", oEntry.vLastUpdate.get());
        }
        // nCount is what the context reports, so 0 means no row had the stored key; setUpdateGood
        // and didUpdate still run in that case.
        int nCount = def.update(q);
        oEntry.setUpdateGood();
        DataStoreListenerRegistry.getInstance().didUpdate(def, this, oEntry);
        return nCount;
    }
    
    /**
     * Expects c to be positioned on a row already, as loadObjects ensures by calling next first;
     * the entry is created by the factory with this table object and the context, filled from the
     * current row, then marked with setUpdateGood before it is returned.
     */
    public MFGF_PO loadObject(Result c, ICDContext def) throws Exception {
        MFGF_PO oEntry = MFGF_PO_Factory.getInstance().newObject(this, def);
        setObject(c, oEntry);
        oEntry.setUpdateGood();
        return oEntry;
    }
    
    /**
     * Copies each column found in the current row into a fresh value holder on the entry. A column
     * whose index is not positive is treated as absent from the result and its holder is left as
     * it was, so a query that selected only some columns replaces only those holders.
     */
    public void setObject(Result c, MFGF_PO oEntry) throws Exception {
        int nColumn;
        nColumn = c.getColumnIndex("REPPODBID");
        // A present column replaces the holder object instead of setting the existing one, so
        // whatever state the old holder carried is dropped.
        if (nColumn > 0) {
            String strREPPODBID =  c.getStringValue(nColumn);
            oEntry.vREPPODBID = new CDValue_String();
            oEntry.vREPPODBID.set(strREPPODBID);
        }
        nColumn = c.getColumnIndex("REPPOID");
        if (nColumn > 0) {
            // REPPOID and REPQuoteID are read as int values; the date columns below use
            // getDateValue, and every other column is read as a string.
            int nREPPOID =  c.getIntegerValue(nColumn);
            oEntry.vREPPOID = new CDValue_Integer();
            oEntry.vREPPOID.set(nREPPOID);
        }
        nColumn = c.getColumnIndex("RepresentativeID");
        if (nColumn > 0) {
            String strRepresentativeID =  c.getStringValue(nColumn);
            oEntry.vRepresentativeID = new CDValue_String();
            oEntry.vRepresentativeID.set(strRepresentativeID);
        }
        nColumn = c.getColumnIndex("REPQuoteDBID");
        if (nColumn > 0) {
            String strREPQuoteDBID =  c.getStringValue(nColumn);
            oEntry.vREPQuoteDBID = new CDValue_String();
            oEntry.vREPQuoteDBID.set(strREPQuoteDBID);
        }
        nColumn = c.getColumnIndex("REPQuoteID");
        if (nColumn > 0) {
            int nREPQuoteID =  c.getIntegerValue(nColumn);
            oEntry.vREPQuoteID = new CDValue_Integer();
            oEntry.vREPQuoteID.set(nREPQuoteID);
        }
        nColumn = c.getColumnIndex("MFGQuoteNumber");
        if (nColumn > 0) {
            String strMFGQuoteNumber =  c.getStringValue(nColumn);
            oEntry.vMFGQuoteNumber = new CDValue_String();
            oEntry.vMFGQuoteNumber.set(strMFGQuoteNumber);
        }
        nColumn = c.getColumnIndex("ProjectName");
        if (nColumn > 0) {
            String strProjectName =  c.getStringValue(nColumn);
            oEntry.vProjectName = new CDValue_String();
            oEntry.vProjectName.set(strProjectName);
        }
        nColumn = c.getColumnIndex("LocationCity");
        if (nColumn > 0) {
            String strLocationCity =  c.getStringValue(nColumn);
            oEntry.vLocationCity = new CDValue_String();
            oEntry.vLocationCity.set(strLocationCity);
        }
        nColumn = c.getColumnIndex("LocationState");
        if (nColumn > 0) {
            String strLocationState =  c.getStringValue(nColumn);
            oEntry.vLocationState = new CDValue_String();
            oEntry.vLocationState.set(strLocationState);
        }
        nColumn = c.getColumnIndex("PONumber");
        if (nColumn > 0) {
            String strPONumber =  c.getStringValue(nColumn);
            oEntry.vPONumber = new CDValue_String();
            oEntry.vPONumber.set(strPONumber);
        }
        nColumn = c.getColumnIndex("SoldName");
        if (nColumn > 0) {
            String strSoldName =  c.getStringValue(nColumn);
            oEntry.vSoldName = new CDValue_String();
            oEntry.vSoldName.set(strSoldName);
        }
        nColumn = c.getColumnIndex("SoldLine1");
        if (nColumn > 0) {
            String strSoldLine1 =  c.getStringValue(nColumn);
            oEntry.vSoldLine1 = new CDValue_String();
            oEntry.vSoldLine1.set(strSoldLine1);
        }
        nColumn = c.getColumnIndex("SoldLine2");
        if (nColumn > 0) {
            String strSoldLine2 =  c.getStringValue(nColumn);
            oEntry.vSoldLine2 = new CDValue_String();
            oEntry.vSoldLine2.set(strSoldLine2);
        }
        nColumn = c.getColumnIndex("SoldCity");
        if (nColumn > 0) {
            String strSoldCity =  c.getStringValue(nColumn);
            oEntry.vSoldCity = new CDValue_String();
            oEntry.vSoldCity.set(strSoldCity);
        }
        nColumn = c.getColumnIndex("SoldState");
        if (nColumn > 0) {
            String strSoldState =  c.getStringValue(nColumn);
            oEntry.vSoldState = new CDValue_String();
            oEntry.vSoldState.set(strSoldState);
        }
        nColumn = c.getColumnIndex("SoldZip");
        if (nColumn > 0) {
            String strSoldZip =  c.getStringValue(nColumn);
            oEntry.vSoldZip = new CDValue_String();
            oEntry.vSoldZip.set(strSoldZip);
        }
        nColumn = c.getColumnIndex("SoldCounty");
        if (nColumn > 0) {
            String strSoldCounty =  c.getStringValue(nColumn);
            oEntry.vSoldCounty = new CDValue_String();
            oEntry.vSoldCounty.set(strSoldCounty);
        }
        nColumn = c.getColumnIndex("SoldCountry");
        if (nColumn > 0) {
            String strSoldCountry =  c.getStringValue(nColumn);
            oEntry.vSoldCountry = new CDValue_String();
            oEntry.vSoldCountry.set(strSoldCountry);
        }
        nColumn = c.getColumnIndex("ShipName");
        if (nColumn > 0) {
            String strShipName =  c.getStringValue(nColumn);
            oEntry.vShipName = new CDValue_String();
            oEntry.vShipName.set(strShipName);
        }
        nColumn = c.getColumnIndex("ShipLine1");
        if (nColumn > 0) {
            String strShipLine1 =  c.getStringValue(nColumn);
            oEntry.vShipLine1 = new CDValue_String();
            oEntry.vShipLine1.set(strShipLine1);
        }
        nColumn = c.getColumnIndex("ShipLine2");
        if (nColumn > 0) {
            String strShipLine2 =  c.getStringValue(nColumn);
            oEntry.vShipLine2 = new CDValue_String();
            oEntry.vShipLine2.set(strShipLine2);
        }
        nColumn = c.getColumnIndex("ShipCity");
        if (nColumn > 0) {
            String strShipCity =  c.getStringValue(nColumn);
            oEntry.vShipCity = new CDValue_String();
            oEntry.vShipCity.set(strShipCity);
        }
        nColumn = c.getColumnIndex("ShipState");
        if (nColumn > 0) {
            String strShipState =  c.getStringValue(nColumn);
            oEntry.vShipState = new CDValue_String();
            oEntry.vShipState.set(strShipState);
        }
        nColumn = c.getColumnIndex("ShipZip");
        if (nColumn > 0) {
            String strShipZip =  c.getStringValue(nColumn);
            oEntry.vShipZip = new CDValue_String();
            oEntry.vShipZip.set(strShipZip);
        }
        nColumn = c.getColumnIndex("ShipCounty");
        if (nColumn > 0) {
            String strShipCounty =  c.getStringValue(nColumn);
            oEntry.vShipCounty = new CDValue_String();
            oEntry.vShipCounty.set(strShipCounty);
        }
        nColumn = c.getColumnIndex("ShipCountry");
        if (nColumn > 0) {
            String strShipCountry =  c.getStringValue(nColumn);
            oEntry.vShipCountry = new CDValue_String();
            oEntry.vShipCountry.set(strShipCountry);
        }
        nColumn = c.getColumnIndex("BillName");
        if (nColumn > 0) {
            String strBillName =  c.getStringValue(nColumn);
            oEntry.vBillName = new CDValue_String();
            oEntry.vBillName.set(strBillName);
        }
        nColumn = c.getColumnIndex("BillLine1");
        if (nColumn > 0) {
            String strBillLine1 =  c.getStringValue(nColumn);
            oEntry.vBillLine1 = new CDValue_String();
            oEntry.vBillLine1.set(strBillLine1);
        }
        nColumn = c.getColumnIndex("BillLine2");
        if (nColumn > 0) {
            String strBillLine2 =  c.getStringValue(nColumn);
            oEntry.vBillLine2 = new CDValue_String();
            oEntry.vBillLine2.set(strBillLine2);
        }
        nColumn = c.getColumnIndex("BillCity");
        if (nColumn > 0) {
            String strBillCity =  c.getStringValue(nColumn);
            oEntry.vBillCity = new CDValue_String();
            oEntry.vBillCity.set(strBillCity);
        }
        nColumn = c.getColumnIndex("BillState");
        if (nColumn > 0) {
            String strBillState =  c.getStringValue(nColumn);
            oEntry.vBillState = new CDValue_String();
            oEntry.vBillState.set(strBillState);
        }
        nColumn = c.getColumnIndex("BillZip");
        if (nColumn > 0) {
            String strBillZip =  c.getStringValue(nColumn);
            oEntry.vBillZip = new CDValue_String();
            oEntry.vBillZip.set(strBillZip);
        }
        nColumn = c.getColumnIndex("BillCounty");
        if (nColumn > 0) {
            String strBillCounty =  c.getStringValue(nColumn);
            oEntry.vBillCounty = new CDValue_String();
            oEntry.vBillCounty.set(strBillCounty);
        }
        nColumn = c.getColumnIndex("BillCountry");
        if (nColumn > 0) {
            String strBillCountry =  c.getStringValue(nColumn);
            oEntry.vBillCountry = new CDValue_String();
            oEntry.vBillCountry.set(strBillCountry);
        }
        nColumn = c.getColumnIndex("EntryDate");
        if (nColumn > 0) {
            // EntryDate and LastUpdate are the only columns read as Date and stored in
            // CDValue_Date holders.
            Date dateEntryDate = c.getDateValue(nColumn);
            oEntry.vEntryDate = new CDValue_Date();
            oEntry.vEntryDate.set(dateEntryDate);
        }
        nColumn = c.getColumnIndex("LastUpdate");
        if (nColumn > 0) {
            Date dateLastUpdate = c.getDateValue(nColumn);
            oEntry.vLastUpdate = new CDValue_Date();
            oEntry.vLastUpdate.set(dateLastUpdate);
        }
    }
    
    /**
     * Reads every remaining row of c, one entry per row, in result order; an empty result gives an
     * empty list, never null.
     */
    public ArrayList<MFGF_PO> loadObjects(Result c, ICDContext def) throws Exception {
        ArrayList<MFGF_PO> al = new ArrayList<MFGF_PO>();
        // Each next call moves c to the row that loadObject and setObject then read, so they must
        // not advance it themselves. The Result is not closed here; closing it is left to the
        // caller.
        while(c.next()) {
            al.add(loadObject(c, def));
        }
        return al;
    }
    
	/**
	 * Runs a select for the single row with the entry's stored key. It returns the value of the
	 * column for nField, wrapped according to the type of nField. If no row matches, the method
	 * returns null.
	 */
	public CDValue getColumn(ICDContext def, ICDObject oTableRowRow, int nField) throws Exception {
        // Selects the whole row, all 36 columns, and then reads only the one named by nField; if
        // several rows matched, only the first would be read.
        CDValue v = null;
		_MFGF_PO d = (_MFGF_PO)oTableRowRow;
        Select q = new Select();
        q.addTable(getTableName());
        String []astrColumns = new String[2];
        // Filters on the stored key fields, like delete and update, so the value comes from the
        // row saved under that key, not from the entry's current holders.
        q.addEQValue("REPPODBID", d.strKeyREPPODBID);
        q.addEQValue("REPPOID", d.nKeyREPPOID);
        q.addColumn("REPPODBID");
        q.addColumn("REPPOID");
        q.addColumn("RepresentativeID");
        q.addColumn("REPQuoteDBID");
        q.addColumn("REPQuoteID");
        q.addColumn("MFGQuoteNumber");
        q.addColumn("ProjectName");
        q.addColumn("LocationCity");
        q.addColumn("LocationState");
        q.addColumn("PONumber");
        q.addColumn("SoldName");
        q.addColumn("SoldLine1");
        q.addColumn("SoldLine2");
        q.addColumn("SoldCity");
        q.addColumn("SoldState");
        q.addColumn("SoldZip");
        q.addColumn("SoldCounty");
        q.addColumn("SoldCountry");
        q.addColumn("ShipName");
        q.addColumn("ShipLine1");
        q.addColumn("ShipLine2");
        q.addColumn("ShipCity");
        q.addColumn("ShipState");
        q.addColumn("ShipZip");
        q.addColumn("ShipCounty");
        q.addColumn("ShipCountry");
        q.addColumn("BillName");
        q.addColumn("BillLine1");
        q.addColumn("BillLine2");
        q.addColumn("BillCity");
        q.addColumn("BillState");
        q.addColumn("BillZip");
        q.addColumn("BillCounty");
        q.addColumn("BillCountry");
        q.addColumn("EntryDate");
        q.addColumn("LastUpdate");
        
		Result res = def.execute(q);
		if(res.next()) {
            // nField picks a name from getColumns(), and that name is looked up in the result; a
            // field number outside the array's bounds throws ArrayIndexOutOfBoundsException.
            int nColumn = res.getColumnIndex(getColumns()[nField]);
            // Type code 1 is read as an integer and 2 as a string; any other code throws
            // UnsupportedOperationException. The switch runs only when a row was found, so with no
            // matching row an unsupported field type returns null instead of throwing.
            switch(d.getFieldType(nField)) {
                case 1: { // integer field
                    CDValue_Integer vV = new CDValue_Integer();
                    vV.set(res.getIntegerValue(nColumn));
                    v = vV;
                    break;
                }
                case 2: { // string field
                    CDValue_String vV = new CDValue_String();
                    vV.set(res.getStringValue(nColumn));
                    v = vV;
                    break;
                }
                default: throw new UnsupportedOperationException("bad type for getColumn()");
            }
		}
		// Closes res on the normal path, both when a row was found and when none was.
		res.close();
		return v;
	}
}
