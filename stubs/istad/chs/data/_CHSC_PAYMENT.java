// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PAYMENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_PAYMENT extends DBObject
{
	static final String SELECT_LIST = "DBID, PaymentID, CheckNumber, DateReceived, Amount, PaymentType, ManufacturerID, DistributorID, BuySell, InvoiceDBID, InvoiceID, ContactDBID, ContactID, Notes, CreateUserID, CreateDate, UpdateUserID, UpdateDate";

	protected String strDBID;
	protected int nPaymentID;
	protected String strCheckNumber;
	protected Date dtDateReceived;
	protected BigDecimal bdAmount;
	protected String strPaymentType;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strBuySell;
	protected String strInvoiceDBID;
	protected int nInvoiceID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strNotes;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUserID;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeyPaymentID;

	public _CHSC_PAYMENT()
	{
	}

	public _CHSC_PAYMENT(ResultSet rset) throws SQLException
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
		nPaymentID = rset.getInt("PaymentID");
		strCheckNumber = rset.getString("CheckNumber");
		dtDateReceived = rset.getTimestamp("DateReceived");
		bdAmount = rset.getBigDecimal("Amount");
		strPaymentType = rset.getString("PaymentType");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strBuySell = rset.getString("BuySell");
		strInvoiceDBID = rset.getString("InvoiceDBID");
		nInvoiceID = rset.getInt("InvoiceID");
		strContactDBID = rset.getString("ContactDBID");
		nContactID = rset.getInt("ContactID");
		strNotes = rset.getString("Notes");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPaymentID = nPaymentID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getPaymentID()
	{
		return nPaymentID;
	}

	public String getCheckNumber()
	{
		return strCheckNumber;
	}

	public Date getDateReceived()
	{
		return dtDateReceived;
	}

	public BigDecimal getAmount()
	{
		return bdAmount;
	}

	public String getPaymentType()
	{
		return strPaymentType;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getNotes()
	{
		return strNotes;
	}

	public void setCheckNumber(String strCheckNumber)
	{
		bDirty |= !DataRow.equal(this.strCheckNumber, strCheckNumber);
		this.strCheckNumber = strCheckNumber;
	}

	public void setDateReceived(Date dtDateReceived)
	{
		bDirty |= !DataRow.equal(this.dtDateReceived, dtDateReceived);
		this.dtDateReceived = dtDateReceived;
	}

	public void setAmount(BigDecimal bdAmount)
	{
		bDirty |= !DataRow.equal(this.bdAmount, bdAmount);
		this.bdAmount = bdAmount;
	}

	public void setNotes(String strNotes)
	{
		bDirty |= !DataRow.equal(this.strNotes, strNotes);
		this.strNotes = strNotes;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = strUpdateUserID;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	public String getInvoiceDBID()
	{
		return strInvoiceDBID;
	}

	public int getInvoiceID()
	{
		return nInvoiceID;
	}

	public String getTableName()
	{
		return "CHSC_PAYMENT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND PaymentID = " + nKeyPaymentID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPaymentID, strCheckNumber, dtDateReceived, bdAmount, strPaymentType, strManufacturerID, strDistributorID, strBuySell, strInvoiceDBID, nInvoiceID, strContactDBID, nContactID, strNotes, strCreateUserID, dtCreateDate, strUpdateUserID, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPaymentID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nPaymentID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_PAYMENT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PAYMENT SET DBID = ?, PaymentID = ?, CheckNumber = ?, DateReceived = ?, Amount = ?, PaymentType = ?, ManufacturerID = ?, DistributorID = ?, BuySell = ?, InvoiceDBID = ?, InvoiceID = ?, ContactDBID = ?, ContactID = ?, Notes = ?, CreateUserID = ?, CreateDate = ?, UpdateUserID = ?, UpdateDate = ? WHERE DBID = ? AND PaymentID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free PaymentID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(PaymentID), 0) + 1 FROM CHSC_PAYMENT WHERE DBID = ?", strDBID))
		{
			rset.next();
			nPaymentID = rset.getInt(1);
		}
	}
}
