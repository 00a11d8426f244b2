// Stand-in for the istad.chs.data library: the generated row base of table CHSC_INVOICELINE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_INVOICELINE extends DBObject
{
	static final String SELECT_LIST = "DBID, InvoiceID, LineUID, ParentLineUID, ManufacturerID, PartNumber, Description, Quantity, NetPrice, TotalPrice";

	protected String strDBID;
	protected int nInvoiceID;
	protected int nLineUID;
	protected int nParentLineUID;
	protected String strManufacturerID;
	protected String strPartNumber;
	protected String strDescription;
	protected BigDecimal bdQuantity;
	protected BigDecimal bdNetPrice;
	protected BigDecimal bdTotalPrice;
	protected String strKeyDBID;
	protected int nKeyInvoiceID;
	protected int nKeyLineUID;

	public _CHSC_INVOICELINE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nInvoiceID = rset.getInt("InvoiceID");
		nLineUID = rset.getInt("LineUID");
		nParentLineUID = rset.getInt("ParentLineUID");
		strManufacturerID = rset.getString("ManufacturerID");
		strPartNumber = rset.getString("PartNumber");
		strDescription = rset.getString("Description");
		bdQuantity = rset.getBigDecimal("Quantity");
		bdNetPrice = rset.getBigDecimal("NetPrice");
		bdTotalPrice = rset.getBigDecimal("TotalPrice");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyInvoiceID = nInvoiceID;
		nKeyLineUID = nLineUID;
		bNew = false;
		bDirty = false;
	}

	public BigDecimal getTotalPrice()
	{
		return bdTotalPrice;
	}

	public int getParentLineUID()
	{
		return nParentLineUID;
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	public BigDecimal getNetPrice()
	{
		return bdNetPrice;
	}

	public String getTableName()
	{
		return "CHSC_INVOICELINE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND InvoiceID = " + nKeyInvoiceID + " AND LineUID = " + nKeyLineUID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nInvoiceID, nLineUID, nParentLineUID, strManufacturerID, strPartNumber, strDescription, bdQuantity, bdNetPrice, bdTotalPrice};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyInvoiceID, nKeyLineUID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_INVOICELINE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_INVOICELINE SET DBID = ?, InvoiceID = ?, LineUID = ?, ParentLineUID = ?, ManufacturerID = ?, PartNumber = ?, Description = ?, Quantity = ?, NetPrice = ?, TotalPrice = ? WHERE DBID = ? AND InvoiceID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
