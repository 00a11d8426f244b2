// Stand-in for the istad.chs.data library: the generated row base of table CHSC_REMINDER.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_REMINDER extends DBObject
{
	static final String SELECT_LIST = "DBID, ReminderID, ParentType, ParentDBID, ParentID, Description, Note, ForUserID, RemindAfter, Reminded, CreateDate, CreateUserID";

	protected String strDBID;
	protected int nReminderID;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected String strDescription;
	protected String strNote;
	protected String strForUserID;
	protected Date dtRemindAfter;
	protected String strReminded;
	protected Date dtCreateDate;
	protected String strCreateUserID;
	protected String strKeyDBID;
	protected int nKeyReminderID;

	public _CHSC_REMINDER()
	{
	}

	public _CHSC_REMINDER(ResultSet rset) throws SQLException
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
		nReminderID = rset.getInt("ReminderID");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		strDescription = rset.getString("Description");
		strNote = rset.getString("Note");
		strForUserID = rset.getString("ForUserID");
		dtRemindAfter = rset.getTimestamp("RemindAfter");
		strReminded = rset.getString("Reminded");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strCreateUserID = rset.getString("CreateUserID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyReminderID = nReminderID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getReminderID()
	{
		return nReminderID;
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

	public String getDescription()
	{
		return strDescription;
	}

	public String getNote()
	{
		return strNote;
	}

	public String getForUserID()
	{
		return strForUserID;
	}

	public Date getRemindAfter()
	{
		return dtRemindAfter;
	}

	public String getReminded()
	{
		return strReminded;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public void setParentType(int nParentType)
	{
		bDirty |= !DataRow.equal(this.nParentType, nParentType);
		this.nParentType = nParentType;
	}

	public void setParentDBID(String strParentDBID)
	{
		bDirty |= !DataRow.equal(this.strParentDBID, strParentDBID);
		this.strParentDBID = strParentDBID;
	}

	public void setParentID(int nParentID)
	{
		bDirty |= !DataRow.equal(this.nParentID, nParentID);
		this.nParentID = nParentID;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = strDescription;
	}

	public void setNote(String strNote)
	{
		bDirty |= !DataRow.equal(this.strNote, strNote);
		this.strNote = strNote;
	}

	public void setForUserID(String strForUserID)
	{
		bDirty |= !DataRow.equal(this.strForUserID, strForUserID);
		this.strForUserID = strForUserID;
	}

	public void setRemindAfter(Date dtRemindAfter)
	{
		bDirty |= !DataRow.equal(this.dtRemindAfter, dtRemindAfter);
		this.dtRemindAfter = dtRemindAfter;
	}

	public void setReminded(String strReminded)
	{
		bDirty |= !DataRow.equal(this.strReminded, strReminded);
		this.strReminded = strReminded;
	}

	public void setCreateDate(Date dtCreateDate)
	{
		bDirty |= !DataRow.equal(this.dtCreateDate, dtCreateDate);
		this.dtCreateDate = dtCreateDate;
	}

	public String getTableName()
	{
		return "CHSC_REMINDER";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ReminderID = " + nKeyReminderID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nReminderID, nParentType, strParentDBID, nParentID, strDescription, strNote, strForUserID, dtRemindAfter, strReminded, dtCreateDate, strCreateUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyReminderID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nReminderID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_REMINDER (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REMINDER SET DBID = ?, ReminderID = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, Description = ?, Note = ?, ForUserID = ?, RemindAfter = ?, Reminded = ?, CreateDate = ?, CreateUserID = ? WHERE DBID = ? AND ReminderID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ReminderID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ReminderID), 0) + 1 FROM CHSC_REMINDER WHERE DBID = ?", strDBID))
		{
			rset.next();
			nReminderID = rset.getInt(1);
		}
	}
}
