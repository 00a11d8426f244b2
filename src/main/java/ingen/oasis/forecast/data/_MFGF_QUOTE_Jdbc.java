/*
 * Maps quote records between the database table named by MFGF_QUOTE_Factory and in-memory quote
 * objects, using SQL text built from each object's values. insert, update and delete build their
 * statements, run them on the context's connection, and notify DataStoreListenerRegistry before
 * and after the write. Reads go through loadObjects or loadObject, which fill a fresh factory
 * object from each result row through setObject and then call setUpdateGood. Rows are found by the
 * pair of key fields strKeyREPQuoteDBID and nKeyREPQuoteID. Table name, columns and keys come from
 * the factory singleton, so this class and the factory must agree on the schema.
 */
package ingen.oasis.forecast.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import norian.cd.CDValue;
import norian.cd.DataStoreListenerRegistry;
import norian.cd.ICDContext;
import norian.cd.ICDObject;
import norian.cd.ds.CDJdbc;
import norian.cd.val.CDValue_Date;
import norian.cd.val.CDValue_Integer;
import norian.cd.val.CDValue_String;
import norian.sql.Quote;
import norian.sql.runsql.Jdbc;

public class _MFGF_QUOTE_Jdbc extends CDJdbc<_MFGF_QUOTE>
{
	/**
	 * ***********************************************************
	 * Function: createTable
	 * 
	 */
	public void createTable(ICDContext cdcontext) throws Exception
	{
		// The DDL is read as a resource named MFGF_QUOTE.sql, looked up relative to this class's
		// package, and run on the context's connection.
		Jdbc.runSQL(getConnection(cdcontext), getClass().getResourceAsStream("MFGF_QUOTE.sql"));
	}

