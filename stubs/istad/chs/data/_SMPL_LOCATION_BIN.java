// Stand-in for the istad.chs.data library: the generated row base of table SMPL_LOCATION_BIN.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _SMPL_LOCATION_BIN extends DBObject
{
	static final String SELECT_LIST = "DBID, BinLocationID, LocationName, LocaitonDescription";

	protected String strDBID;
	protected int nBinLocationID;
	protected String strLocationName;
	protected String strLocaitonDescription;
	protected String strKeyDBID;
	protected int nKeyBinLocationID;

	public _SMPL_LOCATION_BIN()
	{
	}

	public _SMPL_LOCATION_BIN(ResultSet rset) throws SQLException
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
		nBinLocationID = rset.getInt("BinLocationID");
		strLocationName = rset.getString("LocationName");
		strLocaitonDescription = rset.getString("LocaitonDescription");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyBinLocationID = nBinLocationID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getBinLocationID()
	{
		return nBinLocationID;
	}

	public String getLocationName()
	{
		return strLocationName;
	}

	public String getLocaitonDescription()
	{
		return strLocaitonDescription;
	}

	public void setLocationName(String strLocationName)
	{
		bDirty |= !DataRow.equal(this.strLocationName, strLocationName);
		this.strLocationName = strLocationName;
	}

	public void setLocaitonDescription(String strLocaitonDescription)
	{
		bDirty |= !DataRow.equal(this.strLocaitonDescription, strLocaitonDescription);
		this.strLocaitonDescription = strLocaitonDescription;
	}

	/**
	 * The value of a column by its name (any case), as text.
	 */
	public String get(String strColumn)
	{
		switch (strColumn.toUpperCase())
		{
			case "DBID":
				return DataRow.toString(strDBID);
			case "BINLOCATIONID":
				return DataRow.toString(nBinLocationID);
			case "LOCATIONNAME":
				return DataRow.toString(strLocationName);
			case "LOCAITONDESCRIPTION":
				return DataRow.toString(strLocaitonDescription);
		}
		return null;
	}

	/**
	 * Sets a column by its name (any case) from text; an unknown name is ignored.
	 */
	public void setByName(String strColumn, String strValue)
	{
		switch (strColumn.toUpperCase())
		{
			case "LOCATIONNAME":
				strLocationName = strValue;
				break;
			case "LOCAITONDESCRIPTION":
				strLocaitonDescription = strValue;
				break;
			default:
				return;
		}
		bDirty = true;
	}

	public String getTableName()
	{
		return "SMPL_LOCATION_BIN";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND BinLocationID = " + nKeyBinLocationID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nBinLocationID, strLocationName, strLocaitonDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyBinLocationID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nBinLocationID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SMPL_LOCATION_BIN (" + SELECT_LIST + ") VALUES (?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SMPL_LOCATION_BIN SET DBID = ?, BinLocationID = ?, LocationName = ?, LocaitonDescription = ? WHERE DBID = ? AND BinLocationID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free BinLocationID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(BinLocationID), 0) + 1 FROM SMPL_LOCATION_BIN WHERE DBID = ?", strDBID))
		{
			rset.next();
			nBinLocationID = rset.getInt(1);
		}
	}
}
