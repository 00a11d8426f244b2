/*
 * Keeps one row of O2O_CUSTOMERMAP, which ties a party hash sent from another database to a
 * DistributorID here. Rows are read through set(ResultSet) in the column order of getSelectListS,
 * changed through setters that raise the dirty flag, and written by insert or update; each of
 * those ends in setKeys, which records the current key as the stored one. The static getMap,
 * getMapForDBID and setMap run the lookups and the upsert on the caller's connection.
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
 * Maps the customers that another database (ExternalDBID) sends O2O documents as, told by the hash of the sending party, to this database's customer (distributor) IDs.
 */
public class O2O_CUSTOMERMAP extends DBObject
{
	protected String strExternalDBID;
	protected String strExternalHash;
	protected String strDistributorID;
	/**
	 * The key as last read or written; update matches the stored row by these, so the row is still
	 * found after setExternalDBID or setExternalHash changed the key.
	 */
	protected String strKeyExternalDBID;
	protected String strKeyExternalHash;

	public O2O_CUSTOMERMAP()
	{
	}

	public O2O_CUSTOMERMAP(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return "ExternalDBID, ExternalHash, DistributorID";
	}

	/**
	 * Columns are read by position, so getSelectListS must keep ExternalDBID, ExternalHash and
	 * DistributorID in that order.
	 */
	public void set(ResultSet rset) throws SQLException
	{
		strExternalDBID = NString.trim(rset.getString(1));
		strExternalHash = NString.trim(rset.getString(2));
		strDistributorID = NString.trim(rset.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyExternalDBID = strExternalDBID;
		strKeyExternalHash = strExternalHash;
		// After a read or a write the object counts as stored and unchanged.
		bNew = false;
		bDirty = false;
	}

	public String getExternalDBID()
	{
		return strExternalDBID;
	}

	public void setExternalDBID(String strExternalDBID)
	{
		// The dirty flag is OR-ed in before the value is replaced, so once raised it stays raised
		// until setKeys clears it.
		bDirty |= isChange(this.strExternalDBID, strExternalDBID);
		this.strExternalDBID = testLenAndSet(strExternalDBID, 32);
	}

	public String getExternalHash()
	{
		return strExternalHash;
	}

	public void setExternalHash(String strExternalHash)
	{
		bDirty |= isChange(this.strExternalHash, strExternalHash);
		// The hash column is given 64 to testLenAndSet, against 32 for the two IDs.
		this.strExternalHash = testLenAndSet(strExternalHash, 64);
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= isChange(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
	}

	public String getTableName()
	{
		return "O2O_CUSTOMERMAP";
	}

	public String getKeyWhere()
	{
		// Built from the key fields, not the current values, so it names the row as it is stored.
		return "ExternalDBID = " + quote(strKeyExternalDBID) + " AND ExternalHash = " + quote(strKeyExternalHash);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO O2O_CUSTOMERMAP (ExternalDBID, ExternalHash, DistributorID) VALUES (?, ?, ?)"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalHash);
			stmt.setString(3, strDistributorID);
			stmt.executeUpdate();
		}
		// Keys and flags are taken over only once executeUpdate returns; an exception skips
		// setKeys and leaves them as they were.
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE O2O_CUSTOMERMAP SET ExternalDBID = ?, ExternalHash = ?, DistributorID = ? WHERE ExternalDBID = ? AND ExternalHash = ?"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalHash);
			stmt.setString(3, strDistributorID);
			stmt.setString(4, strKeyExternalDBID);
			stmt.setString(5, strKeyExternalHash);
			stmt.executeUpdate();
		}
		setKeys();
	}

	/**
	 * The map row of the other database's ExternalHash; null when there is none.
	 */
	public static O2O_CUSTOMERMAP getMap(Connection conn, String strExternalDBID, String strExternalHash) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM O2O_CUSTOMERMAP WHERE ExternalDBID = ? AND ExternalHash = ?"))
		{
			stmt.setString(1, strExternalDBID);
			stmt.setString(2, strExternalHash);
			try (ResultSet rset = stmt.executeQuery())
			{
				// A missing row gives null; only the first matching row read is returned.
				return rset.next() ? new O2O_CUSTOMERMAP(rset) : null;
			}
		}
	}

	/**
	 * Every map row of the other database.
	 */
	public static O2O_CUSTOMERMAP[] getMapForDBID(Connection conn, String strExternalDBID) throws SQLException
	{
		ArrayList<O2O_CUSTOMERMAP> al = new ArrayList<O2O_CUSTOMERMAP>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM O2O_CUSTOMERMAP WHERE ExternalDBID = ? ORDER BY ExternalHash"))
		{
			stmt.setString(1, strExternalDBID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new O2O_CUSTOMERMAP(rset));
			}
		}
		return al.toArray(new O2O_CUSTOMERMAP[al.size()]);
	}

	/**
	 * Maps the other database's ExternalHash to this database's DistributorID, in place of an earlier map.
	 */
	public static void setMap(Connection conn, String strExternalDBID, String strExternalHash, String strDistributorID) throws SQLException
	{
		// An existing row is loaded so its stored key is kept; otherwise a new object gets both
		// key columns before the DistributorID is set, and save writes either one.
		O2O_CUSTOMERMAP map = getMap(conn, strExternalDBID, strExternalHash);
		if (map == null)
		{
			map = new O2O_CUSTOMERMAP();
			map.setExternalDBID(strExternalDBID);
			map.setExternalHash(strExternalHash);
		}
		map.setDistributorID(strDistributorID);
		map.save(conn);
	}
}
