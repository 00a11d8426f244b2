// Stand-in for the istad.chs.data library: the generated row base of table CHSC_NOTE_CLIP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_NOTE_CLIP extends DBObject
{
	static final String SELECT_LIST = "ClipID, NotePath, UserID, Name, Notes";

	protected int nClipID;
	protected String strNotePath;
	protected String strUserID;
	protected String strName;
	protected String strNotes;
	protected int nKeyClipID;

	public _CHSC_NOTE_CLIP()
	{
	}

	public _CHSC_NOTE_CLIP(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nClipID = rset.getInt("ClipID");
		strNotePath = rset.getString("NotePath");
		strUserID = rset.getString("UserID");
		strName = rset.getString("Name");
		strNotes = rset.getString("Notes");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyClipID = nClipID;
		bNew = false;
		bDirty = false;
	}

	public String getNotePath()
	{
		return strNotePath;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public String getName()
	{
		return strName;
	}

	public String getNotes()
	{
		return strNotes;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = strUserID;
	}

	public void setName(String strName)
	{
		bDirty |= !DataRow.equal(this.strName, strName);
		this.strName = strName;
	}

	public void setNotes(String strNotes)
	{
		bDirty |= !DataRow.equal(this.strNotes, strNotes);
		this.strNotes = strNotes;
	}

	public String getTableName()
	{
		return "CHSC_NOTE_CLIP";
	}

	public String getKeyWhere()
	{
		return "ClipID = " + nKeyClipID;
	}

	protected Object[] getValues()
	{
		return new Object[] {nClipID, strNotePath, strUserID, strName, strNotes};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyClipID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nClipID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_NOTE_CLIP (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_NOTE_CLIP SET ClipID = ?, NotePath = ?, UserID = ?, Name = ?, Notes = ? WHERE ClipID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ClipID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ClipID), 0) + 1 FROM CHSC_NOTE_CLIP"))
		{
			rset.next();
			nClipID = rset.getInt(1);
		}
	}
}
