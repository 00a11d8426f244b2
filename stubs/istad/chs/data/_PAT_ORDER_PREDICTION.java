// Stand-in for the istad.chs library: generated row base of the table PAT_ORDER_PREDICTION.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PAT_ORDER_PREDICTION extends DBObject
{
	protected String strDBID;
	protected int nPOID;
	protected int nLineUID;
	protected Date dateUpdateDate;
	protected String strClosed;
	protected String strStockOrder;
	protected BigDecimal bdPATSalesCredit;
	protected BigDecimal bdPATEarnings;
	protected Date datePATShipmentDate;
	protected Date datePATPaymentDate;
	protected Date dateFirstShipmentDate;
	protected Date dateFirstPaymentDate;
	protected int nShipmentDiffDays;
	protected int nPaymentDiffDays;
	protected String strAuditState;
	protected String strKeyDBID;
	protected int nKeyPOID;
	protected int nKeyLineUID;

	public _PAT_ORDER_PREDICTION()
	{
	}

	public _PAT_ORDER_PREDICTION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"POID\", \"LINEUID\", \"UPDATEDATE\", \"CLOSED\", \"STOCKORDER\", \"PATSALESCREDIT\", \"PATEARNINGS\", \"PATSHIPMENTDATE\", \"PATPAYMENTDATE\", \"FIRSTSHIPMENTDATE\", \"FIRSTPAYMENTDATE\", \"SHIPMENTDIFFDAYS\", \"PAYMENTDIFFDAYS\", \"AUDITSTATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nPOID = res.getInt(2);
		nLineUID = res.getInt(3);
		dateUpdateDate = res.getTimestamp(4);
		strClosed = NString.trim(res.getString(5));
		strStockOrder = NString.trim(res.getString(6));
		bdPATSalesCredit = res.getBigDecimal(7);
		bdPATEarnings = res.getBigDecimal(8);
		datePATShipmentDate = res.getTimestamp(9);
		datePATPaymentDate = res.getTimestamp(10);
		dateFirstShipmentDate = res.getTimestamp(11);
		dateFirstPaymentDate = res.getTimestamp(12);
		nShipmentDiffDays = res.getInt(13);
		nPaymentDiffDays = res.getInt(14);
		strAuditState = NString.trim(res.getString(15));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPOID = nPOID;
		nKeyLineUID = nLineUID;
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

	public int getPOID()
	{
		return nPOID;
	}

	public void setPOID(int nPOID)
	{
		bDirty |= this.nPOID != nPOID;
		this.nPOID = nPOID;
	}

	public int getLineUID()
	{
		return nLineUID;
	}

	public void setLineUID(int nLineUID)
	{
		bDirty |= this.nLineUID != nLineUID;
		this.nLineUID = nLineUID;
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

	public String getStockOrder()
	{
		return strStockOrder;
	}

	public void setStockOrder(String strStockOrder)
	{
		bDirty |= !DataRow.equal(this.strStockOrder, strStockOrder);
		this.strStockOrder = testLenAndSet(strStockOrder, 1);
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

	public Date getPATShipmentDate()
	{
		return datePATShipmentDate;
	}

	public void setPATShipmentDate(Date datePATShipmentDate)
	{
		bDirty |= !DataRow.equal(this.datePATShipmentDate, datePATShipmentDate);
		this.datePATShipmentDate = datePATShipmentDate;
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

	public Date getFirstShipmentDate()
	{
		return dateFirstShipmentDate;
	}

	public void setFirstShipmentDate(Date dateFirstShipmentDate)
	{
		bDirty |= !DataRow.equal(this.dateFirstShipmentDate, dateFirstShipmentDate);
		this.dateFirstShipmentDate = dateFirstShipmentDate;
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

	public int getShipmentDiffDays()
	{
		return nShipmentDiffDays;
	}

	public void setShipmentDiffDays(int nShipmentDiffDays)
	{
		bDirty |= this.nShipmentDiffDays != nShipmentDiffDays;
		this.nShipmentDiffDays = nShipmentDiffDays;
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
		return new Object[] {strDBID, nPOID, nLineUID, dateUpdateDate, strClosed, strStockOrder, bdPATSalesCredit, bdPATEarnings, datePATShipmentDate, datePATPaymentDate, dateFirstShipmentDate, dateFirstPaymentDate, nShipmentDiffDays, nPaymentDiffDays, strAuditState};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPOID, nKeyLineUID};
	}

	public String getTableName()
	{
		return "PAT_ORDER_PREDICTION";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "POID = " + nKeyPOID + " AND " + "LineUID = " + nKeyLineUID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PAT_ORDER_PREDICTION (DBID, POID, LineUID, UpdateDate, Closed, StockOrder, PATSalesCredit, PATEarnings, PATShipmentDate, PATPaymentDate, FirstShipmentDate, FirstPaymentDate, ShipmentDiffDays, PaymentDiffDays, AuditState) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PAT_ORDER_PREDICTION SET DBID = ?, POID = ?, LineUID = ?, UpdateDate = ?, Closed = ?, StockOrder = ?, PATSalesCredit = ?, PATEarnings = ?, PATShipmentDate = ?, PATPaymentDate = ?, FirstShipmentDate = ?, FirstPaymentDate = ?, ShipmentDiffDays = ?, PaymentDiffDays = ?, AuditState = ? WHERE DBID = ? AND POID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
