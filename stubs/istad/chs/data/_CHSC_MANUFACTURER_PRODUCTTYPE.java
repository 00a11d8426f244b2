// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURER_PRODUCTTYPE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_MANUFACTURER_PRODUCTTYPE extends DBObject
{
	protected String strProductType;
	protected String strKeyProductType;

	public _CHSC_MANUFACTURER_PRODUCTTYPE()
	{
	}

	public _CHSC_MANUFACTURER_PRODUCTTYPE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"PRODUCTTYPE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strProductType = NString.trim(res.getString(1));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyProductType = strProductType;
		bNew = false;
		bDirty = false;
	}

	public String getProductType()
	{
		return strProductType;
	}

	public void setProductType(String strProductType)
	{
		bDirty |= !DataRow.equal(this.strProductType, strProductType);
		this.strProductType = testLenAndSet(strProductType, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strProductType};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyProductType};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURER_PRODUCTTYPE";
	}

	public String getKeyWhere()
	{
		return "ProductType = " + quote(strKeyProductType);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURER_PRODUCTTYPE (ProductType) VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURER_PRODUCTTYPE SET ProductType = ? WHERE ProductType = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURER_PRODUCTTYPE " + strRest, values);
	}
}
