// Stand-in for the istad.chs library: generated row base of the table GLOBAL_INSTANCE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _GLOBAL_INSTANCE extends DBObject
{
	protected int nInstanceID;
	protected String strDBID;
	protected String strHostName;
	protected String strHostIP;
	protected Date dateCreateDate;
	protected Date dateUpdateDate;
	protected String strInstanceKind;
	protected int nKeyInstanceID;

	public _GLOBAL_INSTANCE()
	{
	}

	public _GLOBAL_INSTANCE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"INSTANCEID\", \"DBID\", \"HOSTNAME\", \"HOSTIP\", \"CREATEDATE\", \"UPDATEDATE\", \"INSTANCEKIND\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nInstanceID = res.getInt(1);
		strDBID = NString.trim(res.getString(2));
		strHostName = NString.trim(res.getString(3));
		strHostIP = NString.trim(res.getString(4));
		dateCreateDate = res.getTimestamp(5);
		dateUpdateDate = res.getTimestamp(6);
		strInstanceKind = NString.trim(res.getString(7));
		setKeys();
	}

	protected void setKeys()
	{
		nKeyInstanceID = nInstanceID;
		bNew = false;
		bDirty = false;
	}

	public int getInstanceID()
	{
		return nInstanceID;
	}

	public void setInstanceID(int nInstanceID)
	{
		bDirty |= this.nInstanceID != nInstanceID;
		this.nInstanceID = nInstanceID;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public String getHostName()
	{
		return strHostName;
	}

	public void setHostName(String strHostName)
	{
		bDirty |= !DataRow.equal(this.strHostName, strHostName);
		this.strHostName = testLenAndSet(strHostName, 128);
	}

	public String getHostIP()
	{
		return strHostIP;
	}

	public void setHostIP(String strHostIP)
	{
		bDirty |= !DataRow.equal(this.strHostIP, strHostIP);
		this.strHostIP = testLenAndSet(strHostIP, 128);
	}

	public Date getCreateDate()
	{
		return dateCreateDate;
	}

	public void setCreateDate(Date dateCreateDate)
	{
		bDirty |= !DataRow.equal(this.dateCreateDate, dateCreateDate);
		this.dateCreateDate = dateCreateDate;
	}

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getInstanceKind()
	{
		return strInstanceKind;
	}

	public void setInstanceKind(String strInstanceKind)
	{
		bDirty |= !DataRow.equal(this.strInstanceKind, strInstanceKind);
		this.strInstanceKind = testLenAndSet(strInstanceKind, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {nInstanceID, strDBID, strHostName, strHostIP, dateCreateDate, dateUpdateDate, strInstanceKind};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyInstanceID};
	}

	public String getTableName()
	{
		return "GLOBAL_INSTANCE";
	}

	public String getKeyWhere()
	{
		return "InstanceID = " + nKeyInstanceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO GLOBAL_INSTANCE (InstanceID, DBID, HostName, HostIP, CreateDate, UpdateDate, InstanceKind) VALUES (?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE GLOBAL_INSTANCE SET InstanceID = ?, DBID = ?, HostName = ?, HostIP = ?, CreateDate = ?, UpdateDate = ?, InstanceKind = ? WHERE InstanceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
