// Stand-in for the istad.chs library: generated row base of the table CHSC_CUSTOMER_RANK.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_CUSTOMER_RANK extends DBObject
{
	protected int nRankID;
	protected String strDescription;
	protected int nKeyRankID;

	public _CHSC_CUSTOMER_RANK()
	{
	}

	public _CHSC_CUSTOMER_RANK(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"RANKID\", \"DESCRIPTION\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nRankID = res.getInt(1);
		strDescription = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		nKeyRankID = nRankID;
		bNew = false;
		bDirty = false;
	}

	public int getRankID()
	{
		return nRankID;
	}

	public void setRankID(int nRankID)
	{
		bDirty |= this.nRankID != nRankID;
		this.nRankID = nRankID;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 64);
	}

	protected Object[] getValues()
	{
		return new Object[] {nRankID, strDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyRankID};
	}

	public String getTableName()
	{
		return "CHSC_CUSTOMER_RANK";
	}

	public String getKeyWhere()
	{
		return "RankID = " + nKeyRankID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_CUSTOMER_RANK (RankID, Description) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CUSTOMER_RANK SET RankID = ?, Description = ? WHERE RankID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_CUSTOMER_RANK " + strRest, values);
	}
}
