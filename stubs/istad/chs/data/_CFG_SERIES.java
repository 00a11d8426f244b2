// Stand-in for the istad.chs library: generated row base of the table CFG_SERIES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CFG_SERIES extends DBObject
{
	protected String strDBID;
	protected int nSeriesID;
	protected String strManufacturerID;
	protected String strSeries;
	protected String strDescription;
	protected String strGenericRules;
	protected String strActive;
	protected Date dateUpdateDate;
	protected String strKeyDBID;
	protected int nKeySeriesID;

	public _CFG_SERIES()
	{
	}

	public _CFG_SERIES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"SERIESID\", \"MANUFACTURERID\", \"SERIES\", \"DESCRIPTION\", \"GENERICRULES\", \"ACTIVE\", \"UPDATEDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nSeriesID = res.getInt(2);
		strManufacturerID = NString.trim(res.getString(3));
		strSeries = NString.trim(res.getString(4));
		strDescription = NString.trim(res.getString(5));
		strGenericRules = NString.trim(res.getString(6));
		strActive = NString.trim(res.getString(7));
		dateUpdateDate = res.getTimestamp(8);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeySeriesID = nSeriesID;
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

	public int getSeriesID()
	{
		return nSeriesID;
	}

	public void setSeriesID(int nSeriesID)
	{
		bDirty |= this.nSeriesID != nSeriesID;
		this.nSeriesID = nSeriesID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getSeries()
	{
		return strSeries;
	}

	public void setSeries(String strSeries)
	{
		bDirty |= !DataRow.equal(this.strSeries, strSeries);
		this.strSeries = testLenAndSet(strSeries, 64);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 256);
	}

	public String getGenericRules()
	{
		return strGenericRules;
	}

	public void setGenericRules(String strGenericRules)
	{
		bDirty |= !DataRow.equal(this.strGenericRules, strGenericRules);
		this.strGenericRules = strGenericRules;
	}

	public String getActive()
	{
		return strActive;
	}

	public void setActive(String strActive)
	{
		bDirty |= !DataRow.equal(this.strActive, strActive);
		this.strActive = testLenAndSet(strActive, 1);
	}

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nSeriesID, strManufacturerID, strSeries, strDescription, strGenericRules, strActive, dateUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeySeriesID};
	}

	public String getTableName()
	{
		return "CFG_SERIES";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "SeriesID = " + nKeySeriesID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CFG_SERIES (DBID, SeriesID, ManufacturerID, Series, Description, GenericRules, Active, UpdateDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CFG_SERIES SET DBID = ?, SeriesID = ?, ManufacturerID = ?, Series = ?, Description = ?, GenericRules = ?, Active = ?, UpdateDate = ? WHERE DBID = ? AND SeriesID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CFG_SERIES " + strRest, values);
	}
}
