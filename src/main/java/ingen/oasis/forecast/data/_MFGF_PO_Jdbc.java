/*
 * Maps rows of the MFGF_PO table to and from row objects over JDBC, building each SQL statement as
 * plain text. The table name, select list, column list and key list come from the MFGF_PO_Factory
 * singleton. Column values are written into the SQL through the connection's Quote instance,
 * except the two integer columns, which are appended as bare numbers. Every write runs the same
 * sequence: the registry's pre-hook, one statement, setUpdateGood when a row was touched (insert
 * and update only), then the did-hook. Reads run a query, create one object per row through the
 * factory, fill every column with setObject and mark it with setUpdateGood. Rows are matched on
 * the pair REPPODBID and REPPOID, taken from the object's strKeyREPPODBID and nKeyREPPOID fields.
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

/**
 * Base class for the CD Jdbc object for the MFGF_PO table rows and columns
 */
public class _MFGF_PO_Jdbc extends CDJdbc<_MFGF_PO>
{
	/**
	 * Creates the table by running the SQL script resource MFGF_PO.sql. Class.getResourceAsStream
	 * resolves that relative name against the package of the runtime class, so the script must sit
	 * beside the class on the classpath. A subclass in another package would resolve it against
	 * its own package instead.
	 */
	public void createTable(ICDContext cdcontext) throws Exception
	{
		Jdbc.runSQL(getConnection(cdcontext), getClass().getResourceAsStream("MFGF_PO.sql"));
	}

	/**
	 * Calls upgradeTable only when the factory's release string sorts after the database's release
	 * string. An equal release, or a database release that sorts later, leaves the table
	 * untouched.
	 */
	public void testUpgrade(ICDContext cdcontext, String strDBVersionRelease) throws Exception
	{
		// get the factory for the release of the class
		MFGF_PO_Factory factory = MFGF_PO_Factory.getInstance();
		String strCodeVersionRelease = factory.getVersionRelease();

		// compare database release with class tables release version
		int nCompare = strCodeVersionRelease.compareToIgnoreCase(strDBVersionRelease);
		if (nCompare > 0)
		{
			// code version is newer - upgrade the table
			upgradeTable(cdcontext, strDBVersionRelease);
		}
	}

	public void upgradeTable(ICDContext cdcontext, String strDBVersionRelease) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/** use Jdbc to implement DataStore class **/
	public String getSelectList()
	{
		// Each metadata accessor goes to the factory singleton on every call, so the table layout
		// is defined in one place. getTableName in particular is called by every statement built
		// below.
		return MFGF_PO_Factory.getInstance().getSelectList();
	}

	/** use Jdbc to implement DataStore class **/
	public String[] getColumns()
	{
		return MFGF_PO_Factory.getInstance().getColumns();
	}

	/** use Jdbc to implement DataStore class **/
	public String[] getKeys()
	{
		return MFGF_PO_Factory.getInstance().getKeys();
	}

	/** use Jdbc to implement DataStore class **/
	public String getTableName()
	{
		return MFGF_PO_Factory.getInstance().getTableName();
	}

	/**
	 * Deletes the row whose REPPODBID and REPPOID match the object's key fields and returns the
	 * driver's affected-row count, which is zero when no row matched. The pre-delete hook runs
	 * before any SQL is built. The did-delete hook runs only if executeUpdate returns, so an
	 * SQLException skips it and reaches the caller. Unlike insert and update, delete never calls
	 * setUpdateGood.
	 */
	@Override
	public int delete(ICDContext cdcontext, _MFGF_PO o) throws Exception
	{
		DataStoreListenerRegistry.getInstance().preDelete(cdcontext, this, o);
		int nCount;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		// REPPODBID is a string key and goes through Quote; REPPOID is an int key and is appended
		// as a bare number. For keys "A" and 7 the text reads DELETE FROM <table> WHERE REPPODBID
		// = <quoted A> AND REPPOID = 7.
		String strQuery = " DELETE"
			+ " FROM " + getTableName()
			+ " WHERE " + "REPPODBID" + " = " + qr.quote(o.strKeyREPPODBID)
			+ " AND " + "REPPOID" + " = " + o.nKeyREPPOID;
		Statement stmt = getConnection(cdcontext).createStatement();
		nCount = stmt.executeUpdate(strQuery);
		stmt.close();
		DataStoreListenerRegistry.getInstance().didDelete(cdcontext, this, o);
		return nCount;
	}

