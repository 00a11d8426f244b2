// Stand-in for the istad.chs.data library: the generated row base of table CHSC_INVOICE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_INVOICE extends DBObject
{
	static final String SELECT_LIST = "DBID, InvoiceID, InvoiceNumber, InvoiceDate, POID, ManufacturerID, DistributorID, BuySell, Status, TotalPrice, TotalMaterial, TotalCommission, TotalOverage, ParentType, ParentDBID, ParentID, ContactDBID, ContactID, Notes, CreateTerritoryID, CreateUserID, CreateDate, UpdateUserID, UpdateDate";

	protected String strDBID;
	protected int nInvoiceID;
	protected String strInvoiceNumber;
	protected Date dtInvoiceDate;
	protected int nPOID;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strBuySell;
	protected int nStatus;
	protected BigDecimal bdTotalPrice;
	protected BigDecimal bdTotalMaterial;
	protected BigDecimal bdTotalCommission;
	protected BigDecimal bdTotalOverage;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strNotes;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUserID;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeyInvoiceID;

	public _CHSC_INVOICE()
	{
	}

	public _CHSC_INVOICE(ResultSet rset) throws SQLException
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
		strInvoiceNumber = rset.getString("InvoiceNumber");
		dtInvoiceDate = rset.getTimestamp("InvoiceDate");
		nPOID = rset.getInt("POID");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strBuySell = rset.getString("BuySell");
		nStatus = rset.getInt("Status");
		bdTotalPrice = rset.getBigDecimal("TotalPrice");
		bdTotalMaterial = rset.getBigDecimal("TotalMaterial");
		bdTotalCommission = rset.getBigDecimal("TotalCommission");
		bdTotalOverage = rset.getBigDecimal("TotalOverage");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		strContactDBID = rset.getString("ContactDBID");
		nContactID = rset.getInt("ContactID");
		strNotes = rset.getString("Notes");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyInvoiceID = nInvoiceID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getInvoiceID()
	{
		return nInvoiceID;
	}

	public String getInvoiceNumber()
	{
		return strInvoiceNumber;
	}

	public Date getInvoiceDate()
	{
		return dtInvoiceDate;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public BigDecimal getTotalPrice()
	{
		return bdTotalPrice;
	}

	public String getParentDBID()
	{
		return strParentDBID;
	}

	public int getParentID()
	{
		return nParentID;
	}

	public String getCreateTerritoryID()
	{
		return strCreateTerritoryID;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public BigDecimal getTotalCommission()
	{
		return bdTotalCommission;
	}

	public BigDecimal getTotalOverage()
	{
		return bdTotalOverage;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getTableName()
	{
		return "CHSC_INVOICE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND InvoiceID = " + nKeyInvoiceID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nInvoiceID, strInvoiceNumber, dtInvoiceDate, nPOID, strManufacturerID, strDistributorID, strBuySell, nStatus, bdTotalPrice, bdTotalMaterial, bdTotalCommission, bdTotalOverage, nParentType, strParentDBID, nParentID, strContactDBID, nContactID, strNotes, strCreateTerritoryID, strCreateUserID, dtCreateDate, strUpdateUserID, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyInvoiceID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nInvoiceID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_INVOICE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_INVOICE SET DBID = ?, InvoiceID = ?, InvoiceNumber = ?, InvoiceDate = ?, POID = ?, ManufacturerID = ?, DistributorID = ?, BuySell = ?, Status = ?, TotalPrice = ?, TotalMaterial = ?, TotalCommission = ?, TotalOverage = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, ContactDBID = ?, ContactID = ?, Notes = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ?, UpdateUserID = ?, UpdateDate = ? WHERE DBID = ? AND InvoiceID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free InvoiceID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(InvoiceID), 0) + 1 FROM CHSC_INVOICE WHERE DBID = ?", strDBID))
		{
			rset.next();
			nInvoiceID = rset.getInt(1);
		}
	}
}
