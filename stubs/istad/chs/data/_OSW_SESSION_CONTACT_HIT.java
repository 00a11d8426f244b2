// Stand-in for the istad.chs library: generated row base of the table OSW_SESSION_CONTACT_HIT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _OSW_SESSION_CONTACT_HIT extends DBObject
{
	protected String strContactDBID;
	protected int nContactID;
	protected int nSessionID;
	protected int nSequenceID;
	protected String strResourceKind;
	protected String strResourceID;
	protected String strPageURL;
	protected Date dateHitDate;
	protected String strStatus;
	protected String strKeyContactDBID;
	protected int nKeyContactID;
	protected int nKeySessionID;
	protected int nKeySequenceID;

	public _OSW_SESSION_CONTACT_HIT()
	{
	}

	public _OSW_SESSION_CONTACT_HIT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"CONTACTDBID\", \"CONTACTID\", \"SESSIONID\", \"SEQUENCEID\", \"RESOURCEKIND\", \"RESOURCEID\", \"PAGEURL\", \"HITDATE\", \"STATUS\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strContactDBID = NString.trim(res.getString(1));
		nContactID = res.getInt(2);
		nSessionID = res.getInt(3);
		nSequenceID = res.getInt(4);
		strResourceKind = NString.trim(res.getString(5));
		strResourceID = NString.trim(res.getString(6));
		strPageURL = NString.trim(res.getString(7));
		dateHitDate = res.getTimestamp(8);
		strStatus = NString.trim(res.getString(9));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyContactDBID = strContactDBID;
		nKeyContactID = nContactID;
		nKeySessionID = nSessionID;
		nKeySequenceID = nSequenceID;
		bNew = false;
		bDirty = false;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public void setContactDBID(String strContactDBID)
	{
		bDirty |= !DataRow.equal(this.strContactDBID, strContactDBID);
		this.strContactDBID = testLenAndSet(strContactDBID, 32);
	}

	public int getContactID()
	{
		return nContactID;
	}

	public void setContactID(int nContactID)
	{
		bDirty |= this.nContactID != nContactID;
		this.nContactID = nContactID;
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
		return new Object[] {strContactDBID, nContactID, nSessionID, nSequenceID, strResourceKind, strResourceID, strPageURL, dateHitDate, strStatus};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyContactDBID, nKeyContactID, nKeySessionID, nKeySequenceID};
	}

	public String getTableName()
	{
		return "OSW_SESSION_CONTACT_HIT";
	}

	public String getKeyWhere()
	{
		return "ContactDBID = " + quote(strKeyContactDBID) + " AND " + "ContactID = " + nKeyContactID + " AND " + "SessionID = " + nKeySessionID + " AND " + "SequenceID = " + nKeySequenceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO OSW_SESSION_CONTACT_HIT (ContactDBID, ContactID, SessionID, SequenceID, ResourceKind, ResourceID, PageURL, HitDate, Status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE OSW_SESSION_CONTACT_HIT SET ContactDBID = ?, ContactID = ?, SessionID = ?, SequenceID = ?, ResourceKind = ?, ResourceID = ?, PageURL = ?, HitDate = ?, Status = ? WHERE ContactDBID = ? AND ContactID = ? AND SessionID = ? AND SequenceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
