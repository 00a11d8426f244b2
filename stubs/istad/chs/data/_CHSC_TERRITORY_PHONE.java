// Stand-in for the istad.chs library: generated row base of the table CHSC_TERRITORY_PHONE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_TERRITORY_PHONE extends DBObject
{
	protected String strTerritoryID;
	protected int nSequence;
	protected String strKind;
	protected String strPhoneNumber;
	protected String strExtension;
	protected String strKeyTerritoryID;
	protected int nKeySequence;

	public _CHSC_TERRITORY_PHONE()
	{
	}

	public _CHSC_TERRITORY_PHONE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"TERRITORYID\", \"SEQUENCE\", \"KIND\", \"PHONENUMBER\", \"EXTENSION\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strTerritoryID = NString.trim(res.getString(1));
		nSequence = res.getInt(2);
		strKind = NString.trim(res.getString(3));
		strPhoneNumber = NString.trim(res.getString(4));
		strExtension = NString.trim(res.getString(5));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTerritoryID = strTerritoryID;
		nKeySequence = nSequence;
		bNew = false;
		bDirty = false;
	}

	public String getTerritoryID()
	{
		return strTerritoryID;
	}

	public void setTerritoryID(String strTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strTerritoryID, strTerritoryID);
		this.strTerritoryID = testLenAndSet(strTerritoryID, 32);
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
		return new Object[] {strTerritoryID, nSequence, strKind, strPhoneNumber, strExtension};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyTerritoryID, nKeySequence};
	}

	public String getTableName()
	{
		return "CHSC_TERRITORY_PHONE";
	}

	public String getKeyWhere()
	{
		return "TerritoryID = " + quote(strKeyTerritoryID) + " AND " + "Sequence = " + nKeySequence;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_TERRITORY_PHONE (TerritoryID, Sequence, Kind, PhoneNumber, Extension) VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_TERRITORY_PHONE SET TerritoryID = ?, Sequence = ?, Kind = ?, PhoneNumber = ?, Extension = ? WHERE TerritoryID = ? AND Sequence = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_TERRITORY_PHONE " + strRest, values);
	}
}
