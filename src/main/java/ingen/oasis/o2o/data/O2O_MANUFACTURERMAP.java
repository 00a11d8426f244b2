/*
 * Keeps one row of O2O_MANUFACTURERMAP, tying a manufacturer ID that another database sends to a
 * manufacturer ID here. A row comes in through set(ResultSet), changes through setters that raise
 * the dirty flag, and goes out through insert or update, each of which ends in setKeys to mark the
 * current key as the stored one. The static methods read one row, read every row of one database
 * in ExternalManufacturerID order, or set a map on the caller's connection.
 */
package ingen.oasis.o2o.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Maps the manufacturer IDs that another database (ExternalDBID) sends in O2O documents to this database's manufacturer IDs.
 */
public class O2O_MANUFACTURERMAP extends DBObject
{
	protected String strExternalDBID;
	protected String strExternalManufacturerID;
	protected String strManufacturerID;
	/**
	 * Key of the row as stored; the WHERE of update uses it, so changing ExternalDBID or
	 * ExternalManufacturerID through the setters rewrites the stored row instead of missing it.
	 */
	protected String strKeyExternalDBID;
	protected String strKeyExternalManufacturerID;

	public O2O_MANUFACTURERMAP()
	{
	}

	public O2O_MANUFACTURERMAP(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return "ExternalDBID, ExternalManufacturerID, ManufacturerID";
	}

	/**
	 * Reads by position, matching the column order of getSelectListS.
	 */
	public void set(ResultSet rset) throws SQLException
	{
		strExternalDBID = NString.trim(rset.getString(1));
		strExternalManufacturerID = NString.trim(rset.getString(2));
		strManufacturerID = NString.trim(rset.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyExternalDBID = strExternalDBID;
		strKeyExternalManufacturerID = strExternalManufacturerID;
		// Once read or written, the object is no longer new and has no pending change.
		bNew = false;
		bDirty = false;
	}

	public String getExternalDBID()
	{
		return strExternalDBID;
	}

	public void setExternalDBID(String strExternalDBID)
	{
		bDirty |= isChange(this.strExternalDBID, strExternalDBID);
		this.strExternalDBID = testLenAndSet(strExternalDBID, 32);
	}

	public String getExternalManufacturerID()
	{
		return strExternalManufacturerID;
	}

	public void setExternalManufacturerID(String strExternalManufacturerID)
	{
		// isChange is asked with the old value before it is replaced; the flag only ever turns on
		// in a setter and setKeys turns it off. All three columns here are given 32 to
		// testLenAndSet.
		bDirty |= isChange(this.strExternalManufacturerID, strExternalManufacturerID);
		this.strExternalManufacturerID = testLenAndSet(strExternalManufacturerID, 32);
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= isChange(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getTableName()
	{
		return "O2O_MANUFACTURERMAP";
	}

	public String getKeyWhere()
	{
		// Names the row by its stored key fields, which can differ from the current ones until the
		// next insert or update.
		return "ExternalDBID = " + quote(strKeyExternalDBID) + " AND ExternalManufacturerID = " + quote(strKeyExternalManufacturerID);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO O2O_MANUFACTURERMAP (ExternalDBID, ExternalManufacturerID, ManufacturerID) VALUES (?, ?, ?)"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalManufacturerID);
			stmt.setString(3, strManufacturerID);
			stmt.executeUpdate();
		}
		// Keys are taken over only once executeUpdate returns; an exception skips setKeys.
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE O2O_MANUFACTURERMAP SET ExternalDBID = ?, ExternalManufacturerID = ?, ManufacturerID = ? WHERE ExternalDBID = ? AND ExternalManufacturerID = ?"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalManufacturerID);
			stmt.setString(3, strManufacturerID);
			stmt.setString(4, strKeyExternalDBID);
			stmt.setString(5, strKeyExternalManufacturerID);
			stmt.executeUpdate();
		}
		setKeys();
	}

	/**
	 * The map row of the other database's ExternalManufacturerID; null when there is none.
	 */
	public static O2O_MANUFACTURERMAP getMap(Connection conn, String strExternalDBID, String strExternalManufacturerID) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM O2O_MANUFACTURERMAP WHERE ExternalDBID = ? AND ExternalManufacturerID = ?"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalManufacturerID);
			try (ResultSet rset = stmt.executeQuery())
			{
				// A missing row gives null; with several, only the first read is returned.
				return rset.next() ? new O2O_MANUFACTURERMAP(rset) : null;
			}
		}
	}

	/**
	 * Every map row of the other database.
	 */
	public static O2O_MANUFACTURERMAP[] getMapForDBID(Connection conn, String strExternalDBID) throws SQLException
	{
		ArrayList<O2O_MANUFACTURERMAP> al = new ArrayList<O2O_MANUFACTURERMAP>();
		// Sorted by ExternalManufacturerID, so the array follows the other database's IDs; a
		// database with no rows gives an empty array.
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM O2O_MANUFACTURERMAP WHERE ExternalDBID = ? ORDER BY ExternalManufacturerID"))
		{
			stmt.setString(1, strExternalDBID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new O2O_MANUFACTURERMAP(rset));
			}
		}
		return al.toArray(new O2O_MANUFACTURERMAP[al.size()]);
	}

	/**
	 * Maps the other database's ExternalManufacturerID to this database's ManufacturerID, in place of an earlier map.
	 */
	public static void setMap(Connection conn, String strExternalDBID, String strExternalManufacturerID, String strManufacturerID) throws SQLException
	{
		// Upsert by key: for ID M1 from database D1 already mapped, the loaded row takes the new
		// ManufacturerID; for an unmapped pair a fresh object carries D1 and M1, and save writes
		// either one.
		O2O_MANUFACTURERMAP map = getMap(conn, strExternalDBID, strExternalManufacturerID);
		if (map == null)
		{
			map = new O2O_MANUFACTURERMAP();
			map.setExternalDBID(strExternalDBID);
			map.setExternalManufacturerID(strExternalManufacturerID);
		}
		map.setManufacturerID(strManufacturerID);
		map.save(conn);
	}
}
