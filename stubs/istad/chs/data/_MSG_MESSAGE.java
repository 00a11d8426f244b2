// Stand-in for the istad.chs.data library: the generated row base of table MSG_MESSAGE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _MSG_MESSAGE extends DBObject
{
	static final String SELECT_LIST = "DBID, MessageID, FromUserID, ToUserID, Subject, Message, SentDate, ReadDate";

	protected String strDBID;
	protected int nMessageID;
	protected String strFromUserID;
	protected String strToUserID;
	protected String strSubject;
	protected String strMessage;
	protected Date dtSentDate;
	protected Date dtReadDate;
	protected String strKeyDBID;
	protected int nKeyMessageID;

	public _MSG_MESSAGE(ResultSet rset) throws SQLException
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
		nMessageID = rset.getInt("MessageID");
		strFromUserID = rset.getString("FromUserID");
		strToUserID = rset.getString("ToUserID");
		strSubject = rset.getString("Subject");
		strMessage = rset.getString("Message");
		dtSentDate = rset.getTimestamp("SentDate");
		dtReadDate = rset.getTimestamp("ReadDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyMessageID = nMessageID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getMessageID()
	{
		return nMessageID;
	}

	public String getSubject()
	{
		return strSubject;
	}

	public String getTableName()
	{
		return "MSG_MESSAGE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND MessageID = " + nKeyMessageID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nMessageID, strFromUserID, strToUserID, strSubject, strMessage, dtSentDate, dtReadDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyMessageID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO MSG_MESSAGE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE MSG_MESSAGE SET DBID = ?, MessageID = ?, FromUserID = ?, ToUserID = ?, Subject = ?, Message = ?, SentDate = ?, ReadDate = ? WHERE DBID = ? AND MessageID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
