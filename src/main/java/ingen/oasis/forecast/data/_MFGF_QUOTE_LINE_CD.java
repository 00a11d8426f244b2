/*
 * Stores and reads MFGF_QUOTE_LINE rows for _MFGF_QUOTE_LINE objects. Table name, column list and
 * key list come from the MFGF_QUOTE_LINE_Factory singleton. Insert, update and delete each build a
 * DML on the table and call the DataStoreListenerRegistry before and after the context runs it.
 * Update and delete match the row on the three key fields. loadObjects walks a Result and turns
 * each row into a fresh object through loadObject and setObject. getColumn re-reads one row by key
 * and converts a single field.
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

public class _MFGF_QUOTE_LINE_CD extends CDRelational<_MFGF_QUOTE_LINE> {
	@Override
	public void createTable(ICDContext cdcontext) throws Exception {
		// The table is created by running the SQL script resource MFGF_QUOTE_LINE.sql, which is
		// looked up next to this class on the class path.
		cdcontext.runSQL(getClass().getResourceAsStream("MFGF_QUOTE_LINE.sql"));
	}

	
	@Override
	public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease) throws Exception {
		MFGF_QUOTE_LINE_Factory f = MFGF_QUOTE_LINE_Factory.getInstance();
		String strCodeVersionRelease = f.getVersionRelease();
		
		// compareToIgnoreCase orders the two tags as text, so only a positive result reaches
		// upgradeTable; equal tags do nothing, and so does a negative one, for example "10"
		// against "9", since '1' sorts before '9'.
		int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
		if (nCompare >= 0 && nCompare != 0) {
			upgradeTable(cdcontext, strDBVersionRelease);
		}
		
		return;
	}


	@Override
	public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease) throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	@Override
	public String getSelectList() {
		// Gives the same eleven columns, in the same order, as the factory's getColumns, joined
		// into one comma-separated text.
		return "REPQuoteDBID, REPQuoteID, LineNumber, QuoteLineCode, LineUID, Quantity, FixtureType, ManufacturerID, CatalogNumber, UnitQuantityCount, PartQuantity";
	}

	
	@Override
	public String[] getColumns() {
		return MFGF_QUOTE_LINE_Factory.getInstance().getColumns();
	}
	
	
	@Override
	public String[] getKeys() {
		return MFGF_QUOTE_LINE_Factory.getInstance().getKeys();
	}

	
	@Override
	public String getTableName() {
		return MFGF_QUOTE_LINE_Factory.getInstance().getTableName();
	}
	

	@Override
	public int delete(ICDContext cdcontext, _MFGF_QUOTE_LINE o) throws Exception {
		
		// The listener is told before the statement is built; if cdcontext.delete throws,
		// didDelete is never reached.
		DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);
		
		DML dml = new DML();
		dml.setTargetTable(getTableName());
		
		// The row is matched on the key fields strKeyREPQuoteDBID, nKeyREPQuoteID and
		// nKeyLineNumber, not on the v-prefixed values.
		dml.addEQValue("REPQuoteDBID", o.strKeyREPQuoteDBID);

		dml.addEQValue("REPQuoteID", o.nKeyREPQuoteID);

		dml.addEQValue("LineNumber", o.nKeyLineNumber);

		// nCount is whatever the context reports for the delete and is handed straight back to the
		// caller.
		int nCount = cdcontext.delete(dml);
		
		DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
		
		return nCount;
	}

	
	@Override
	public int insert(ICDContext cdcontext, _MFGF_QUOTE_LINE o) throws Exception {
	
		DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);
		
		DML dml = new DML();
		dml.setTargetTable(getTableName());
	
		// A null value field is left out of the statement, so only the columns the object holds
		// are written.
		if (o.vREPQuoteDBID != null) {
			dml.addAssignment("REPQuoteDBID", o.vREPQuoteDBID.get());
		}

		if (o.vREPQuoteID != null) {
			dml.addAssignment("REPQuoteID", o.vREPQuoteID.get());
		}

		if (o.vLineNumber != null) {
			dml.addAssignment("LineNumber", o.vLineNumber.get());
		}

		if (o.vQuoteLineCode != null) {
			dml.addAssignment("QuoteLineCode", o.vQuoteLineCode.get());
		}

		if (o.vLineUID != null) {
			dml.addAssignment("LineUID", o.vLineUID.get());
		}

		if (o.vQuantity != null) {
			dml.addAssignment("Quantity", o.vQuantity.get());
		}

		if (o.vFixtureType != null) {
			dml.addAssignment("FixtureType", o.vFixtureType.get());
		}

		if (o.vManufacturerID != null) {
			dml.addAssignment("ManufacturerID", o.vManufacturerID.get());
		}

		if (o.vCatalogNumber != null) {
			dml.addAssignment("CatalogNumber", o.vCatalogNumber.get());
		}

		if (o.vUnitQuantityCount != null) {
			dml.addAssignment("UnitQuantityCount", o.vUnitQuantityCount.get());
		}

		if (o.vPartQuantity != null) {
			dml.addAssignment("PartQuantity", o.vPartQuantity.get());
		}

		cdcontext.insert(dml);
		
		o.setUpdateGood();
	
		DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
		
		// Returns 1 without reading a count from the context; a failed insert shows only as an
		// exception from cdcontext.insert.
		return 1;
	}


	@Override
	public int update(ICDContext cdcontext, _MFGF_QUOTE_LINE o) throws Exception {
	
		DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
		
		DML dml = new DML();
		dml.setTargetTable(getTableName());
		
		// The match uses the key fields while the assignments below use the v-values, so a dirty
		// vLineNumber gives the row found by nKeyLineNumber a new number.
		dml.addEQValue("REPQuoteDBID", o.strKeyREPQuoteDBID);

		dml.addEQValue("REPQuoteID", o.nKeyREPQuoteID);

		dml.addEQValue("LineNumber", o.nKeyLineNumber);

		
		// A value is assigned only when it is present and dirty; a clean or null value leaves its
		// column as it is.
		if (o.vREPQuoteDBID != null) {
			if (o.vREPQuoteDBID.isDirty()) {
				dml.addAssignment("REPQuoteDBID", o.vREPQuoteDBID.get());
			}
		}

		if (o.vREPQuoteID != null) {
			if (o.vREPQuoteID.isDirty()) {
				dml.addAssignment("REPQuoteID", o.vREPQuoteID.get());
			}
		}

		if (o.vLineNumber != null) {
			if (o.vLineNumber.isDirty()) {
				dml.addAssignment("LineNumber", o.vLineNumber.get());
			}
		}

		if (o.vQuoteLineCode != null) {
			if (o.vQuoteLineCode.isDirty()) {
				dml.addAssignment("QuoteLineCode", o.vQuoteLineCode.get());
			}
		}

		if (o.vLineUID != null) {
			if (o.vLineUID.isDirty()) {
				dml.addAssignment("LineUID", o.vLineUID.get());
			}
		}

		if (o.vQuantity != null) {
			if (o.vQuantity.isDirty()) {
				dml.addAssignment("Quantity", o.vQuantity.get());
			}
		}

		if (o.vFixtureType != null) {
			if (o.vFixtureType.isDirty()) {
				dml.addAssignment("FixtureType", o.vFixtureType.get());
			}
		}

		if (o.vManufacturerID != null) {
			if (o.vManufacturerID.isDirty()) {
				dml.addAssignment("ManufacturerID", o.vManufacturerID.get());
			}
		}

		if (o.vCatalogNumber != null) {
			if (o.vCatalogNumber.isDirty()) {
				dml.addAssignment("CatalogNumber", o.vCatalogNumber.get());
			}
		}

		if (o.vUnitQuantityCount != null) {
			if (o.vUnitQuantityCount.isDirty()) {
				dml.addAssignment("UnitQuantityCount", o.vUnitQuantityCount.get());
			}
		}

		if (o.vPartQuantity != null) {
			if (o.vPartQuantity.isDirty()) {
				dml.addAssignment("PartQuantity", o.vPartQuantity.get());
			}
		}

		// As with insert, the object is marked in step once the statement has run.
		int nCount = cdcontext.update(dml);
		o.setUpdateGood();
		
		DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
		
		return nCount;
	}

	
	@Override
	public MFGF_QUOTE_LINE loadObject(Result c, ICDContext cdcontext) throws Exception {
		// The object comes from the factory singleton, bound to this store and context; after
		// setObject fills it, setUpdateGood marks the loaded values as in step with the row.
		MFGF_QUOTE_LINE o = MFGF_QUOTE_LINE_Factory.getInstance().newObject(this, cdcontext);
		setObject(c, o);
		o.setUpdateGood();
		return o;
	}

	
	public void setObject(Result c, MFGF_QUOTE_LINE o) throws Exception {
		// Only a positive index counts as a column present in the result; a column left out of the
		// select list leaves its value field as it was, which is null on a new object.
		int nColumn = c.getColumnIndex("REPQuoteDBID");
		if (nColumn > 0) {
			String strREPQuoteDBID = c.getStringValue(nColumn);
			o.vREPQuoteDBID = new CDValue_String();
			o.vREPQuoteDBID.set(strREPQuoteDBID);
		}

		nColumn = c.getColumnIndex("REPQuoteID");
		if (nColumn > 0) {
			int nREPQuoteID = c.getIntegerValue(nColumn);
			o.vREPQuoteID = new CDValue_Integer();
			o.vREPQuoteID.set(nREPQuoteID);
		}

		nColumn = c.getColumnIndex("LineNumber");
		if (nColumn > 0) {
			int nLineNumber = c.getIntegerValue(nColumn);
			o.vLineNumber = new CDValue_Integer();
			o.vLineNumber.set(nLineNumber);
		}

		nColumn = c.getColumnIndex("QuoteLineCode");
		if (nColumn > 0) {
			String strQuoteLineCode = c.getStringValue(nColumn);
			o.vQuoteLineCode = new CDValue_String();
			o.vQuoteLineCode.set(strQuoteLineCode);
		}

		nColumn = c.getColumnIndex("LineUID");
		if (nColumn > 0) {
			int nLineUID = c.getIntegerValue(nColumn);
			o.vLineUID = new CDValue_Integer();
			o.vLineUID.set(nLineUID);
		}

		nColumn = c.getColumnIndex("Quantity");
		if (nColumn > 0) {
			int nQuantity = c.getIntegerValue(nColumn);
			o.vQuantity = new CDValue_Integer();
			o.vQuantity.set(nQuantity);
		}

		nColumn = c.getColumnIndex("FixtureType");
		if (nColumn > 0) {
			String strFixtureType = c.getStringValue(nColumn);
			o.vFixtureType = new CDValue_String();
			o.vFixtureType.set(strFixtureType);
		}

		nColumn = c.getColumnIndex("ManufacturerID");
		if (nColumn > 0) {
			String strManufacturerID = c.getStringValue(nColumn);
			o.vManufacturerID = new CDValue_String();
			o.vManufacturerID.set(strManufacturerID);
		}

		nColumn = c.getColumnIndex("CatalogNumber");
		if (nColumn > 0) {
			String strCatalogNumber = c.getStringValue(nColumn);
			o.vCatalogNumber = new CDValue_String();
			o.vCatalogNumber.set(strCatalogNumber);
		}

		nColumn = c.getColumnIndex("UnitQuantityCount");
		if (nColumn > 0) {
			int nUnitQuantityCount = c.getIntegerValue(nColumn);
			o.vUnitQuantityCount = new CDValue_Integer();
			o.vUnitQuantityCount.set(nUnitQuantityCount);
		}

		nColumn = c.getColumnIndex("PartQuantity");
		if (nColumn > 0) {
			// PartQuantity is read and stored as a string, unlike Quantity and UnitQuantityCount,
			// which are read as integers.
			String strPartQuantity = c.getStringValue(nColumn);
			o.vPartQuantity = new CDValue_String();
			o.vPartQuantity.set(strPartQuantity);
		}
		
		return;
	}


	@Override
	public ArrayList<MFGF_QUOTE_LINE> loadObjects(Result c, ICDContext cdcontext) throws Exception {
		ArrayList<MFGF_QUOTE_LINE> al = new ArrayList<MFGF_QUOTE_LINE>();
		
		// Reads from the cursor's current position to its end; an empty result gives an empty
		// list.
		while (c.next()) {
			al.add(loadObject(c, cdcontext));
		}
		
		return al;
	}
	
	
	@Override
	public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField) throws Exception {
		CDValue o = null;
		
		// The cast needs oTableRowRow to be an _MFGF_QUOTE_LINE, or a ClassCastException is
		// thrown.
		_MFGF_QUOTE_LINE d = (_MFGF_QUOTE_LINE)oTableRowRow;
		
		Select query = new Select();
		query.addTable(getTableName());

		// Selects the whole row by key, then converts only the result column nField names.
		String[] strs = new String[3];
		query.addEQValue("REPQuoteDBID", d.strKeyREPQuoteDBID);

		query.addEQValue("REPQuoteID", d.nKeyREPQuoteID);

		query.addEQValue("LineNumber", d.nKeyLineNumber);

		query.addColumn("REPQuoteDBID");
		query.addColumn("REPQuoteID");
		query.addColumn("LineNumber");
		query.addColumn("QuoteLineCode");
		query.addColumn("LineUID");
		query.addColumn("Quantity");
		query.addColumn("FixtureType");
		query.addColumn("ManufacturerID");
		query.addColumn("CatalogNumber");
		query.addColumn("UnitQuantityCount");
		query.addColumn("PartQuantity");

		Result res = cdcontext.execute(query);
		// If no row matches the keys, the switch is skipped and null is returned.
		if (res.next()) {
			// field type 1 is an integer field, 2 a string field
			switch (d.getFieldType(nField)) {
				case 1: {
					CDValue_Integer vV = new CDValue_Integer();
					// Result columns start at 1 and follow the field order added above.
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
					// A field type other than 1 or 2 throws after the row has been read, so
					// res.close below is not reached.
					throw new UnsupportedOperationException("bad type for getColumn()");
			}
		}
		res.close();
		
		return o;
	}
}
