// Stand-in for the istad.chs library: generated row base of the table CHSC_ACCOUNTADJUSTMENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_ACCOUNTADJUSTMENT extends DBObject
{
	protected String strAccountID;
	protected int nSequence;
	protected Date dateEffectiveDate;
	protected String strDescription;
	protected String strCrossoverAccount;
	protected BigDecimal bdTotalPrice;
	protected String strPONumber;
	protected String strInvoiceNumber;
	protected String strKeyAccountID;
	protected int nKeySequence;

	public _CHSC_ACCOUNTADJUSTMENT()
	{
	}

	public _CHSC_ACCOUNTADJUSTMENT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"ACCOUNTID\", \"SEQUENCE\", \"EFFECTIVEDATE\", \"DESCRIPTION\", \"CROSSOVERACCOUNT\", \"TOTALPRICE\", \"PONUMBER\", \"INVOICENUMBER\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strAccountID = NString.trim(res.getString(1));
		nSequence = res.getInt(2);
		dateEffectiveDate = res.getTimestamp(3);
		strDescription = NString.trim(res.getString(4));
		strCrossoverAccount = NString.trim(res.getString(5));
		bdTotalPrice = res.getBigDecimal(6);
		strPONumber = NString.trim(res.getString(7));
		strInvoiceNumber = NString.trim(res.getString(8));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyAccountID = strAccountID;
		nKeySequence = nSequence;
		bNew = false;
		bDirty = false;
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public void setAccountID(String strAccountID)
	{
		bDirty |= !DataRow.equal(this.strAccountID, strAccountID);
		this.strAccountID = testLenAndSet(strAccountID, 32);
	}

	public int getSequence()
	{
		return nSequence;
	}

	public void setSequence(int nSequence)
	{
		bDirty |= this.nSequence != nSequence;
		this.nSequence = nSequence;
	}

	public Date getEffectiveDate()
	{
		return dateEffectiveDate;
	}

	public void setEffectiveDate(Date dateEffectiveDate)
	{
		bDirty |= !DataRow.equal(this.dateEffectiveDate, dateEffectiveDate);
		this.dateEffectiveDate = dateEffectiveDate;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 128);
	}

	public String getCrossoverAccount()
	{
		return strCrossoverAccount;
	}

	public void setCrossoverAccount(String strCrossoverAccount)
	{
		bDirty |= !DataRow.equal(this.strCrossoverAccount, strCrossoverAccount);
		this.strCrossoverAccount = testLenAndSet(strCrossoverAccount, 32);
	}

	public BigDecimal getTotalPrice()
	{
		return bdTotalPrice;
	}

	public void setTotalPrice(BigDecimal bdTotalPrice)
	{
		bDirty |= !DataRow.equal(this.bdTotalPrice, bdTotalPrice);
		this.bdTotalPrice = bdTotalPrice;
	}

	public String getPONumber()
	{
		return strPONumber;
	}

	public void setPONumber(String strPONumber)
	{
		bDirty |= !DataRow.equal(this.strPONumber, strPONumber);
		this.strPONumber = testLenAndSet(strPONumber, 64);
	}

	public String getInvoiceNumber()
	{
		return strInvoiceNumber;
	}

	public void setInvoiceNumber(String strInvoiceNumber)
	{
		bDirty |= !DataRow.equal(this.strInvoiceNumber, strInvoiceNumber);
		this.strInvoiceNumber = testLenAndSet(strInvoiceNumber, 64);
	}

	protected Object[] getValues()
	{
		return new Object[] {strAccountID, nSequence, dateEffectiveDate, strDescription, strCrossoverAccount, bdTotalPrice, strPONumber, strInvoiceNumber};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyAccountID, nKeySequence};
	}

	public String getTableName()
	{
		return "CHSC_ACCOUNTADJUSTMENT";
	}

	public String getKeyWhere()
	{
		return "AccountID = " + quote(strKeyAccountID) + " AND " + "Sequence = " + nKeySequence;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ACCOUNTADJUSTMENT (AccountID, Sequence, EffectiveDate, Description, CrossoverAccount, TotalPrice, PONumber, InvoiceNumber) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ACCOUNTADJUSTMENT SET AccountID = ?, Sequence = ?, EffectiveDate = ?, Description = ?, CrossoverAccount = ?, TotalPrice = ?, PONumber = ?, InvoiceNumber = ? WHERE AccountID = ? AND Sequence = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ACCOUNTADJUSTMENT " + strRest, values);
	}
}
