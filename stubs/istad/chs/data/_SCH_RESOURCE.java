// Stand-in for the istad.chs.data library: the generated row base of table SCH_RESOURCE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _SCH_RESOURCE extends DBObject
{
	static final String SELECT_LIST = "DBID, ResourceID, Kind, Name, Exclusive, SampleDBID, SampleKitID";

	protected String strDBID;
	protected int nResourceID;
	protected String strKind;
	protected String strName;
	protected String strExclusive;
	protected String strSampleDBID;
	protected int nSampleKitID;
	protected String strKeyDBID;
	protected int nKeyResourceID;

	public _SCH_RESOURCE()
	{
	}

	public _SCH_RESOURCE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nResourceID = rset.getInt("ResourceID");
		strKind = rset.getString("Kind");
		strName = rset.getString("Name");
		strExclusive = rset.getString("Exclusive");
		strSampleDBID = rset.getString("SampleDBID");
		nSampleKitID = rset.getInt("SampleKitID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyResourceID = nResourceID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getResourceID()
	{
		return nResourceID;
	}

	public String getName()
	{
		return strName;
	}

	public void setKind(String strKind)
	{
		bDirty |= !DataRow.equal(this.strKind, strKind);
		this.strKind = strKind;
	}

	public void setName(String strName)
	{
		bDirty |= !DataRow.equal(this.strName, strName);
		this.strName = strName;
	}

	public String getTableName()
	{
		return "SCH_RESOURCE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ResourceID = " + nKeyResourceID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nResourceID, strKind, strName, strExclusive, strSampleDBID, nSampleKitID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyResourceID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nResourceID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SCH_RESOURCE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SCH_RESOURCE SET DBID = ?, ResourceID = ?, Kind = ?, Name = ?, Exclusive = ?, SampleDBID = ?, SampleKitID = ? WHERE DBID = ? AND ResourceID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ResourceID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ResourceID), 0) + 1 FROM SCH_RESOURCE WHERE DBID = ?", strDBID))
		{
			rset.next();
			nResourceID = rset.getInt(1);
		}
	}
}
