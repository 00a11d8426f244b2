// Stand-in for the istad.chs.data library: the generated row base of table CHSC_SHIPMENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_SHIPMENT extends DBObject
{
	static final String SELECT_LIST = "DBID, ShipmentID, ParentType, ParentDBID, ParentID, Carrier, TrackingNumber, CreateDate";

	protected String strDBID;
	protected int nShipmentID;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected String strCarrier;
	protected String strTrackingNumber;
	protected Date dtCreateDate;
	protected String strKeyDBID;
	protected int nKeyShipmentID;

	public _CHSC_SHIPMENT(ResultSet rset) throws SQLException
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
		nShipmentID = rset.getInt("ShipmentID");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		strCarrier = rset.getString("Carrier");
		strTrackingNumber = rset.getString("TrackingNumber");
		dtCreateDate = rset.getTimestamp("CreateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyShipmentID = nShipmentID;
		bNew = false;
		bDirty = false;
	}

	public int getShipmentID()
	{
		return nShipmentID;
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
		return "CHSC_SHIPMENT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ShipmentID = " + nKeyShipmentID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nShipmentID, nParentType, strParentDBID, nParentID, strCarrier, strTrackingNumber, dtCreateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyShipmentID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_SHIPMENT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SHIPMENT SET DBID = ?, ShipmentID = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, Carrier = ?, TrackingNumber = ?, CreateDate = ? WHERE DBID = ? AND ShipmentID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
