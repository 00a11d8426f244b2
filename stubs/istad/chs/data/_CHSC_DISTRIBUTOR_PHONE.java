// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTOR_PHONE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DISTRIBUTOR_PHONE extends DBObject
{
	protected String strDistributorID;
	protected int nSequence;
	protected String strKind;
	protected String strPhoneNumber;
	protected String strExtension;
	protected String strKeyDistributorID;
	protected int nKeySequence;

	public _CHSC_DISTRIBUTOR_PHONE()
	{
	}

	public _CHSC_DISTRIBUTOR_PHONE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DISTRIBUTORID\", \"SEQUENCE\", \"KIND\", \"PHONENUMBER\", \"EXTENSION\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDistributorID = NString.trim(res.getString(1));
		nSequence = res.getInt(2);
		strKind = NString.trim(res.getString(3));
		strPhoneNumber = NString.trim(res.getString(4));
		strExtension = NString.trim(res.getString(5));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDistributorID = strDistributorID;
		nKeySequence = nSequence;
		bNew = false;
		bDirty = false;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
	}

	public int getSequence()
	{
		return nSequence;
	}

	public void setSequence(int nSequence)
	{
		bDirty |= this.nSequence != nSequence;
		this.nSequence = nSequence;
	}

	public String getKind()
	{
		return strKind;
	}

	public void setKind(String strKind)
	{
		bDirty |= !DataRow.equal(this.strKind, strKind);
		this.strKind = testLenAndSet(strKind, 32);
	}

	public String getPhoneNumber()
	{
		return strPhoneNumber;
	}

	public void setPhoneNumber(String strPhoneNumber)
	{
		bDirty |= !DataRow.equal(this.strPhoneNumber, strPhoneNumber);
		this.strPhoneNumber = testLenAndSet(strPhoneNumber, 256);
	}

	public String getExtension()
	{
		return strExtension;
	}

	public void setExtension(String strExtension)
	{
		bDirty |= !DataRow.equal(this.strExtension, strExtension);
		this.strExtension = testLenAndSet(strExtension, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDistributorID, nSequence, strKind, strPhoneNumber, strExtension};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDistributorID, nKeySequence};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTOR_PHONE";
	}

	public String getKeyWhere()
	{
		return "DistributorID = " + quote(strKeyDistributorID) + " AND " + "Sequence = " + nKeySequence;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTOR_PHONE (DistributorID, Sequence, Kind, PhoneNumber, Extension) VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTOR_PHONE SET DistributorID = ?, Sequence = ?, Kind = ?, PhoneNumber = ?, Extension = ? WHERE DistributorID = ? AND Sequence = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTOR_PHONE " + strRest, values);
	}
}
