// Stand-in for the istad.chs.data library: the generated row base of table CHSC_CONTACT_PHONE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_CONTACT_PHONE extends DBObject
{
	static final String SELECT_LIST = "DBID, ContactID, Sequence, Kind, PhoneNumber, Extension";

	protected String strDBID;
	protected int nContactID;
	protected int nSequence;
	protected String strKind;
	protected String strPhoneNumber;
	protected String strExtension;
	protected String strKeyDBID;
	protected int nKeyContactID;
	protected int nKeySequence;

	public _CHSC_CONTACT_PHONE()
	{
	}

	public _CHSC_CONTACT_PHONE(ResultSet rset) throws SQLException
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
		nContactID = rset.getInt("ContactID");
		nSequence = rset.getInt("Sequence");
		strKind = rset.getString("Kind");
		strPhoneNumber = rset.getString("PhoneNumber");
		strExtension = rset.getString("Extension");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyContactID = nContactID;
		nKeySequence = nSequence;
		bNew = false;
		bDirty = false;
	}

	public int getSequence()
	{
		return nSequence;
	}

	public String getKind()
	{
		return strKind;
	}

	public String getPhoneNumber()
	{
		return strPhoneNumber;
	}

	public String getExtension()
	{
		return strExtension;
	}

	public void setSequence(int nSequence)
	{
		bDirty |= !DataRow.equal(this.nSequence, nSequence);
		this.nSequence = nSequence;
	}

	public void setKind(String strKind)
	{
		bDirty |= !DataRow.equal(this.strKind, strKind);
		this.strKind = strKind;
	}

	public void setPhoneNumber(String strPhoneNumber)
	{
		bDirty |= !DataRow.equal(this.strPhoneNumber, strPhoneNumber);
		this.strPhoneNumber = strPhoneNumber;
	}

	public void setExtension(String strExtension)
	{
		bDirty |= !DataRow.equal(this.strExtension, strExtension);
		this.strExtension = strExtension;
	}

	public String getTableName()
	{
		return "CHSC_CONTACT_PHONE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ContactID = " + nKeyContactID + " AND Sequence = " + nKeySequence;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nContactID, nSequence, strKind, strPhoneNumber, strExtension};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyContactID, nKeySequence};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nSequence <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_CONTACT_PHONE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CONTACT_PHONE SET DBID = ?, ContactID = ?, Sequence = ?, Kind = ?, PhoneNumber = ?, Extension = ? WHERE DBID = ? AND ContactID = ? AND Sequence = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free Sequence of its DBID and ContactID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(Sequence), 0) + 1 FROM CHSC_CONTACT_PHONE WHERE DBID = ? AND ContactID = ?", strDBID, nContactID))
		{
			rset.next();
			nSequence = rset.getInt(1);
		}
	}
}
