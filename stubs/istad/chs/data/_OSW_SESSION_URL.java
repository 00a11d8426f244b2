// Stand-in for the istad.chs library: generated row base of the table OSW_SESSION_URL.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _OSW_SESSION_URL extends DBObject
{
	protected String strRestrictedURL;
	protected int nSessionID;
	protected Date dateCreateDate;
	protected int nHitCount;
	protected String strKeyRestrictedURL;
	protected int nKeySessionID;

	public _OSW_SESSION_URL()
	{
	}

	public _OSW_SESSION_URL(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"RESTRICTEDURL\", \"SESSIONID\", \"CREATEDATE\", \"HITCOUNT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strRestrictedURL = NString.trim(res.getString(1));
		nSessionID = res.getInt(2);
		dateCreateDate = res.getTimestamp(3);
		nHitCount = res.getInt(4);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRestrictedURL = strRestrictedURL;
		nKeySessionID = nSessionID;
		bNew = false;
		bDirty = false;
	}

	public String getRestrictedURL()
	{
		return strRestrictedURL;
	}

	public void setRestrictedURL(String strRestrictedURL)
	{
		bDirty |= !DataRow.equal(this.strRestrictedURL, strRestrictedURL);
		this.strRestrictedURL = testLenAndSet(strRestrictedURL, 2048);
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

	public Date getCreateDate()
	{
		return dateCreateDate;
	}

	public void setCreateDate(Date dateCreateDate)
	{
		bDirty |= !DataRow.equal(this.dateCreateDate, dateCreateDate);
		this.dateCreateDate = dateCreateDate;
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
		return new Object[] {strRestrictedURL, nSessionID, dateCreateDate, nHitCount};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRestrictedURL, nKeySessionID};
	}

	public String getTableName()
	{
		return "OSW_SESSION_URL";
	}

	public String getKeyWhere()
	{
		return "RestrictedURL = " + quote(strKeyRestrictedURL) + " AND " + "SessionID = " + nKeySessionID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO OSW_SESSION_URL (RestrictedURL, SessionID, CreateDate, HitCount) VALUES (?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE OSW_SESSION_URL SET RestrictedURL = ?, SessionID = ?, CreateDate = ?, HitCount = ? WHERE RestrictedURL = ? AND SessionID = ?", getValues(), getKeyValues());
		setKeys();
	}

	public static ResultSet getMatchingRowsR(Connection conn, String strKeyRestrictedURL, int nKeySessionID) throws SQLException
	{
		return DataRow.query(conn, "SELECT " + getSelectListS() + " FROM OSW_SESSION_URL", new String[] {"RestrictedURL", "SessionID"}, strKeyRestrictedURL, nKeySessionID);
	}
}
