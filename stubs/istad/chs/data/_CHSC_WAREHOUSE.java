// Stand-in for the istad.chs.data library: the generated row base of table CHSC_WAREHOUSE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_WAREHOUSE extends DBObject
{
	static final String SELECT_LIST = "WarehouseID, Name, WarehouseType, MailLine1, MailLine2, MailCity, MailState, MailZip, MailCountry";

	protected int nWarehouseID;
	protected String strName;
	protected int nWarehouseType;
	protected String strMailLine1;
	protected String strMailLine2;
	protected String strMailCity;
	protected String strMailState;
	protected String strMailZip;
	protected String strMailCountry;
	protected int nKeyWarehouseID;

	public _CHSC_WAREHOUSE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nWarehouseID = rset.getInt("WarehouseID");
		strName = rset.getString("Name");
		nWarehouseType = rset.getInt("WarehouseType");
		strMailLine1 = rset.getString("MailLine1");
		strMailLine2 = rset.getString("MailLine2");
		strMailCity = rset.getString("MailCity");
		strMailState = rset.getString("MailState");
		strMailZip = rset.getString("MailZip");
		strMailCountry = rset.getString("MailCountry");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyWarehouseID = nWarehouseID;
		bNew = false;
		bDirty = false;
	}

	public String getName()
	{
		return strName;
	}

	public String getMailLine1()
	{
		return strMailLine1;
	}

	public String getMailLine2()
	{
		return strMailLine2;
	}

	public String getMailCity()
	{
		return strMailCity;
	}

	public String getMailState()
	{
		return strMailState;
	}

	public String getMailZip()
	{
		return strMailZip;
	}

	public String getMailCountry()
	{
		return strMailCountry;
	}

	public String getTableName()
	{
		return "CHSC_WAREHOUSE";
	}

	public String getKeyWhere()
	{
		return "WarehouseID = " + nKeyWarehouseID;
	}

	protected Object[] getValues()
	{
		return new Object[] {nWarehouseID, strName, nWarehouseType, strMailLine1, strMailLine2, strMailCity, strMailState, strMailZip, strMailCountry};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyWarehouseID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_WAREHOUSE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_WAREHOUSE SET WarehouseID = ?, Name = ?, WarehouseType = ?, MailLine1 = ?, MailLine2 = ?, MailCity = ?, MailState = ?, MailZip = ?, MailCountry = ? WHERE WarehouseID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