	/**
	 * ***********************************************************
	 * Function: testUpgrade
	 * 
	 */
	public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease) throws Exception
	{
		MFGF_QUOTE_Factory f = MFGF_QUOTE_Factory.getInstance();
		String strCodeVersionRelease = f.getVersionRelease();
		// The versions are compared as plain strings, ignoring case, not as numbers; for example
		// code "2.1" against database "2.0" gives a positive result.
		int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);

		// Only a positive result, meaning the code's version string sorts after the database's,
		// leads to upgradeTable; equal or older versions do nothing.
		if (nCompare > 0)
		{
			// The code is newer than the DB, so the DB needs upgrading
			upgradeTable(cdcontext, strDBVersionRelease);
		}
	}

	/**
	 * ***********************************************************
	 * Function: upgradeTable
	 * 
	 */
	public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * ***********************************************************
	 * Function: getSelectList
	 * 
	 */
	public String getSelectList()
	{
		return MFGF_QUOTE_Factory.getInstance().getSelectList();
	}

	/**
	 * ***********************************************************
	 * Function: getColumns
	 * 
	 */
	public String[] getColumns()
	{
		return MFGF_QUOTE_Factory.getInstance().getColumns();
	}

	/**
	 * ***********************************************************
	 * Function: getKeys
	 * 
	 */
	public String[] getKeys()
	{
		return MFGF_QUOTE_Factory.getInstance().getKeys();
	}

	/**
	 * ***********************************************************
	 * Function: getTableName
	 * 
	 */
	public String getTableName()
	{
		return MFGF_QUOTE_Factory.getInstance().getTableName();
	}

	/**
	 * ***********************************************************
	 * Function: delete
	 * 
	 */
	@Override
	public int delete(ICDContext cdcontext, _MFGF_QUOTE o) throws Exception
	{
        // Listeners are told before the statement runs and again after it, and the after-call
        // happens even when no row matched.
        DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);
        
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);

		// The row is found by the object's stored key fields, not by its current values, so a
		// record whose key values were edited is still deleted under its loaded key; the text key
		// is quoted and the numeric key is written as a bare number.
		String strQuery = " DELETE FROM " + getTableName() + " WHERE "
				+ "REPQuoteDBID" + " = " + qr.quote(o.strKeyREPQuoteDBID)
				+ " AND " + "REPQuoteID" + " = " + o.nKeyREPQuoteID;

		Statement stmt = getConnection(cdcontext).createStatement();
		int nCount = stmt.executeUpdate( strQuery );
		stmt.close();

		DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
		// The count is the number of rows the database reports deleted, 0 when no row had that key
		// pair.
		return(nCount);
	}

	/**
	 * ***********************************************************
	 * Function: insert
	 * 
	 */
	@Override
	public int insert(ICDContext cdcontext, _MFGF_QUOTE o) throws Exception
	{
        DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);

		// bAddComma is false until the first column is written, so commas go only between entries;
		// for example, with only REPQuoteDBID and Status set the text reads
		// (REPQuoteDBID,Status)VALUES(...,...).
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		StringBuilder sbColumns = new StringBuilder();
		StringBuilder sbValues = new StringBuilder();

		// A field whose value holder is null is left out of the statement entirely, so the
		// database's own default or null applies to that column.
		if (o.vREPQuoteDBID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("REPQuoteDBID");
			sbValues.append(qr.quote(o.vREPQuoteDBID.get()));
		}
		if (o.vREPQuoteID != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("REPQuoteID");
			// REPQuoteID is the single numeric column and is appended without quoting; every other
			// value goes through qr.quote.
			sbValues.append(o.vREPQuoteID.get());
		}
		if (o.vProjectName != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("ProjectName");
			sbValues.append(qr.quote(o.vProjectName.get()));
		}
		if (o.vLocationCity != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("LocationCity");
			sbValues.append(qr.quote(o.vLocationCity.get()));
		}
		if (o.vLocationState != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("LocationState");
			sbValues.append(qr.quote(o.vLocationState.get()));
		}
		if (o.vBidDate != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("BidDate");
			sbValues.append(qr.quote(o.vBidDate.get()));
		}
		if (o.vStatus != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("Status");
			sbValues.append(qr.quote(o.vStatus.get()));
		}
		if (o.vLastUpdate != null)
		{
			if (bAddComma)
			{
				sbColumns.append(',');
				sbValues.append(',');
			}
			bAddComma = true;
			sbColumns.append("LastUpdate");
			sbValues.append(qr.quote(o.vLastUpdate.get()));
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
		// setUpdateGood is called only when the database reports at least one row inserted; the
		// listener's didInsert runs either way.
		if (nCount > 0)
		{
			o.setUpdateGood();
		}

		DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
		return(nCount);
	}

	/**
	 * ***********************************************************
	 * Function: update
	 * 
	 */
	@Override
	public int update(ICDContext cdcontext, _MFGF_QUOTE o) throws Exception
	{
        DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);

		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(getTableName());
		sb.append(" SET ");
		// Only dirty values are written. If nothing is dirty, no statement is run and the count
		// is 0.
		if (o.vREPQuoteDBID != null && o.vREPQuoteDBID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			// REPQuoteDBID and REPQuoteID can themselves be rewritten here when dirty, while the
			// WHERE clause below still uses the stored key fields, so the row is matched by its
			// old key.
			sb.append("REPQuoteDBID");
			sb.append(" = ");
			sb.append(qr.quote(o.vREPQuoteDBID.get()));
			sb.append(" ");

		}
		if (o.vREPQuoteID != null && o.vREPQuoteID.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("REPQuoteID");
			sb.append(" = ");
			sb.append(o.vREPQuoteID.get());
			sb.append(" ");

		}
		if (o.vProjectName != null && o.vProjectName.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("ProjectName");
			sb.append(" = ");
			sb.append(qr.quote(o.vProjectName.get()));
			sb.append(" ");

		}
		if (o.vLocationCity != null && o.vLocationCity.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("LocationCity");
			sb.append(" = ");
			sb.append(qr.quote(o.vLocationCity.get()));
			sb.append(" ");

		}
		if (o.vLocationState != null && o.vLocationState.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("LocationState");
			sb.append(" = ");
			sb.append(qr.quote(o.vLocationState.get()));
			sb.append(" ");

		}
		if (o.vBidDate != null && o.vBidDate.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("BidDate");
			sb.append(" = ");
			sb.append(qr.quote(o.vBidDate.get()));
			sb.append(" ");

		}
		if (o.vStatus != null && o.vStatus.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("Status");
			sb.append(" = ");
			sb.append(qr.quote(o.vStatus.get()));
			sb.append(" ");

		}
		if (o.vLastUpdate != null && o.vLastUpdate.isDirty())
		{
			if (bAddComma)
			{
				sb.append(',');
			}
			bAddComma = true;
			sb.append("LastUpdate");
			sb.append(" = ");
			sb.append(qr.quote(o.vLastUpdate.get()));
			sb.append(" ");

		}
		// The WHERE clause is built even when no column was added; it is only sent when bAddComma
		// shows at least one SET entry exists.
		sb.append(" WHERE ");
		sb.append("REPQuoteDBID");
		sb.append(" = ");
		sb.append(qr.quote(o.strKeyREPQuoteDBID));
		sb.append(" AND ");
		sb.append("REPQuoteID");
		sb.append(" = ");
		sb.append(o.nKeyREPQuoteID);
		int nCount = 0;
		if (bAddComma)
		{
			Statement stmt = conn.createStatement();
			nCount = stmt.executeUpdate(sb.toString());
			stmt.close();
		}
		// With nothing dirty, or with no row matching the key, the count stays 0, setUpdateGood is
		// skipped, and didUpdate still fires.
		if (nCount > 0)
		{
			o.setUpdateGood();
		}

		DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);

		return(nCount);
	}

	/**
	 * ***********************************************************
	 * Function: loadObject
	 * 
	 */
	public MFGF_QUOTE loadObject(ResultSet rset, ICDContext cdcontext) throws Exception
	{
		// The new object comes from the factory with this mapper and the context, and is filled
		// from the current row of rset without moving the cursor.
		MFGF_QUOTE o = MFGF_QUOTE_Factory.getInstance().newObject(this, cdcontext);
		setObject(rset, o);
		// setUpdateGood is called after every field is set, the same call insert and update make
		// after a successful write, so a loaded object starts in that state.
		o.setUpdateGood();
		return(o);
	}

	/**
	 * ***********************************************************
	 * Function: setObject
	 * 
	 */
	public void setObject(ResultSet rset, MFGF_QUOTE o) throws Exception
	{
		String strREPQuoteDBID = rset.getString("REPQuoteDBID");
		// Each field gets a new value holder, replacing any earlier holder, so a reused object
		// takes no value over from a previous row.
		o.vREPQuoteDBID = new CDValue_String();
		o.vREPQuoteDBID.set(strREPQuoteDBID);
		// By the JDBC contract getInt returns 0 for a SQL NULL, so an empty REPQuoteID loads as 0
		// and not as null.
		int nREPQuoteID = rset.getInt("REPQuoteID");
		o.vREPQuoteID = new CDValue_Integer();
		o.vREPQuoteID.set(nREPQuoteID);
		String strProjectName = rset.getString("ProjectName");
		o.vProjectName = new CDValue_String();
		o.vProjectName.set(strProjectName);
		String strLocationCity = rset.getString("LocationCity");
		o.vLocationCity = new CDValue_String();
		o.vLocationCity.set(strLocationCity);
		String strLocationState = rset.getString("LocationState");
		o.vLocationState = new CDValue_String();
		o.vLocationState.set(strLocationState);
		// getDate returns a java.sql.Date, which extends java.util.Date and carries the date part
		// only, so any time of day stored in BidDate or LastUpdate is not loaded.
		Date dateBidDate = rset.getDate("BidDate");
		o.vBidDate = new CDValue_Date();
		o.vBidDate.set(dateBidDate);
		String strStatus = rset.getString("Status");
		o.vStatus = new CDValue_String();
		o.vStatus.set(strStatus);
		Date dateLastUpdate = rset.getDate("LastUpdate");
		o.vLastUpdate = new CDValue_Date();
		o.vLastUpdate.set(dateLastUpdate);

	}

	/**
	 * ***********************************************************
	 * Function: loadObjects
	 * 
	 */
	public ArrayList<MFGF_QUOTE> loadObjects(ICDContext cdcontext, String strQuery) throws Exception
	{
		// The caller supplies the full query text, which must select at least the columns
		// setObject reads by name.
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		// The whole result is read into the list before the result set and statement are closed,
		// so the returned objects no longer depend on the cursor.
		ArrayList<MFGF_QUOTE> al = loadObjects(rset, cdcontext);
		rset.close();
		stmt.close();
		return(al);
	}

	/**
	 * ***********************************************************
	 * Function: loadObjects
	 * 
	 */
	public ArrayList<MFGF_QUOTE> loadObjects(ResultSet rset, ICDContext cdcontext) throws Exception
	{
		ArrayList<MFGF_QUOTE> al = new ArrayList<MFGF_QUOTE>();
		// One object is built per row in result order; an empty result gives an empty list, never
		// null.
		while (rset.next())
		{
			al.add(loadObject(rset, cdcontext));
		}
		return(al);
	}

	/**
	 * ***********************************************************
	 * Function: loadObject
	 * 
	 */
	public MFGF_QUOTE loadObject(ICDContext cdcontext, String strQuery) throws Exception
	{
		MFGF_QUOTE o = null;
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		// Only the first row is used; any further rows are ignored, and with no rows the method
		// returns null.
		if (rset.next())
		{
			o = loadObject(rset, cdcontext);
		}
		rset.close();
		stmt.close();
		return(o);
	}

	/**
	 * ***********************************************************
	 * Function: getColumn
	 * 
	 */
	public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField) throws Exception
	{
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);

		CDValue_Integer integer = null;
		_MFGF_QUOTE d = (_MFGF_QUOTE) oTableRowRow;
		// The column named by nField is read from the row whose key pair matches the object's
		// stored key fields.
		String strQuery = " SELECT " + d.getNameByIndex(nField) + " FROM " + getTableName() + " WHERE " + "REPQuoteDBID" + " = " + qr.quote(d.strKeyREPQuoteDBID) + " AND " + "REPQuoteID" + " = " + d.nKeyREPQuoteID;
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		if (rset.next())
		{
			// Only field type 1 is handled and read as an integer; any other type throws once a
			// row is found, and with no matching row the method returns null without checking the
			// type.
			switch (d.getFieldType(nField))
			{
				case 1:
					CDValue_Integer vV = new CDValue_Integer();
					vV.set(rset.getInt(1));
					// The value is marked clean, so it counts as unchanged from the stored row.
					vV.setDirty(false);
					integer = vV;
					break;
				default:
					throw new UnsupportedOperationException("bad type for getColumn()");
			}
		}
		rset.close();
		stmt.close();
		return(integer);
	}
}
