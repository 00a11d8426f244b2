// Stand-in for the istad.chs library: generated row base of the table O2O_SESSION.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _O2O_SESSION extends DBObject
{
	protected String strExternalDBID;
	protected int nSessionID;
	protected String strExternalUser;
	protected String strExternalHost;
	protected Date dateCreateDate;
	protected Date dateUpdateDate;
	protected int nHitCount;
	protected String strKeyExternalDBID;
	protected int nKeySessionID;

	public _O2O_SESSION()
	{
	}

	public _O2O_SESSION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"EXTERNALDBID\", \"SESSIONID\", \"EXTERNALUSER\", \"EXTERNALHOST\", \"CREATEDATE\", \"UPDATEDATE\", \"HITCOUNT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strExternalDBID = NString.trim(res.getString(1));
		nSessionID = res.getInt(2);
		strExternalUser = NString.trim(res.getString(3));
		strExternalHost = NString.trim(res.getString(4));
		dateCreateDate = res.getTimestamp(5);
		dateUpdateDate = res.getTimestamp(6);
		nHitCount = res.getInt(7);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyExternalDBID = strExternalDBID;
		nKeySessionID = nSessionID;
		bNew = false;
		bDirty = false;
	}

	public String getExternalDBID()
	{
		return strExternalDBID;
	}

	public void setExternalDBID(String strExternalDBID)
	{
		bDirty |= !DataRow.equal(this.strExternalDBID, strExternalDBID);
		this.strExternalDBID = testLenAndSet(strExternalDBID, 32);
	}

	public int getSessionID()
	{
		return nSessionID;
	}

	public void setSessionID(int nSessionID)
	{
		bDirty |= this.nSessionID != nSessionID;
		this.nSessionID = nSessionID;
	}

	public String getExternalUser()
	{
		return strExternalUser;
	}

	public void setExternalUser(String strExternalUser)
	{
		bDirty |= !DataRow.equal(this.strExternalUser, strExternalUser);
		this.strExternalUser = testLenAndSet(strExternalUser, 128);
	}

	public String getExternalHost()
	{
		return strExternalHost;
	}

	public void setExternalHost(String strExternalHost)
	{
		bDirty |= !DataRow.equal(this.strExternalHost, strExternalHost);
		this.strExternalHost = testLenAndSet(strExternalHost, 256);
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

	public int getHitCount()
	{
		return nHitCount;
	}

	public void setHitCount(int nHitCount)
	{
		bDirty |= this.nHitCount != nHitCount;
		this.nHitCount = nHitCount;
	}

	protected Object[] getValues()
	{
		return new Object[] {strExternalDBID, nSessionID, strExternalUser, strExternalHost, dateCreateDate, dateUpdateDate, nHitCount};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyExternalDBID, nKeySessionID};
	}

	public String getTableName()
	{
		return "O2O_SESSION";
	}

	public String getKeyWhere()
	{
		return "ExternalDBID = " + quote(strKeyExternalDBID) + " AND " + "SessionID = " + nKeySessionID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO O2O_SESSION (ExternalDBID, SessionID, ExternalUser, ExternalHost, CreateDate, UpdateDate, HitCount) VALUES (?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE O2O_SESSION SET ExternalDBID = ?, SessionID = ?, ExternalUser = ?, ExternalHost = ?, CreateDate = ?, UpdateDate = ?, HitCount = ? WHERE ExternalDBID = ? AND SessionID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