	/**
	 * Inserts one row that lists only the columns whose CDValue field is non-null, so the table's
	 * own defaults fill the omitted columns. Dirty flags are not checked here, unlike in update.
	 * Returns the affected-row count and calls setUpdateGood only when that count is above zero.
	 */
	@Override
	public int insert(ICDContext cdcontext, _MFGF_PO o) throws Exception
	{
		DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, o);
		int nCount;
		// Both builders share bAddComma, so a comma goes into the column list and the value list
		// at the same time, keeping the Nth column aligned with the Nth value. It stays false
		// until the first non-null column, so neither list starts with a comma.
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		StringBuilder sbColumns = new StringBuilder();
		StringBuilder sbValues = new StringBuilder();
			// The column blocks run in a fixed order that matches the field order in update and
			// setObject. A new column needs a matching block in at least this method, update and
			// setObject.
			if (o.vREPPODBID != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("REPPODBID");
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
				// REPPOID is an integer column, so its value is appended without Quote, and
				// REPQuoteID below works the same way. With only REPPODBID and REPPOID set to "A"
				// and 7, the columns read REPPODBID,REPPOID and the values read <quoted A>,7.
				sbValues.append(o.vREPPOID.get());
			}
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
				sbValues.append(o.vREPQuoteID.get());
			}
			if (o.vMFGQuoteNumber != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("MFGQuoteNumber");
				sbValues.append(qr.quote(o.vMFGQuoteNumber.get()));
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
			if (o.vPONumber != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("PONumber");
				sbValues.append(qr.quote(o.vPONumber.get()));
			}
			if (o.vSoldName != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldName");
				sbValues.append(qr.quote(o.vSoldName.get()));
			}
			if (o.vSoldLine1 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldLine1");
				sbValues.append(qr.quote(o.vSoldLine1.get()));
			}
			if (o.vSoldLine2 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldLine2");
				sbValues.append(qr.quote(o.vSoldLine2.get()));
			}
			if (o.vSoldCity != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldCity");
				sbValues.append(qr.quote(o.vSoldCity.get()));
			}
			if (o.vSoldState != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldState");
				sbValues.append(qr.quote(o.vSoldState.get()));
			}
			if (o.vSoldZip != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldZip");
				sbValues.append(qr.quote(o.vSoldZip.get()));
			}
			if (o.vSoldCounty != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldCounty");
				sbValues.append(qr.quote(o.vSoldCounty.get()));
			}
			if (o.vSoldCountry != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("SoldCountry");
				sbValues.append(qr.quote(o.vSoldCountry.get()));
			}
			if (o.vShipName != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipName");
				sbValues.append(qr.quote(o.vShipName.get()));
			}
			if (o.vShipLine1 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipLine1");
				sbValues.append(qr.quote(o.vShipLine1.get()));
			}
			if (o.vShipLine2 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipLine2");
				sbValues.append(qr.quote(o.vShipLine2.get()));
			}
			if (o.vShipCity != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipCity");
				sbValues.append(qr.quote(o.vShipCity.get()));
			}
			if (o.vShipState != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipState");
				sbValues.append(qr.quote(o.vShipState.get()));
			}
			if (o.vShipZip != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipZip");
				sbValues.append(qr.quote(o.vShipZip.get()));
			}
			if (o.vShipCounty != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipCounty");
				sbValues.append(qr.quote(o.vShipCounty.get()));
			}
			if (o.vShipCountry != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("ShipCountry");
				sbValues.append(qr.quote(o.vShipCountry.get()));
			}
			if (o.vBillName != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillName");
				sbValues.append(qr.quote(o.vBillName.get()));
			}
			if (o.vBillLine1 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillLine1");
				sbValues.append(qr.quote(o.vBillLine1.get()));
			}
			if (o.vBillLine2 != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillLine2");
				sbValues.append(qr.quote(o.vBillLine2.get()));
			}
			if (o.vBillCity != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillCity");
				sbValues.append(qr.quote(o.vBillCity.get()));
			}
			if (o.vBillState != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillState");
				sbValues.append(qr.quote(o.vBillState.get()));
			}
			if (o.vBillZip != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillZip");
				sbValues.append(qr.quote(o.vBillZip.get()));
			}
			if (o.vBillCounty != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillCounty");
				sbValues.append(qr.quote(o.vBillCounty.get()));
			}
			if (o.vBillCountry != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("BillCountry");
				sbValues.append(qr.quote(o.vBillCountry.get()));
			}
			if (o.vEntryDate != null)
			{
				if (bAddComma)
				{
					sbColumns.append(',');
					sbValues.append(',');
				}
				bAddComma = true;
				sbColumns.append("EntryDate");
				// Date values go through the same Quote call as strings; only the two integer
				// columns bypass it.
				sbValues.append(qr.quote(o.vEntryDate.get()));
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
		// The statement is assembled only after both lists are complete, with no space before
		// VALUES. The example above becomes INSERT INTO <table>(REPPODBID,REPPOID)VALUES(<quoted
		// A>,7).
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(getTableName());
		sb.append('(');
		sb.append(sbColumns);
		sb.append(")VALUES(");
		sb.append(sbValues);
		sb.append(')');
		Statement stmt = conn.createStatement();
		nCount = stmt.executeUpdate(sb.toString());
		stmt.close();
		// setUpdateGood runs only when the driver reports at least one inserted row. The
		// did-insert hook fires either way, as long as the statement returned.
		if (nCount > 0)
			o.setUpdateGood();

		DataStoreListenerRegistry.getInstance().didInsert(cdcontext, this, o);
		return nCount;
	}

	/**
	 * Writes only the columns whose field is both non-null and marked dirty. It finds the row
	 * through strKeyREPPODBID and nKeyREPPOID, not through the current vREPPODBID and vREPPOID
	 * values. Because the key columns can also appear in the SET list, a dirty key value rewrites
	 * the key columns of the row those key fields match.
	 */
	@Override
	public int update(ICDContext cdcontext, _MFGF_PO o) throws Exception
	{
		DataStoreListenerRegistry.getInstance().preUpdate(cdcontext, this, o);
		int nCount;
		boolean bAddComma = false;
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		// The SET clause is written straight into the final statement. bAddComma also records that
		// at least one assignment was written, and that decides below whether anything runs.
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(getTableName());
		sb.append(" SET ");
			// Each assignment ends with a space, which separates it from the next comma or from
			// the WHERE clause. With only ProjectName dirty, the text reads UPDATE <table> SET
			// ProjectName = <quoted>  WHERE REPPODBID = <quoted> AND REPPOID = 7.
			if (o.vREPPODBID != null && o.vREPPODBID.isDirty())
			{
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
			if (o.vREPQuoteDBID != null && o.vREPQuoteDBID.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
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
			if (o.vMFGQuoteNumber != null && o.vMFGQuoteNumber.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("MFGQuoteNumber");
				sb.append(" = ");
				sb.append(qr.quote(o.vMFGQuoteNumber.get()));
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
			if (o.vPONumber != null && o.vPONumber.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("PONumber");
				sb.append(" = ");
				sb.append(qr.quote(o.vPONumber.get()));
				sb.append(" ");
			}
			if (o.vSoldName != null && o.vSoldName.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldName");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldName.get()));
				sb.append(" ");
			}
			if (o.vSoldLine1 != null && o.vSoldLine1.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldLine1");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldLine1.get()));
				sb.append(" ");
			}
			if (o.vSoldLine2 != null && o.vSoldLine2.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldLine2");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldLine2.get()));
				sb.append(" ");
			}
			if (o.vSoldCity != null && o.vSoldCity.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldCity");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldCity.get()));
				sb.append(" ");
			}
			if (o.vSoldState != null && o.vSoldState.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldState");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldState.get()));
				sb.append(" ");
			}
			if (o.vSoldZip != null && o.vSoldZip.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldZip");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldZip.get()));
				sb.append(" ");
			}
			if (o.vSoldCounty != null && o.vSoldCounty.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldCounty");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldCounty.get()));
				sb.append(" ");
			}
			if (o.vSoldCountry != null && o.vSoldCountry.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("SoldCountry");
				sb.append(" = ");
				sb.append(qr.quote(o.vSoldCountry.get()));
				sb.append(" ");
			}
			if (o.vShipName != null && o.vShipName.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipName");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipName.get()));
				sb.append(" ");
			}
			if (o.vShipLine1 != null && o.vShipLine1.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipLine1");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipLine1.get()));
				sb.append(" ");
			}
			if (o.vShipLine2 != null && o.vShipLine2.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipLine2");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipLine2.get()));
				sb.append(" ");
			}
			if (o.vShipCity != null && o.vShipCity.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipCity");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipCity.get()));
				sb.append(" ");
			}
			if (o.vShipState != null && o.vShipState.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipState");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipState.get()));
				sb.append(" ");
			}
			if (o.vShipZip != null && o.vShipZip.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipZip");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipZip.get()));
				sb.append(" ");
			}
			if (o.vShipCounty != null && o.vShipCounty.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipCounty");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipCounty.get()));
				sb.append(" ");
			}
			if (o.vShipCountry != null && o.vShipCountry.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("ShipCountry");
				sb.append(" = ");
				sb.append(qr.quote(o.vShipCountry.get()));
				sb.append(" ");
			}
			if (o.vBillName != null && o.vBillName.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillName");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillName.get()));
				sb.append(" ");
			}
			if (o.vBillLine1 != null && o.vBillLine1.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillLine1");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillLine1.get()));
				sb.append(" ");
			}
			if (o.vBillLine2 != null && o.vBillLine2.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillLine2");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillLine2.get()));
				sb.append(" ");
			}
			if (o.vBillCity != null && o.vBillCity.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillCity");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillCity.get()));
				sb.append(" ");
			}
			if (o.vBillState != null && o.vBillState.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillState");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillState.get()));
				sb.append(" ");
			}
			if (o.vBillZip != null && o.vBillZip.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillZip");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillZip.get()));
				sb.append(" ");
			}
			if (o.vBillCounty != null && o.vBillCounty.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillCounty");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillCounty.get()));
				sb.append(" ");
			}
			if (o.vBillCountry != null && o.vBillCountry.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("BillCountry");
				sb.append(" = ");
				sb.append(qr.quote(o.vBillCountry.get()));
				sb.append(" ");
			}
			if (o.vEntryDate != null && o.vEntryDate.isDirty())
			{
				if (bAddComma)
				{
					sb.append(',');
				}
				bAddComma = true;
				sb.append("EntryDate");
				sb.append(" = ");
				sb.append(qr.quote(o.vEntryDate.get()));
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
		// The WHERE clause is appended even when nothing is dirty, but in that case the text is
		// never sent.
		sb.append(" WHERE ");
		sb.append("REPPODBID");
		sb.append(" = ");
		sb.append(qr.quote(o.strKeyREPPODBID));
			sb.append(" AND ");
			sb.append("REPPOID");
			sb.append(" = ");
			sb.append(o.nKeyREPPOID);
		// nCount starts at zero, so an object with no dirty column sends no statement, returns 0
		// and skips setUpdateGood. The did-update hook still fires after it.
		nCount = 0;
		if (bAddComma)
		{
			Statement stmt = conn.createStatement();
			nCount = stmt.executeUpdate(sb.toString());
			stmt.close();
		}
		if (nCount > 0)
			o.setUpdateGood();

		DataStoreListenerRegistry.getInstance().didUpdate(cdcontext, this, o);
		return nCount;
	}

	/**
	 * Builds one object from the ResultSet's current row: the factory creates the instance bound
	 * to this store and context, setObject fills it, and setUpdateGood marks it. The caller must
	 * already have placed the cursor on a row with next().
	 */
	public MFGF_PO loadObject(ResultSet rset, ICDContext cdcontext) throws Exception
	{
		MFGF_PO o = MFGF_PO_Factory.getInstance().newObject(this, cdcontext);
		setObject(rset, o);
		o.setUpdateGood();
		return o;
	}

	/**
	 * Replaces every CDValue field of o with a new instance set from the column of the same name
	 * in the current row. Any values or flags held by the old instances are dropped with them.
	 */
	public void setObject(ResultSet rset, MFGF_PO o) throws Exception
	{
		String strREPPODBID;
		strREPPODBID = rset.getString("REPPODBID");
		o.vREPPODBID = new CDValue_String();
		o.vREPPODBID.set(strREPPODBID);
		int nREPPOID;
		// JDBC's getInt returns 0 for an SQL NULL, so a null REPPOID or REPQuoteID loads as 0,
		// while the string and date getters return null for NULL columns.
		nREPPOID = rset.getInt("REPPOID");
		o.vREPPOID = new CDValue_Integer();
		o.vREPPOID.set(nREPPOID);
		String strREPQuoteDBID;
		strREPQuoteDBID = rset.getString("REPQuoteDBID");
		o.vREPQuoteDBID = new CDValue_String();
		o.vREPQuoteDBID.set(strREPQuoteDBID);
		int nREPQuoteID;
		nREPQuoteID = rset.getInt("REPQuoteID");
		o.vREPQuoteID = new CDValue_Integer();
		o.vREPQuoteID.set(nREPQuoteID);
		String strMFGQuoteNumber;
		strMFGQuoteNumber = rset.getString("MFGQuoteNumber");
		o.vMFGQuoteNumber = new CDValue_String();
		o.vMFGQuoteNumber.set(strMFGQuoteNumber);
		String strProjectName;
		strProjectName = rset.getString("ProjectName");
		o.vProjectName = new CDValue_String();
		o.vProjectName.set(strProjectName);
		String strLocationCity;
		strLocationCity = rset.getString("LocationCity");
		o.vLocationCity = new CDValue_String();
		o.vLocationCity.set(strLocationCity);
		String strLocationState;
		strLocationState = rset.getString("LocationState");
		o.vLocationState = new CDValue_String();
		o.vLocationState.set(strLocationState);
		String strPONumber;
		strPONumber = rset.getString("PONumber");
		o.vPONumber = new CDValue_String();
		o.vPONumber.set(strPONumber);
		String strSoldName;
		strSoldName = rset.getString("SoldName");
		o.vSoldName = new CDValue_String();
		o.vSoldName.set(strSoldName);
		String strSoldLine1;
		strSoldLine1 = rset.getString("SoldLine1");
		o.vSoldLine1 = new CDValue_String();
		o.vSoldLine1.set(strSoldLine1);
		String strSoldLine2;
		strSoldLine2 = rset.getString("SoldLine2");
		o.vSoldLine2 = new CDValue_String();
		o.vSoldLine2.set(strSoldLine2);
		String strSoldCity;
		strSoldCity = rset.getString("SoldCity");
		o.vSoldCity = new CDValue_String();
		o.vSoldCity.set(strSoldCity);
		String strSoldState;
		strSoldState = rset.getString("SoldState");
		o.vSoldState = new CDValue_String();
		o.vSoldState.set(strSoldState);
		String strSoldZip;
		strSoldZip = rset.getString("SoldZip");
		o.vSoldZip = new CDValue_String();
		o.vSoldZip.set(strSoldZip);
		String strSoldCounty;
		strSoldCounty = rset.getString("SoldCounty");
		o.vSoldCounty = new CDValue_String();
		o.vSoldCounty.set(strSoldCounty);
		String strSoldCountry;
		strSoldCountry = rset.getString("SoldCountry");
		o.vSoldCountry = new CDValue_String();
		o.vSoldCountry.set(strSoldCountry);
		String strShipName;
		strShipName = rset.getString("ShipName");
		o.vShipName = new CDValue_String();
		o.vShipName.set(strShipName);
		String strShipLine1;
		strShipLine1 = rset.getString("ShipLine1");
		o.vShipLine1 = new CDValue_String();
		o.vShipLine1.set(strShipLine1);
		String strShipLine2;
		strShipLine2 = rset.getString("ShipLine2");
		o.vShipLine2 = new CDValue_String();
		o.vShipLine2.set(strShipLine2);
		String strShipCity;
		strShipCity = rset.getString("ShipCity");
		o.vShipCity = new CDValue_String();
		o.vShipCity.set(strShipCity);
		String strShipState;
		strShipState = rset.getString("ShipState");
		o.vShipState = new CDValue_String();
		o.vShipState.set(strShipState);
		String strShipZip;
		strShipZip = rset.getString("ShipZip");
		o.vShipZip = new CDValue_String();
		o.vShipZip.set(strShipZip);
		String strShipCounty;
		strShipCounty = rset.getString("ShipCounty");
		o.vShipCounty = new CDValue_String();
		o.vShipCounty.set(strShipCounty);
		String strShipCountry;
		strShipCountry = rset.getString("ShipCountry");
		o.vShipCountry = new CDValue_String();
		o.vShipCountry.set(strShipCountry);
		String strBillName;
		strBillName = rset.getString("BillName");
		o.vBillName = new CDValue_String();
		o.vBillName.set(strBillName);
		String strBillLine1;
		strBillLine1 = rset.getString("BillLine1");
		o.vBillLine1 = new CDValue_String();
		o.vBillLine1.set(strBillLine1);
		String strBillLine2;
		strBillLine2 = rset.getString("BillLine2");
		o.vBillLine2 = new CDValue_String();
		o.vBillLine2.set(strBillLine2);
		String strBillCity;
		strBillCity = rset.getString("BillCity");
		o.vBillCity = new CDValue_String();
		o.vBillCity.set(strBillCity);
		String strBillState;
		strBillState = rset.getString("BillState");
		o.vBillState = new CDValue_String();
		o.vBillState.set(strBillState);
		String strBillZip;
		strBillZip = rset.getString("BillZip");
		o.vBillZip = new CDValue_String();
		o.vBillZip.set(strBillZip);
		String strBillCounty;
		strBillCounty = rset.getString("BillCounty");
		o.vBillCounty = new CDValue_String();
		o.vBillCounty.set(strBillCounty);
		String strBillCountry;
		strBillCountry = rset.getString("BillCountry");
		o.vBillCountry = new CDValue_String();
		o.vBillCountry.set(strBillCountry);
		Date dateEntryDate;
		// getDate returns a java.sql.Date, which is a subclass of java.util.Date, so it fits the
		// imported Date type.
		dateEntryDate = rset.getDate("EntryDate");
		o.vEntryDate = new CDValue_Date();
		o.vEntryDate.set(dateEntryDate);
		Date dateLastUpdate;
		dateLastUpdate = rset.getDate("LastUpdate");
		o.vLastUpdate = new CDValue_Date();
		o.vLastUpdate.set(dateLastUpdate);
	}

	/**
	 * Runs the given query on this store's connection and turns every row into an object. The
	 * query must return every column that setObject reads by name, because a missing label makes
	 * the getter throw an SQLException.
	 */
	public ArrayList<MFGF_PO> loadObjects(ICDContext cdcontext, String strQuery) throws Exception
	{
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		ArrayList<MFGF_PO> al = loadObjects(rset, cdcontext);
		// The result set and the statement are both closed here once the list is built. The
		// ResultSet overload below does not close what it is given.
		rset.close();
		stmt.close();
		return al;
	}

	/**
	 * Moves the caller's cursor to the end, adding one object per row in result order. An empty
	 * result gives an empty list, never null.
	 */
	public ArrayList<MFGF_PO> loadObjects(ResultSet rset, ICDContext cdcontext) throws Exception
	{
		ArrayList<MFGF_PO> al = new ArrayList<>();
		while (rset.next())
		{
			al.add(loadObject(rset, cdcontext));
		}
		return al;
	}

	/**
	 * Returns an object for the first row only, or null when the query returns no rows. Any
	 * further rows are ignored.
	 */
	public MFGF_PO loadObject(ICDContext cdcontext, String strQuery) throws Exception
	{
		MFGF_PO o = null;
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		// Only one next() call is made, so the cursor never moves past the first row before the
		// result set is closed.
		if (rset.next())
			o = loadObject(rset, cdcontext);
		rset.close();
		stmt.close();
		return o;
	}

	/**
	 * Reads one column of the object's stored row with a fresh SELECT keyed on the object's key
	 * fields. getNameByIndex maps nField to a column name, and getFieldType maps it to a type
	 * code.
	 */
	public CDValue getColumn(ICDContext cdcontext, ICDObject oTableRowRow, int nField) throws Exception
	{
		Connection conn = getConnection(cdcontext);
		Quote qr = Quote.getInstance(conn);
		CDValue vV = null;
		// The cast requires a _MFGF_PO or a subclass of it; any other ICDObject throws
		// ClassCastException before any SQL runs.
		_MFGF_PO d = (_MFGF_PO) oTableRowRow;
		String strQuery = " SELECT " + d.getNameByIndex(nField)
			+ " FROM " + getTableName()
			+ " WHERE " + "REPPODBID" + " = " + qr.quote(d.strKeyREPPODBID)
			+ " AND " + "REPPOID" + " = " + d.nKeyREPPOID;
		Statement stmt = getConnection(cdcontext).createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);
		// When no row matches the keys, vV stays null and null is returned without checking the
		// field type.
		if (rset.next())
		{
			// Only type code 1 is handled, and it is read as an int from the first column of the
			// result. Every other code throws UnsupportedOperationException after the query has
			// already run.
			switch(d.getFieldType(nField))
			{
			case 1:
				CDValue_Integer vInt = new CDValue_Integer();
				vInt.set(rset.getInt(1));
				// The fetched value is marked clean. If it is stored into an object, update, which
				// writes only dirty values, will not write it back.
				vInt.setDirty(false);
				vV = vInt;
				break;
			default:
				throw new UnsupportedOperationException("bad type for getColumn()");
			}
		}
		rset.close();
		stmt.close();
		return vV;
	}
}
