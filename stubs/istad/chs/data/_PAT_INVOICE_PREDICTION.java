// Stand-in for the istad.chs library: generated row base of the table PAT_INVOICE_PREDICTION.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PAT_INVOICE_PREDICTION extends DBObject
{
	protected String strDBID;
	protected int nInvoiceID;
	protected Date dateUpdateDate;
	protected String strClosed;
	protected BigDecimal bdPATSalesCredit;
	protected BigDecimal bdPATEarnings;
	protected Date datePATPaymentDate;
	protected Date dateFirstPaymentDate;
	protected int nPaymentDiffDays;
	protected String strAuditState;
	protected String strKeyDBID;
	protected int nKeyInvoiceID;

	public _PAT_INVOICE_PREDICTION()
	{
	}

	public _PAT_INVOICE_PREDICTION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"INVOICEID\", \"UPDATEDATE\", \"CLOSED\", \"PATSALESCREDIT\", \"PATEARNINGS\", \"PATPAYMENTDATE\", \"FIRSTPAYMENTDATE\", \"PAYMENTDIFFDAYS\", \"AUDITSTATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nInvoiceID = res.getInt(2);
		dateUpdateDate = res.getTimestamp(3);
		strClosed = NString.trim(res.getString(4));
		bdPATSalesCredit = res.getBigDecimal(5);
		bdPATEarnings = res.getBigDecimal(6);
		datePATPaymentDate = res.getTimestamp(7);
		dateFirstPaymentDate = res.getTimestamp(8);
		nPaymentDiffDays = res.getInt(9);
		strAuditState = NString.trim(res.getString(10));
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

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getInvoiceID()
	{
		return nInvoiceID;
	}

	public void setInvoiceID(int nInvoiceID)
	{
		bDirty |= this.nInvoiceID != nInvoiceID;
		this.nInvoiceID = nInvoiceID;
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

	public String getClosed()
	{
		return strClosed;
	}

	public void setClosed(String strClosed)
	{
		bDirty |= !DataRow.equal(this.strClosed, strClosed);
		this.strClosed = testLenAndSet(strClosed, 1);
	}

	public BigDecimal getPATSalesCredit()
	{
		return bdPATSalesCredit;
	}

	public void setPATSalesCredit(BigDecimal bdPATSalesCredit)
	{
		bDirty |= !DataRow.equal(this.bdPATSalesCredit, bdPATSalesCredit);
		this.bdPATSalesCredit = bdPATSalesCredit;
	}

	public BigDecimal getPATEarnings()
	{
		return bdPATEarnings;
	}

	public void setPATEarnings(BigDecimal bdPATEarnings)
	{
		bDirty |= !DataRow.equal(this.bdPATEarnings, bdPATEarnings);
		this.bdPATEarnings = bdPATEarnings;
	}

	public Date getPATPaymentDate()
	{
		return datePATPaymentDate;
	}

	public void setPATPaymentDate(Date datePATPaymentDate)
	{
		bDirty |= !DataRow.equal(this.datePATPaymentDate, datePATPaymentDate);
		this.datePATPaymentDate = datePATPaymentDate;
	}

	public Date getFirstPaymentDate()
	{
		return dateFirstPaymentDate;
	}

	public void setFirstPaymentDate(Date dateFirstPaymentDate)
	{
		bDirty |= !DataRow.equal(this.dateFirstPaymentDate, dateFirstPaymentDate);
		this.dateFirstPaymentDate = dateFirstPaymentDate;
	}

	public int getPaymentDiffDays()
	{
		return nPaymentDiffDays;
	}

	public void setPaymentDiffDays(int nPaymentDiffDays)
	{
		bDirty |= this.nPaymentDiffDays != nPaymentDiffDays;
		this.nPaymentDiffDays = nPaymentDiffDays;
	}

	public String getAuditState()
	{
		return strAuditState;
	}

	public void setAuditState(String strAuditState)
	{
		bDirty |= !DataRow.equal(this.strAuditState, strAuditState);
		this.strAuditState = testLenAndSet(strAuditState, 1);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nInvoiceID, dateUpdateDate, strClosed, bdPATSalesCredit, bdPATEarnings, datePATPaymentDate, dateFirstPaymentDate, nPaymentDiffDays, strAuditState};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyInvoiceID};
	}

	public String getTableName()
	{
		return "PAT_INVOICE_PREDICTION";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "InvoiceID = " + nKeyInvoiceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PAT_INVOICE_PREDICTION (DBID, InvoiceID, UpdateDate, Closed, PATSalesCredit, PATEarnings, PATPaymentDate, FirstPaymentDate, PaymentDiffDays, AuditState) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PAT_INVOICE_PREDICTION SET DBID = ?, InvoiceID = ?, UpdateDate = ?, Closed = ?, PATSalesCredit = ?, PATEarnings = ?, PATPaymentDate = ?, FirstPaymentDate = ?, PaymentDiffDays = ?, AuditState = ? WHERE DBID = ? AND InvoiceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
