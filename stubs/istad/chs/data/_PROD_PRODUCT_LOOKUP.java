// Stand-in for the istad.chs library: generated row base of the table PROD_PRODUCT_LOOKUP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PROD_PRODUCT_LOOKUP extends DBObject
{
	protected String strManufacturerID;
	protected String strCatalogNumber;
	protected String strCompressed;
	protected String strProductDBID;
	protected int nProductID;
	protected String strTopProductCatagory;
	protected String strProductName;
	protected Date dateUpdateDate;
	protected String strKeyManufacturerID;
	protected String strKeyCatalogNumber;
	protected String strKeyCompressed;

	public _PROD_PRODUCT_LOOKUP()
	{
	}

	public _PROD_PRODUCT_LOOKUP(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"CATALOGNUMBER\", \"COMPRESSED\", \"PRODUCTDBID\", \"PRODUCTID\", \"TOPPRODUCTCATAGORY\", \"PRODUCTNAME\", \"UPDATEDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strCatalogNumber = NString.trim(res.getString(2));
		strCompressed = NString.trim(res.getString(3));
		strProductDBID = NString.trim(res.getString(4));
		nProductID = res.getInt(5);
		strTopProductCatagory = NString.trim(res.getString(6));
		strProductName = NString.trim(res.getString(7));
		dateUpdateDate = res.getTimestamp(8);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		strKeyCatalogNumber = strCatalogNumber;
		strKeyCompressed = strCompressed;
		bNew = false;
		bDirty = false;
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

	public String getCatalogNumber()
	{
		return strCatalogNumber;
	}

	public void setCatalogNumber(String strCatalogNumber)
	{
		bDirty |= !DataRow.equal(this.strCatalogNumber, strCatalogNumber);
		this.strCatalogNumber = testLenAndSet(strCatalogNumber, 256);
	}

	public String getCompressed()
	{
		return strCompressed;
	}

	public void setCompressed(String strCompressed)
	{
		bDirty |= !DataRow.equal(this.strCompressed, strCompressed);
		this.strCompressed = testLenAndSet(strCompressed, 1);
	}

	public String getProductDBID()
	{
		return strProductDBID;
	}

	public void setProductDBID(String strProductDBID)
	{
		bDirty |= !DataRow.equal(this.strProductDBID, strProductDBID);
		this.strProductDBID = testLenAndSet(strProductDBID, 32);
	}

	public int getProductID()
	{
		return nProductID;
	}

	public void setProductID(int nProductID)
	{
		bDirty |= this.nProductID != nProductID;
		this.nProductID = nProductID;
	}

	public String getTopProductCatagory()
	{
		return strTopProductCatagory;
	}

	public void setTopProductCatagory(String strTopProductCatagory)
	{
		bDirty |= !DataRow.equal(this.strTopProductCatagory, strTopProductCatagory);
		this.strTopProductCatagory = testLenAndSet(strTopProductCatagory, 32);
	}

	public String getProductName()
	{
		return strProductName;
	}

	public void setProductName(String strProductName)
	{
		bDirty |= !DataRow.equal(this.strProductName, strProductName);
		this.strProductName = testLenAndSet(strProductName, 256);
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
		return new Object[] {strManufacturerID, strCatalogNumber, strCompressed, strProductDBID, nProductID, strTopProductCatagory, strProductName, dateUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, strKeyCatalogNumber, strKeyCompressed};
	}

	public String getTableName()
	{
		return "PROD_PRODUCT_LOOKUP";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "CatalogNumber = " + quote(strKeyCatalogNumber) + " AND " + "Compressed = " + quote(strKeyCompressed);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PROD_PRODUCT_LOOKUP (ManufacturerID, CatalogNumber, Compressed, ProductDBID, ProductID, TopProductCatagory, ProductName, UpdateDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PROD_PRODUCT_LOOKUP SET ManufacturerID = ?, CatalogNumber = ?, Compressed = ?, ProductDBID = ?, ProductID = ?, TopProductCatagory = ?, ProductName = ?, UpdateDate = ? WHERE ManufacturerID = ? AND CatalogNumber = ? AND Compressed = ?", getValues(), getKeyValues());
		setKeys();
	}
}
