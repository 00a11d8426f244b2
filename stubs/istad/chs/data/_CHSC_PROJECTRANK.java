// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECTRANK.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PROJECTRANK extends DBObject
{
	static final String SELECT_LIST = "ProjectRank, Name, ColorR, ColorG, ColorB";

	protected int nProjectRank;
	protected String strName;
	protected int nColorR;
	protected int nColorG;
	protected int nColorB;
	protected int nKeyProjectRank;

	public _CHSC_PROJECTRANK(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nProjectRank = rset.getInt("ProjectRank");
		strName = rset.getString("Name");
		nColorR = rset.getInt("ColorR");
		nColorG = rset.getInt("ColorG");
		nColorB = rset.getInt("ColorB");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyProjectRank = nProjectRank;
		bNew = false;
		bDirty = false;
	}

	public String getName()
	{
		return strName;
	}

	public int getColorR()
	{
		return nColorR;
	}

	public int getColorG()
	{
		return nColorG;
	}

	public int getColorB()
	{
		return nColorB;
	}

	public String getTableName()
	{
		return "CHSC_PROJECTRANK";
	}

	public String getKeyWhere()
	{
		return "ProjectRank = " + nKeyProjectRank;
	}

	protected Object[] getValues()
	{
		return new Object[] {nProjectRank, strName, nColorR, nColorG, nColorB};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyProjectRank};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECTRANK (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECTRANK SET ProjectRank = ?, Name = ?, ColorR = ?, ColorG = ?, ColorB = ? WHERE ProjectRank = ?", getValues(), getKeyValues());
		setKeys();
	}
}
