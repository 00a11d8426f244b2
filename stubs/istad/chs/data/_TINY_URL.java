// Stand-in for the istad.chs library: generated row base of the table TINY_URL.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _TINY_URL extends DBObject
{
	protected int nURLID;
	protected String strURL;
	protected Date dateCreateDate;
	protected Date dateFirstAccessDate;
	protected Date dateLastAccessDate;
	protected int nAccessCount;
	protected int nKeyURLID;

	public _TINY_URL()
	{
	}

	public _TINY_URL(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"URLID\", \"URL\", \"CREATEDATE\", \"FIRSTACCESSDATE\", \"LASTACCESSDATE\", \"ACCESSCOUNT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nURLID = res.getInt(1);
		strURL = NString.trim(res.getString(2));
		dateCreateDate = res.getTimestamp(3);
		dateFirstAccessDate = res.getTimestamp(4);
		dateLastAccessDate = res.getTimestamp(5);
		nAccessCount = res.getInt(6);
		setKeys();
	}

	protected void setKeys()
	{
		nKeyURLID = nURLID;
		bNew = false;
		bDirty = false;
	}

	public int getURLID()
	{
		return nURLID;
	}

	public void setURLID(int nURLID)
	{
		bDirty |= this.nURLID != nURLID;
		this.nURLID = nURLID;
	}

	public String getURL()
	{
		return strURL;
	}

	public void setURL(String strURL)
	{
		bDirty |= !DataRow.equal(this.strURL, strURL);
		this.strURL = testLenAndSet(strURL, 2048);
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

	public Date getFirstAccessDate()
	{
		return dateFirstAccessDate;
	}

	public void setFirstAccessDate(Date dateFirstAccessDate)
	{
		bDirty |= !DataRow.equal(this.dateFirstAccessDate, dateFirstAccessDate);
		this.dateFirstAccessDate = dateFirstAccessDate;
	}

	public Date getLastAccessDate()
	{
		return dateLastAccessDate;
	}

	public void setLastAccessDate(Date dateLastAccessDate)
	{
		bDirty |= !DataRow.equal(this.dateLastAccessDate, dateLastAccessDate);
		this.dateLastAccessDate = dateLastAccessDate;
	}

	public int getAccessCount()
	{
		return nAccessCount;
	}

	public void setAccessCount(int nAccessCount)
	{
		bDirty |= this.nAccessCount != nAccessCount;
		this.nAccessCount = nAccessCount;
	}

	protected Object[] getValues()
	{
		return new Object[] {nURLID, strURL, dateCreateDate, dateFirstAccessDate, dateLastAccessDate, nAccessCount};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyURLID};
	}

	public String getTableName()
	{
		return "TINY_URL";
	}

	public String getKeyWhere()
	{
		return "URLID = " + nKeyURLID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO TINY_URL (URLID, URL, CreateDate, FirstAccessDate, LastAccessDate, AccessCount) VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE TINY_URL SET URLID = ?, URL = ?, CreateDate = ?, FirstAccessDate = ?, LastAccessDate = ?, AccessCount = ? WHERE URLID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
