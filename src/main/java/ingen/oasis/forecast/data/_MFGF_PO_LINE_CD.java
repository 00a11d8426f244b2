package ingen.oasis.forecast.data;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.cd.CDRelational;
import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.val.CDValue_BigDecimal;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.query.DML;
import norian.sql.query.Result;
import norian.sql.query.Select;

public class _MFGF_PO_LINE_CD extends CDRelational<_MFGF_PO_LINE> {

    /**
     * Create the table in the passed database by running the bundled MFGF_PO_LINE.sql script
     *
     * @param   cdcontext   the database or database daemon to create the table in
     *
     * @throws  Exception   thrown if table creation fails in any way
     */
    public void createTable(ICDContext cdcontext)
           throws Exception {
        cdcontext.runSQL(getClass().getResourceAsStream("MFGF_PO_LINE.sql"));
    }

    /**
     * Test if a table should be upgraded, and upgrade it if the code version is newer
     * than the database version.
     *
     * @param   cdcontext               a connection to the table (to create db table for example)
     * @param   strDBVersionRelease     the release string of the table in the database
     *
     * @throws  Exception               if the test fails
     */
    public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease)
           throws Exception {
        MFGF_PO_LINE_Factory factory = MFGF_PO_LINE_Factory.getInstance();
        String strCodeVersionRelease = factory.getVersionRelease();
        int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);

        // Only a code release strictly newer than the database release triggers an upgrade; equal
        // releases do nothing and an older code release is left alone without error.
        if (nCompare >= 0) {
            if (nCompare != 0) { upgradeTable(cdcontext, strDBVersionRelease); }
        }
    }

    /**
     * Upgrade a table from a previous release.
     *
     * @param   cdcontext               a connection to the table (to create db table for example)
     * @param   strDBVersionRelease     the release string of the table in the database
     */
    public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease)
           throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Get the complete list of all columns, suitable for a select list with joins
     */
    public String getSelectList() {
        return "REPPODBID, REPPOID, LineNumber, OrderLineCode, POLineUID, QuoteLineUID, Quantity, FixtureType, ManufacturerID, CatalogNumber, UnitQuantityCount, PartQuantity, ReleaseQuantity, SellPrice";
    }

    /**
     * Get the complete list of all columns
     */
    public String[] getColumns() {
        return MFGF_PO_LINE_Factory.getInstance().getColumns();
    }

    /**
     * Get the list of key columns
     */
    public String[] getKeys() {
        return MFGF_PO_LINE_Factory.getInstance().getKeys();
    }

    /**
     * Get the table name
     */
    public String getTableName() {
        return MFGF_PO_LINE_Factory.getInstance().getTableName();
    }

    /**
     * Delete this object
     *
     * @param   obj  the object to delete
     *
     * @throws  Exception  thrown from driver
     *
     * @return  the number of rows updated or deleted
     */
    @Override
    public int delete(ICDContext cdcontext, _MFGF_PO_LINE obj)
           throws Exception {
        DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, obj);

        DML dml = new DML();

        dml.setTargetTable(getTableName());
        dml.addEQValue("REPPODBID", obj.strKeyREPPODBID);
        dml.addEQValue("REPPOID", obj.nKeyREPPOID);
        dml.addEQValue("LineNumber", obj.nKeyLineNumber);

        // May return 0 when no row matches the key; the listener is still notified.
        int nCount = cdcontext.delete(dml);

        DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, obj);

        return nCount;
    }

    /**
     * Insert this object
     *
     * @param  obj  the object to insert
     *
     * @throws Exception Thrown from driver
     *
     * @return  the number of rows inserted (always 1)
     */
    @Override
    public int insert(ICDContext cdcontext, _MFGF_PO_LINE obj)
           throws Exception {
        DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, obj);

        DML dml = new DML();
        dml.setTargetTable(getTableName());

        if (obj.vREPPODBID != null) { dml.addAssignment("REPPODBID", obj.vREPPODBID.get()); }
        if (obj.vREPPOID != null) { dml.addAssignment("REPPOID", obj.vREPPOID.get()); }
        if (obj.vLineNumber != null) { dml.addAssignment("LineNumber", obj.vLineNumber.get()); }
        if (obj.vOrderLineCode != null) { dml.addAssignment("OrderLineCode", obj.vOrderLineCode.get()); }
        if (obj.vPOLineUID != null) { dml.addAssignment("POLineUID", obj.vPOLineUID.get()); }
        if (obj.vQuoteLineUID != null) { dml.addAssignment("QuoteLineUID", obj.vQuoteLineUID.get()); }
        if (obj.vQuantity != null) { dml.addAssignment("Quantity", obj.vQuantity.get()); }
        if (obj.vFixtureType != null) { dml.addAssignment("FixtureType", obj.vFixtureType.get()); }
        if (obj.vManufacturerID != null) { dml.addAssignment("ManufacturerID", obj.vManufacturerID.get()); }
        if (obj.vCatalogNumber != null) { dml.addAssignment("CatalogNumber", obj.vCatalogNumber.get()); }
        if (obj.vUnitQuantityCount != null) { dml.addAssignment("UnitQuantityCount", obj.vUnitQuantityCount.get()); }
        if (obj.vPartQuantity != null) { dml.addAssignment("PartQuantity", obj.vPartQuantity.get()); }
        if (obj.vReleaseQuantity != null) { dml.addAssignment("ReleaseQuantity", obj.vReleaseQuantity.get()); }
        if (obj.vSellPrice != null) { dml.addAssignment("SellPrice", obj.vSellPrice.get()); }

        cdcontext.insert(dml);

        // Clears the dirty state so a following update sends only later changes; it runs only once
        // the insert has not thrown.
        obj.setUpdateGood();

        DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, obj);

        return 1;
    }

    /**
     * Update this object
     *
     * @param   obj  the object to update
     *
     * @throws  Exception  thrown from driver
     *
     * @return  the number of rows updated or deleted
     */
    @Override
    public int update(ICDContext cdcontext, _MFGF_PO_LINE obj)
           throws Exception {
        DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, obj);

        DML dml = new DML();
        dml.setTargetTable(getTableName());

        dml.addEQValue("REPPODBID", obj.strKeyREPPODBID);
        dml.addEQValue("REPPOID", obj.nKeyREPPOID);
        dml.addEQValue("LineNumber", obj.nKeyLineNumber);

        if (obj.vREPPODBID != null && obj.vREPPODBID.isDirty()) { dml.addAssignment("REPPODBID", obj.vREPPODBID.get()); }
        if (obj.vREPPOID != null && obj.vREPPOID.isDirty()) { dml.addAssignment("REPPOID", obj.vREPPOID.get()); }
        if (obj.vLineNumber != null && obj.vLineNumber.isDirty()) { dml.addAssignment("LineNumber", obj.vLineNumber.get()); }
        if (obj.vOrderLineCode != null && obj.vOrderLineCode.isDirty()) { dml.addAssignment("OrderLineCode", obj.vOrderLineCode.get()); }
        if (obj.vPOLineUID != null && obj.vPOLineUID.isDirty()) { dml.addAssignment("POLineUID", obj.vPOLineUID.get()); }
        if (obj.vQuoteLineUID != null && obj.vQuoteLineUID.isDirty()) { dml.addAssignment("QuoteLineUID", obj.vQuoteLineUID.get()); }
        if (obj.vQuantity != null && obj.vQuantity.isDirty()) { dml.addAssignment("Quantity", obj.vQuantity.get()); }
        if (obj.vFixtureType != null && obj.vFixtureType.isDirty()) { dml.addAssignment("FixtureType", obj.vFixtureType.get()); }
        if (obj.vManufacturerID != null && obj.vManufacturerID.isDirty()) { dml.addAssignment("ManufacturerID", obj.vManufacturerID.get()); }
        if (obj.vCatalogNumber != null && obj.vCatalogNumber.isDirty()) { dml.addAssignment("CatalogNumber", obj.vCatalogNumber.get()); }
        if (obj.vUnitQuantityCount != null && obj.vUnitQuantityCount.isDirty()) { dml.addAssignment("UnitQuantityCount", obj.vUnitQuantityCount.get()); }
        if (obj.vPartQuantity != null && obj.vPartQuantity.isDirty()) { dml.addAssignment("PartQuantity", obj.vPartQuantity.get()); }
        if (obj.vReleaseQuantity != null && obj.vReleaseQuantity.isDirty()) { dml.addAssignment("ReleaseQuantity", obj.vReleaseQuantity.get()); }
        if (obj.vSellPrice != null && obj.vSellPrice.isDirty()) { dml.addAssignment("SellPrice", obj.vSellPrice.get()); }

        // If no field is dirty the DML has no assignments; how the driver handles that is up to
        // cdcontext. As with insert, the object is marked in step once the statement has run.
        int nCount = cdcontext.update(dml);
        obj.setUpdateGood();

        DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, obj);

        return nCount;
    }

    /**
     * Return a newly allocated MFGF_PO_LINE table object from the given resultset
     *
     * @param   result      the result containing the data needed to create the table object
     * @param   context     the context that the table object originates in
     */
    public MFGF_PO_LINE loadObject(Result result, ICDContext context)
           throws Exception {
        MFGF_PO_LINE obj = MFGF_PO_LINE_Factory.getInstance().newObject(this, context);
        setObject(result, obj);
        obj.setUpdateGood();

        return obj;
    }

    /**
     * Set a table object from the given resultset
     *
     * @param   result      the result containing the data needed to create the table object
     * @param   obj         the object to set
     */
    public void setObject(Result result, MFGF_PO_LINE obj)
           throws Exception {
        int nColumn = result.getColumnIndex("REPPODBID");

        if (nColumn > 0) {
            String strREPPODBID = result.getStringValue(nColumn);

            obj.vREPPODBID = new CDValue_String();
            obj.vREPPODBID.set(strREPPODBID);
        }

        nColumn = result.getColumnIndex("REPPOID");

        if (nColumn > 0) {
            int nREPPOID = result.getIntegerValue(nColumn);

            obj.vREPPOID = new CDValue_Integer();
            obj.vREPPOID.set(nREPPOID);
        }

        nColumn = result.getColumnIndex("LineNumber");

        if (nColumn > 0) {
            int nLineNumber = result.getIntegerValue(nColumn);

            obj.vLineNumber = new CDValue_Integer();
            obj.vLineNumber.set(nLineNumber);
        }

        nColumn = result.getColumnIndex("OrderLineCode");

        if (nColumn > 0) {
            String strOrderLineCode = result.getStringValue(nColumn);

            obj.vOrderLineCode = new CDValue_String();
            obj.vOrderLineCode.set(strOrderLineCode);
        }

        nColumn = result.getColumnIndex("POLineUID");

        if (nColumn > 0) {
            int nPOLineUID = result.getIntegerValue(nColumn);

            obj.vPOLineUID = new CDValue_Integer();
            obj.vPOLineUID.set(nPOLineUID);
        }

        nColumn = result.getColumnIndex("QuoteLineUID");

        if (nColumn > 0) {
            int nQuoteLineUID = result.getIntegerValue(nColumn);

            obj.vQuoteLineUID = new CDValue_Integer();
            obj.vQuoteLineUID.set(nQuoteLineUID);
        }

        nColumn = result.getColumnIndex("Quantity");

        if (nColumn > 0) {
            int nQuantity = result.getIntegerValue(nColumn);

            obj.vQuantity = new CDValue_Integer();
            obj.vQuantity.set(nQuantity);
        }

        nColumn = result.getColumnIndex("FixtureType");

        if (nColumn > 0) {
            String strFixtureType = result.getStringValue(nColumn);

            obj.vFixtureType = new CDValue_String();
            obj.vFixtureType.set(strFixtureType);
        }

        nColumn = result.getColumnIndex("ManufacturerID");

        if (nColumn > 0) {
            String strManufacturerID = result.getStringValue(nColumn);

            obj.vManufacturerID = new CDValue_String();
            obj.vManufacturerID.set(strManufacturerID);
        }

        nColumn = result.getColumnIndex("CatalogNumber");

        if (nColumn > 0) {
            String strCatalogNumber = result.getStringValue(nColumn);

            obj.vCatalogNumber = new CDValue_String();
            obj.vCatalogNumber.set(strCatalogNumber);
        }

        nColumn = result.getColumnIndex("UnitQuantityCount");

        if (nColumn > 0) {
            int nUnitQuantityCount = result.getIntegerValue(nColumn);

            obj.vUnitQuantityCount = new CDValue_Integer();
            obj.vUnitQuantityCount.set(nUnitQuantityCount);
        }

        // PartQuantity is read and stored as a string, unlike the other quantity columns, which
        // are integers.
        nColumn = result.getColumnIndex("PartQuantity");

        if (nColumn > 0) {
            String strPartQuantity = result.getStringValue(nColumn);

            obj.vPartQuantity = new CDValue_String();
            obj.vPartQuantity.set(strPartQuantity);
        }

        nColumn = result.getColumnIndex("ReleaseQuantity");

        if (nColumn > 0) {
            int nReleaseQuantity = result.getIntegerValue(nColumn);

            obj.vReleaseQuantity = new CDValue_Integer();
            obj.vReleaseQuantity.set(nReleaseQuantity);
        }

        nColumn = result.getColumnIndex("SellPrice");

        if (nColumn > 0) {
            BigDecimal bdSellPrice = result.getBigDecimalValue(nColumn);

            obj.vSellPrice = new CDValue_BigDecimal();
            obj.vSellPrice.set(bdSellPrice);
        }
    }

    /**
     * Return a newly allocated MFGF_PO_LINE table object list from the given resultset
     *
     * @param   result  the result containing the data needed to create the table object
     */
    public ArrayList<MFGF_PO_LINE> loadObjects(Result result, ICDContext cdcontext)
           throws Exception {
        ArrayList<MFGF_PO_LINE> list = new ArrayList<MFGF_PO_LINE>();

        while (result.next()) {
            list.add(loadObject(result, cdcontext));
        }

        return list;
    }

    /**
     * Perform a select on the row and return a column value
     *
     * @param   cdcontext   the table or driver to perform the fetch upon
     * @param   tableRow    the row containing any needed key information for the select
     * @param   nField      the field index to fetch
     */
    public CDValue getColumn(ICDContext cdcontext, ICDObject tableRow, int nField)
           throws Exception {
        CDValue cdValue = null;
        _MFGF_PO_LINE obj = (_MFGF_PO_LINE) tableRow;

        Select query = new Select();

        query.addTable(getTableName());
        String[] strs = new String[3];
        query.addEQValue("REPPODBID", obj.strKeyREPPODBID);
        query.addEQValue("REPPOID", obj.nKeyREPPOID);
        query.addEQValue("LineNumber", obj.nKeyLineNumber);
        query.addColumn("REPPODBID");
        query.addColumn("REPPOID");
        query.addColumn("LineNumber");
        query.addColumn("OrderLineCode");
        query.addColumn("POLineUID");
        query.addColumn("QuoteLineUID");
        query.addColumn("Quantity");
        query.addColumn("FixtureType");
        query.addColumn("ManufacturerID");
        query.addColumn("CatalogNumber");
        query.addColumn("UnitQuantityCount");
        query.addColumn("PartQuantity");
        query.addColumn("ReleaseQuantity");
        query.addColumn("SellPrice");

        Result res = cdcontext.execute(query);

        if (res.next()) {
            switch (obj.getFieldType(nField)) {
            case 1: // integer field
                CDValue_Integer cdI = new CDValue_Integer();

                cdI.set(res.getIntegerValue(nField + 1));
                cdValue = cdI;
                break;
            case 2: // string field
                CDValue_String cdS = new CDValue_String();

                cdS.set(res.getStringValue(nField + 1));
                cdValue = cdS;
                break;
            default:
                // Thrown only when a row was found; with no row the type is never checked.
                throw new UnsupportedOperationException("bad type for getColumn()");
            }
        }

        // Closed on the normal path only; an exception from next or a getter leaves res open.
        res.close();

        return cdValue;
    }
} /* End of Class */
