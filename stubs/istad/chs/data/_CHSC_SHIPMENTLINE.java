// Stand-in for the istad.chs.data library: the generated row base of table CHSC_SHIPMENTLINE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_SHIPMENTLINE extends DBObject
{
	static final String SELECT_LIST = "DBID, ShipmentID, LineUID, ParentLineUID, DateType, ScheduleDate, DateShipped, Quantity";

	protected String strDBID;
	protected int nShipmentID;
	protected int nLineUID;
	protected int nParentLineUID;
	protected int nDateType;
	protected Date dtScheduleDate;
	protected Date dtDateShipped;
	protected BigDecimal bdQuantity;
	protected String strKeyDBID;
	protected int nKeyShipmentID;
	protected int nKeyLineUID;

	public _CHSC_SHIPMENTLINE(ResultSet rset) throws SQLException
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
		nLineUID = rset.getInt("LineUID");
		nParentLineUID = rset.getInt("ParentLineUID");
		nDateType = rset.getInt("DateType");
		dtScheduleDate = rset.getTimestamp("ScheduleDate");
		dtDateShipped = rset.getTimestamp("DateShipped");
		bdQuantity = rset.getBigDecimal("Quantity");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyShipmentID = nShipmentID;
		nKeyLineUID = nLineUID;
		bNew = false;
		bDirty = false;
	}

	public int getShipmentID()
	{
		return nShipmentID;
	}

	public int getLineUID()
	{
		return nLineUID;
	}

	public int getParentLineUID()
	{
		return nParentLineUID;
	}

	public int getDateType()
	{
		return nDateType;
	}

	public Date getScheduleDate()
	{
		return dtScheduleDate;
	}

	public Date getDateShipped()
	{
		return dtDateShipped;
	}

	public String getTableName()
	{
		return "CHSC_SHIPMENTLINE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ShipmentID = " + nKeyShipmentID + " AND LineUID = " + nKeyLineUID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nShipmentID, nLineUID, nParentLineUID, nDateType, dtScheduleDate, dtDateShipped, bdQuantity};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyShipmentID, nKeyLineUID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_SHIPMENTLINE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SHIPMENTLINE SET DBID = ?, ShipmentID = ?, LineUID = ?, ParentLineUID = ?, DateType = ?, ScheduleDate = ?, DateShipped = ?, Quantity = ? WHERE DBID = ? AND ShipmentID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
