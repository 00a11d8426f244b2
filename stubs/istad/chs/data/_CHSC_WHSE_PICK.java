// Stand-in for the istad.chs.data library: the generated row base of table CHSC_WHSE_PICK.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_WHSE_PICK extends DBObject
{
	static final String SELECT_LIST = "DBID, PickID, ParentType, ParentDBID, ParentID, WarehouseID, PickDate, Notes, CreateUserID, CreateDate";

	protected String strDBID;
	protected int nPickID;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected int nWarehouseID;
	protected Date dtPickDate;
	protected String strNotes;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strKeyDBID;
	protected int nKeyPickID;

	public _CHSC_WHSE_PICK()
	{
	}

	public _CHSC_WHSE_PICK(ResultSet rset) throws SQLException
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
		nPickID = rset.getInt("PickID");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		nWarehouseID = rset.getInt("WarehouseID");
		dtPickDate = rset.getTimestamp("PickDate");
		strNotes = rset.getString("Notes");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPickID = nPickID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getPickID()
	{
		return nPickID;
	}

	public int getParentType()
	{
		return nParentType;
	}

	public String getParentDBID()
	{
		return strParentDBID;
	}

	public int getParentID()
	{
		return nParentID;
	}

	public String getTableName()
	{
		return "CHSC_WHSE_PICK";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND PickID = " + nKeyPickID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPickID, nParentType, strParentDBID, nParentID, nWarehouseID, dtPickDate, strNotes, strCreateUserID, dtCreateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPickID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nPickID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_WHSE_PICK (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_WHSE_PICK SET DBID = ?, PickID = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, WarehouseID = ?, PickDate = ?, Notes = ?, CreateUserID = ?, CreateDate = ? WHERE DBID = ? AND PickID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free PickID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(PickID), 0) + 1 FROM CHSC_WHSE_PICK WHERE DBID = ?", strDBID))
		{
			rset.next();
			nPickID = rset.getInt(1);
		}
	}
}
