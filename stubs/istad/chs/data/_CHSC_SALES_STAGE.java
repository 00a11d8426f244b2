// Stand-in for the istad.chs.data library: the generated row base of table CHSC_SALES_STAGE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_SALES_STAGE extends DBObject
{
	static final String SELECT_LIST = "StageID, Description";

	protected int nStageID;
	protected String strDescription;
	protected int nKeyStageID;

	public _CHSC_SALES_STAGE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nStageID = rset.getInt("StageID");
		strDescription = rset.getString("Description");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyStageID = nStageID;
		bNew = false;
		bDirty = false;
	}

	public int getStageID()
	{
		return nStageID;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getTableName()
	{
		return "CHSC_SALES_STAGE";
	}

	public String getKeyWhere()
	{
		return "StageID = " + nKeyStageID;
	}

	protected Object[] getValues()
	{
		return new Object[] {nStageID, strDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyStageID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_SALES_STAGE (" + SELECT_LIST + ") VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SALES_STAGE SET StageID = ?, Description = ? WHERE StageID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
