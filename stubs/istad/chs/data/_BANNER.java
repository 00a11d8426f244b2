// Stand-in for the istad.chs library: generated row base of the table BANNER.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _BANNER extends DBObject
{
	protected String strDBID;
	protected int nBannerID;
	protected String strUserID;
	protected String strApplication;
	protected String strClassName;
	protected String strParameters;
	protected int nSequenceID;
	protected int nUnitHeight;
	protected int nUnitWidth;
	protected String strKeyDBID;
	protected int nKeyBannerID;

	public _BANNER()
	{
	}

	public _BANNER(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"BANNERID\", \"USERID\", \"APPLICATION\", \"CLASSNAME\", \"PARAMETERS\", \"SEQUENCEID\", \"UNITHEIGHT\", \"UNITWIDTH\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nBannerID = res.getInt(2);
		strUserID = NString.trim(res.getString(3));
		strApplication = NString.trim(res.getString(4));
		strClassName = NString.trim(res.getString(5));
		strParameters = NString.trim(res.getString(6));
		nSequenceID = res.getInt(7);
		nUnitHeight = res.getInt(8);
		nUnitWidth = res.getInt(9);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyBannerID = nBannerID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getBannerID()
	{
		return nBannerID;
	}

	public void setBannerID(int nBannerID)
	{
		bDirty |= this.nBannerID != nBannerID;
		this.nBannerID = nBannerID;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
	}

	public String getApplication()
	{
		return strApplication;
	}

	public void setApplication(String strApplication)
	{
		bDirty |= !DataRow.equal(this.strApplication, strApplication);
		this.strApplication = testLenAndSet(strApplication, 64);
	}

	public String getClassName()
	{
		return strClassName;
	}

	public void setClassName(String strClassName)
	{
		bDirty |= !DataRow.equal(this.strClassName, strClassName);
		this.strClassName = testLenAndSet(strClassName, 256);
	}

	public String getParameters()
	{
		return strParameters;
	}

	public void setParameters(String strParameters)
	{
		bDirty |= !DataRow.equal(this.strParameters, strParameters);
		this.strParameters = strParameters;
	}

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public void setSequenceID(int nSequenceID)
	{
		bDirty |= this.nSequenceID != nSequenceID;
		this.nSequenceID = nSequenceID;
	}

	public int getUnitHeight()
	{
		return nUnitHeight;
	}

	public void setUnitHeight(int nUnitHeight)
	{
		bDirty |= this.nUnitHeight != nUnitHeight;
		this.nUnitHeight = nUnitHeight;
	}

	public int getUnitWidth()
	{
		return nUnitWidth;
	}

	public void setUnitWidth(int nUnitWidth)
	{
		bDirty |= this.nUnitWidth != nUnitWidth;
		this.nUnitWidth = nUnitWidth;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nBannerID, strUserID, strApplication, strClassName, strParameters, nSequenceID, nUnitHeight, nUnitWidth};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyBannerID};
	}

	public String getTableName()
	{
		return "BANNER";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "BannerID = " + nKeyBannerID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO BANNER (DBID, BannerID, UserID, Application, ClassName, Parameters, SequenceID, UnitHeight, UnitWidth) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE BANNER SET DBID = ?, BannerID = ?, UserID = ?, Application = ?, ClassName = ?, Parameters = ?, SequenceID = ?, UnitHeight = ?, UnitWidth = ? WHERE DBID = ? AND BannerID = ?", getValues(), getKeyValues());
		setKeys();
	}

	public void copyAll(_BANNER other)
	{
		strDBID = other.strDBID;
		nBannerID = other.nBannerID;
		strUserID = other.strUserID;
		strApplication = other.strApplication;
		strClassName = other.strClassName;
		strParameters = other.strParameters;
		nSequenceID = other.nSequenceID;
		nUnitHeight = other.nUnitHeight;
		nUnitWidth = other.nUnitWidth;
		bDirty = true;
	}
}
