/*
 * Maps rows of one database table to MFGF_PO_LINE objects and writes them back using SQL text
 * built by string concatenation. Table name, columns and keys come from the MFGF_PO_LINE_Factory
 * singleton. Each write (delete, insert, update) calls the DataStoreListenerRegistry pre-hook,
 * runs one statement, and then calls the matching did-hook. Reads go through setObject, which
 * builds fresh CDValue fields for every column. Rows are identified by three keys: REPPODBID (a
 * quoted string) and REPPOID and LineNumber (unquoted integers).
 */
package ingen.oasis.forecast.data;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.ds.CDJdbc;
import norian.cd.val.CDValue_BigDecimal;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.Quote;
import norian.sql.runsql.Jdbc;


//-------------------------------------------------
//  CDJdbc extension
//-------------------------------------------------
public class _MFGF_PO_LINE_Jdbc
	extends CDJdbc<_MFGF_PO_LINE>
{
	public void createTable(ICDContext cdcontext)
		throws Exception
	{	
		// Runs the MFGF_PO_LINE.sql script. getResourceAsStream with a relative name looks for it
		// in this class's package on the classpath.
		Jdbc.runSQL(getConnection(cdcontext), getClass().getResourceAsStream("MFGF_PO_LINE.sql"));
	}
	
	
	/**
	 * Compares the two version strings lexicographically, ignoring case, not numerically. For
	 * example, code "2.1" against database "2.0" gives a positive result and calls upgradeTable,
	 * while equal strings or a code version that sorts lower do nothing.
	 */
	public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease)
		throws Exception
	{
        MFGF_PO_LINE_Factory f = MFGF_PO_LINE_Factory.getInstance();
		String strCodeVersionRelease = f.getVersionRelease();
		int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
		if (nCompare >= 0)
		{
			// db is older, upgrade us
			if (nCompare == 0)
			{
				// at same version, do nothing
			}
			else
			{
				upgradeTable(cdcontext, strDBVersionRelease);
			}
		}
	}
	
	public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease)
		throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * This getter and the three after it delegate to the factory, so the SQL built below always
	 * uses the factory's table name.
	 */
	public String getSelectList()
	{
		return MFGF_PO_LINE_Factory.getInstance().getSelectList();
	}
	
	public String[] getColumns()
	{
		return MFGF_PO_LINE_Factory.getInstance().getColumns();
	}
	
	public String[] getKeys()
	{
		return MFGF_PO_LINE_Factory.getInstance().getKeys();
	}
		
	public String getTableName()
	{
		return MFGF_PO_LINE_Factory.getInstance().getTableName();
	}

	
	/**
	 * Matches the row by the object's key fields (strKeyREPPODBID, nKeyREPPOID, nKeyLineNumber),
	 * not by its current vREPPODBID/vREPPOID/vLineNumber values. Returns the affected row count,
	 * and didDelete fires even when that count is 0.
	 */
	@Override
	public int delete(ICDContext cdcontext, _MFGF_PO_LINE o)
		throws Exception
	{
		DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);
			
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
			
		// The string key goes through Quote for this connection, while the integer keys are
		// appended as their decimal text.
		String strQuery = 
			" DELETE FROM "
			+ getTableName() + 
			" WHERE "
			+     "REPPODBID" + " = " + qr.quote(o.strKeyREPPODBID)
			+ " AND "
			+     "REPPOID" + " = " + o.nKeyREPPOID
			+ " AND "
			+     "LineNumber" + " = " + o.nKeyLineNumber
			;
		Statement stmt = getConnection(cdcontext).createStatement();
			
		int nCount = stmt.executeUpdate(strQuery);
		stmt.close();
		DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
		return nCount;
	}
	
	/**
	 * Writes only the columns whose CDValue is non-null, so null fields are left out of the INSERT
	 * and get whatever default the table defines.
	 */
	@Override
	public int insert(ICDContext cdcontext, _MFGF_PO_LINE o)
		throws Exception
	{
		DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);
			
		// Tells whether a column has been written yet, so a comma goes before every column except
		// the first. For example, with only vREPPOID=7 and vQuantity=3 set, the statement is
		// "INSERT INTO <table>(REPPOID,Quantity)VALUES(7,3)".
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		StringBuilder	sbColumns = new StringBuilder();
		StringBuilder	sbValues = new StringBuilder();
		
		if (o.vREPPODBID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("REPPODBID");
			// String columns, and also PartQuantity and SellPrice, are passed through qr.quote,
			// while integer columns are appended unquoted. Keep each new column on the same side
			// as in update.
			sbValues.append(qr.quote(o.vREPPODBID.get()));
		}
		
		if (o.vREPPOID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("REPPOID");
			sbValues.append(o.vREPPOID.get());
		}
		
		if (o.vLineNumber != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("LineNumber");
			sbValues.append(o.vLineNumber.get());
		}
		
		if (o.vOrderLineCode != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("OrderLineCode");
			sbValues.append(qr.quote(o.vOrderLineCode.get()));
		}
		
		if (o.vPOLineUID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("POLineUID");
			sbValues.append(o.vPOLineUID.get());
		}
		
		if (o.vQuoteLineUID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("QuoteLineUID");
			sbValues.append(o.vQuoteLineUID.get());
		}
		
		if (o.vQuantity != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("Quantity");
			sbValues.append(o.vQuantity.get());
		}
		
		if (o.vFixtureType != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("FixtureType");
			sbValues.append(qr.quote(o.vFixtureType.get()));
		}
		
		if (o.vManufacturerID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("ManufacturerID");
			sbValues.append(qr.quote(o.vManufacturerID.get()));
		}
		
		if (o.vCatalogNumber != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("CatalogNumber");
			sbValues.append(qr.quote(o.vCatalogNumber.get()));
		}
		
		if (o.vUnitQuantityCount != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("UnitQuantityCount");
			sbValues.append(o.vUnitQuantityCount.get());
		}
		
		if (o.vPartQuantity != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("PartQuantity");
			sbValues.append(qr.quote(o.vPartQuantity.get()));
		}
		
		if (o.vReleaseQuantity != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("ReleaseQuantity");
			sbValues.append(o.vReleaseQuantity.get());
		}
		
		if (o.vSellPrice != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("SellPrice");
			sbValues.append(qr.quote(o.vSellPrice.get()));
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(getTableName()); 
		sb.append('(');
		sb.append(sbColumns);
		sb.append(")VALUES(");
		sb.append(sbValues);
		sb.append(')');
		
		Statement stmt = conn.createStatement();
		int nCount = stmt.executeUpdate(sb.toString());
		stmt.close();
		
		// The object is flagged only when at least one row was written, but didInsert is notified
		// in every case.
		if (nCount > 0)
		{
			o.setUpdateGood();
		}
		
		DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
		return nCount;
	}
	
	/**
	 * Puts only fields that are both non-null and dirty into SET. The WHERE clause uses the key
	 * fields, so a dirty key value moves the row. For example, with nKeyREPPOID=5 and vREPPOID set
	 * to 6, the SQL is "SET REPPOID = 6 WHERE ... REPPOID = 5".
	 */
	@Override
	public int update(ICDContext cdcontext, _MFGF_PO_LINE o)
		throws Exception
	{
		DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
			
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(getTableName());
		sb.append(" SET ");
		if (o.vREPPODBID != null && o.vREPPODBID.isDirty())
		{
			// With no dirty values, nothing is appended between " SET " and " WHERE ", so no
			// statement is run.
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("REPPODBID");
			sb.append(" = ");
			sb.append(qr.quote(o.vREPPODBID.get()));
			sb.append(" ");
		}
		if (o.vREPPOID != null && o.vREPPOID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("REPPOID");
			sb.append(" = ");
			sb.append(o.vREPPOID.get());
			sb.append(" ");
		}
		if (o.vLineNumber != null && o.vLineNumber.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("LineNumber");
			sb.append(" = ");
			sb.append(o.vLineNumber.get());
			sb.append(" ");
		}
		if (o.vOrderLineCode != null && o.vOrderLineCode.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("OrderLineCode");
			sb.append(" = ");
			sb.append(qr.quote(o.vOrderLineCode.get()));
			sb.append(" ");
		}
		if (o.vPOLineUID != null && o.vPOLineUID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("POLineUID");
			sb.append(" = ");
			sb.append(o.vPOLineUID.get());
			sb.append(" ");
		}
		if (o.vQuoteLineUID != null && o.vQuoteLineUID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("QuoteLineUID");
			sb.append(" = ");
			sb.append(o.vQuoteLineUID.get());
			sb.append(" ");
		}
		if (o.vQuantity != null && o.vQuantity.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("Quantity");
			sb.append(" = ");
			sb.append(o.vQuantity.get());
			sb.append(" ");
		}
		if (o.vFixtureType != null && o.vFixtureType.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("FixtureType");
			sb.append(" = ");
			sb.append(qr.quote(o.vFixtureType.get()));
			sb.append(" ");
		}
		if (o.vManufacturerID != null && o.vManufacturerID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("ManufacturerID");
			sb.append(" = ");
			sb.append(qr.quote(o.vManufacturerID.get()));
			sb.append(" ");
		}
		if (o.vCatalogNumber != null && o.vCatalogNumber.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("CatalogNumber");
			sb.append(" = ");
			sb.append(qr.quote(o.vCatalogNumber.get()));
			sb.append(" ");
		}
		if (o.vUnitQuantityCount != null && o.vUnitQuantityCount.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("UnitQuantityCount");
			sb.append(" = ");
			sb.append(o.vUnitQuantityCount.get());
			sb.append(" ");
		}
		if (o.vPartQuantity != null && o.vPartQuantity.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("PartQuantity");
			sb.append(" = ");
			sb.append(qr.quote(o.vPartQuantity.get()));
			sb.append(" ");
		}
		if (o.vReleaseQuantity != null && o.vReleaseQuantity.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("ReleaseQuantity");
			sb.append(" = ");
			sb.append(o.vReleaseQuantity.get());
			sb.append(" ");
		}
		if (o.vSellPrice != null && o.vSellPrice.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("SellPrice");
			sb.append(" = ");
			sb.append(qr.quote(o.vSellPrice.get()));
			sb.append(" ");
		}
		
		// Always appended, even when SET is empty; the guard below decides whether the text is run
		// at all.
		sb.append(" WHERE ");
		sb.append("REPPODBID");
		sb.append(" = ");
		sb.append(qr.quote(o.strKeyREPPODBID));
		
		sb.append(" AND ");
		sb.append("REPPOID");
		sb.append(" = ");
		sb.append(o.nKeyREPPOID);
		
		sb.append(" AND ");
		sb.append("LineNumber");
		sb.append(" = ");
		sb.append(o.nKeyLineNumber);
		
		int nCount = 0;
		// bAddComma also means at least one column was written. When it is false, nCount stays 0,
		// so setUpdateGood is skipped, yet didUpdate is still notified and 0 is returned.
		if (bAddComma)
		{
			Statement stmt = conn.createStatement();
			nCount = stmt.executeUpdate(sb.toString());
			stmt.close();
		}
		if (nCount > 0)
		{
			o.setUpdateGood();
		}
		DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
		return nCount;
	}
	
	
	/**
	 * Creates the object through the factory, fills every field from the current row, then calls
	 * setUpdateGood, the same call insert and update make after a successful write.
	 */
	public MFGF_PO_LINE loadObject(ResultSet rset, ICDContext cdcontext)
		throws Exception
	{
		MFGF_PO_LINE o = MFGF_PO_LINE_Factory.getInstance().newObject(this, cdcontext);
		setObject(rset, o);
		o.setUpdateGood();
		return o;
	}
	
	/**
	 * Reads columns by name, so the query's column order doesn't matter, but the result set must
	 * contain every column read here or the lookup throws. Each field gets a new CDValue instead
	 * of reusing an existing one.
	 */
	public void setObject(ResultSet rset, MFGF_PO_LINE o)
		throws Exception
	{
		String strREPPODBID = rset.getString("REPPODBID");
		o.vREPPODBID = new CDValue_String();
		o.vREPPODBID.set(strREPPODBID);
		
		// By the JDBC contract, getInt returns 0 for SQL NULL, so a NULL integer column loads as
		// 0. getString and getBigDecimal return null instead.
		int nREPPOID = rset.getInt("REPPOID");
		o.vREPPOID = new CDValue_Integer();
		o.vREPPOID.set(nREPPOID);
		
		int nLineNumber = rset.getInt("LineNumber");
		o.vLineNumber = new CDValue_Integer();
		o.vLineNumber.set(nLineNumber);
		
		String strOrderLineCode = rset.getString("OrderLineCode");
		o.vOrderLineCode = new CDValue_String();
		o.vOrderLineCode.set(strOrderLineCode);
		
		int nPOLineUID = rset.getInt("POLineUID");
		o.vPOLineUID = new CDValue_Integer();
		o.vPOLineUID.set(nPOLineUID);
		
		int nQuoteLineUID = rset.getInt("QuoteLineUID");
		o.vQuoteLineUID = new CDValue_Integer();
		o.vQuoteLineUID.set(nQuoteLineUID);
		
		int nQuantity = rset.getInt("Quantity");
		o.vQuantity = new CDValue_Integer();
		o.vQuantity.set(nQuantity);
		
		String strFixtureType = rset.getString("FixtureType");
		o.vFixtureType = new CDValue_String();
		o.vFixtureType.set(strFixtureType);
		
		String strManufacturerID = rset.getString("ManufacturerID");
		o.vManufacturerID = new CDValue_String();
		o.vManufacturerID.set(strManufacturerID);
		
		String strCatalogNumber = rset.getString("CatalogNumber");
		o.vCatalogNumber = new CDValue_String();
		o.vCatalogNumber.set(strCatalogNumber);
		
		int nUnitQuantityCount = rset.getInt("UnitQuantityCount");
		o.vUnitQuantityCount = new CDValue_Integer();
		o.vUnitQuantityCount.set(nUnitQuantityCount);
		
		String strPartQuantity = rset.getString("PartQuantity");
		o.vPartQuantity = new CDValue_String();
		o.vPartQuantity.set(strPartQuantity);
		
		int nReleaseQuantity = rset.getInt("ReleaseQuantity");
		o.vReleaseQuantity = new CDValue_Integer();
		o.vReleaseQuantity.set(nReleaseQuantity);
		
		BigDecimal bdSellPrice = rset.getBigDecimal("SellPrice");
		o.vSellPrice = new CDValue_BigDecimal();
		o.vSellPrice.set(bdSellPrice);
	}

	/**
	 * Runs the caller's query text as given and turns every row into an object. The ResultSet and
	 * Statement are closed after the list is built.
	 */
	public ArrayList<MFGF_PO_LINE> loadObjects(ICDContext cdcontext, String strQuery)
		throws Exception
	{
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		ArrayList<MFGF_PO_LINE> al = loadObjects(rset, cdcontext);
		rset.close();
		stmt.close();
		return al;
	}
	
	/**
	 * Advances the cursor from its current position to the end, so an empty result gives an empty
	 * list, not null.
	 */
	public ArrayList<MFGF_PO_LINE> loadObjects(ResultSet rset, ICDContext cdcontext)
		throws Exception
	{
		ArrayList<MFGF_PO_LINE> al = new ArrayList<MFGF_PO_LINE>();
		while (rset.next())
		{
			al.add(loadObject(rset, cdcontext));
		}
		return al;
	}
	
	/**
	 * Uses only the first row of the result and ignores any others. It returns null when the query
	 * yields no rows.
	 */
	public MFGF_PO_LINE loadObject(ICDContext cdcontext, String strQuery)
		throws Exception
	{
		MFGF_PO_LINE o = null;
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		if (rset.next())
		{
			o = loadObject(rset, cdcontext);
		}
		rset.close();
		stmt.close();
		return o;
	}

	/**
	 * Reads one column, chosen by d.getNameByIndex(nField), from the stored row that matches d's
	 * keys. It returns null when no row matches, in which case the type switch is never reached.
	 */
	public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField)
		throws Exception
	{
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		CDValue v = null;
		_MFGF_PO_LINE d = (_MFGF_PO_LINE)oTableRowRow;
		String strQuery = " SELECT "
		+ d.getNameByIndex(nField)
		+ " FROM " + getTableName()
		+ " WHERE REPPODBID = " + qr.quote(d.strKeyREPPODBID)
		+ " AND REPPOID = " + d.nKeyREPPOID
		+ " AND LineNumber = " + d.nKeyLineNumber;
		
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		if (rset.next())
		{
			// only integer fields can be read back individually
			switch (d.getFieldType(nField))
			{
				// Type code 1 yields a CDValue_Integer marked not dirty. For example, a stored 42
				// comes back as a clean integer value 42 that update would leave out of SET.
				case 1:
				{
					CDValue_Integer vV = new CDValue_Integer();
					vV.set(rset.getInt(1));
					vV.setDirty(false);
					v = vV;
					break;
				}
				default:
				{
					throw new UnsupportedOperationException("bad type for getColumn()");
				}
			}
		}
		rset.close();
		stmt.close();
		return v;
	}
}
