// Stand-in for the istad.chs library: generated row base of the table O2O_SESSION_HIT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _O2O_SESSION_HIT extends DBObject
{
	protected String strExternalDBID;
	protected int nSessionID;
	protected int nSequenceID;
	protected String strResourceKind;
	protected String strResourceID;
	protected String strPageURL;
	protected Date dateHitDate;
	protected String strStatus;
	protected String strKeyExternalDBID;
	protected int nKeySessionID;
	protected int nKeySequenceID;

	public _O2O_SESSION_HIT()
	{
	}

	public _O2O_SESSION_HIT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"EXTERNALDBID\", \"SESSIONID\", \"SEQUENCEID\", \"RESOURCEKIND\", \"RESOURCEID\", \"PAGEURL\", \"HITDATE\", \"STATUS\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strExternalDBID = NString.trim(res.getString(1));
		nSessionID = res.getInt(2);
		nSequenceID = res.getInt(3);
		strResourceKind = NString.trim(res.getString(4));
		strResourceID = NString.trim(res.getString(5));
		strPageURL = NString.trim(res.getString(6));
		dateHitDate = res.getTimestamp(7);
		strStatus = NString.trim(res.getString(8));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyExternalDBID = strExternalDBID;
		nKeySessionID = nSessionID;
		nKeySequenceID = nSequenceID;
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

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public void setSequenceID(int nSequenceID)
	{
		bDirty |= this.nSequenceID != nSequenceID;
		this.nSequenceID = nSequenceID;
	}

	public String getResourceKind()
	{
		return strResourceKind;
	}

	public void setResourceKind(String strResourceKind)
	{
		bDirty |= !DataRow.equal(this.strResourceKind, strResourceKind);
		this.strResourceKind = testLenAndSet(strResourceKind, 1);
	}

	public String getResourceID()
	{
		return strResourceID;
	}

	public void setResourceID(String strResourceID)
	{
		bDirty |= !DataRow.equal(this.strResourceID, strResourceID);
		this.strResourceID = testLenAndSet(strResourceID, 128);
	}

	public String getPageURL()
	{
		return strPageURL;
	}

	public void setPageURL(String strPageURL)
	{
		bDirty |= !DataRow.equal(this.strPageURL, strPageURL);
		this.strPageURL = testLenAndSet(strPageURL, 2048);
	}

	public Date getHitDate()
	{
		return dateHitDate;
	}

	public void setHitDate(Date dateHitDate)
	{
		bDirty |= !DataRow.equal(this.dateHitDate, dateHitDate);
		this.dateHitDate = dateHitDate;
	}

	public String getStatus()
	{
		return strStatus;
	}

	public void setStatus(String strStatus)
	{
		bDirty |= !DataRow.equal(this.strStatus, strStatus);
		this.strStatus = testLenAndSet(strStatus, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strExternalDBID, nSessionID, nSequenceID, strResourceKind, strResourceID, strPageURL, dateHitDate, strStatus};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyExternalDBID, nKeySessionID, nKeySequenceID};
	}

	public String getTableName()
	{
		return "O2O_SESSION_HIT";
	}

	public String getKeyWhere()
	{
		return "ExternalDBID = " + quote(strKeyExternalDBID) + " AND " + "SessionID = " + nKeySessionID + " AND " + "SequenceID = " + nKeySequenceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO O2O_SESSION_HIT (ExternalDBID, SessionID, SequenceID, ResourceKind, ResourceID, PageURL, HitDate, Status) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE O2O_SESSION_HIT SET ExternalDBID = ?, SessionID = ?, SequenceID = ?, ResourceKind = ?, ResourceID = ?, PageURL = ?, HitDate = ?, Status = ? WHERE ExternalDBID = ? AND SessionID = ? AND SequenceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
