// Stand-in for the istad.chs library: generated row base of the table CHSC_ATTACHMENT_CATEGORY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_ATTACHMENT_CATEGORY extends DBObject
{
	protected int nCategoryID;
	protected String strCategoryName;
	protected int nKeyCategoryID;

	public _CHSC_ATTACHMENT_CATEGORY()
	{
	}

	public _CHSC_ATTACHMENT_CATEGORY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"CATEGORYID\", \"CATEGORYNAME\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nCategoryID = res.getInt(1);
		strCategoryName = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		nKeyCategoryID = nCategoryID;
		bNew = false;
		bDirty = false;
	}

	public int getCategoryID()
	{
		return nCategoryID;
	}

	public void setCategoryID(int nCategoryID)
	{
		bDirty |= this.nCategoryID != nCategoryID;
		this.nCategoryID = nCategoryID;
	}

	public String getCategoryName()
	{
		return strCategoryName;
	}

	public void setCategoryName(String strCategoryName)
	{
		bDirty |= !DataRow.equal(this.strCategoryName, strCategoryName);
		this.strCategoryName = testLenAndSet(strCategoryName, 64);
	}

	protected Object[] getValues()
	{
		return new Object[] {nCategoryID, strCategoryName};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyCategoryID};
	}

	public String getTableName()
	{
		return "CHSC_ATTACHMENT_CATEGORY";
	}

	public String getKeyWhere()
	{
		return "CategoryID = " + nKeyCategoryID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ATTACHMENT_CATEGORY (CategoryID, CategoryName) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ATTACHMENT_CATEGORY SET CategoryID = ?, CategoryName = ? WHERE CategoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ATTACHMENT_CATEGORY " + strRest, values);
	}
}
