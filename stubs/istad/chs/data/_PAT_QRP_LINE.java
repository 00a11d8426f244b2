// Stand-in for the istad.chs library: generated row base of the table PAT_QRP_LINE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PAT_QRP_LINE extends DBObject
{
	protected String strDBID;
	protected int nQuoteID;
	protected int nLineUID;
	protected String strManufacturerID;
	protected String strPATSeries;
	protected String strLineState;
	protected BigDecimal bdPATQuantity;
	protected BigDecimal bdPATSalesCredit;
	protected BigDecimal bdPATEarnings;
	protected Date datePATReleaseDate;
	protected Date datePATShipmentDate;
	protected Date datePATPaymentDate;
	protected Date dateFirstReleaseDate;
	protected Date dateFirstShipmentDate;
	protected Date dateFirstPaymentDate;
	protected int nReleaseDiffDays;
	protected int nShipmentDiffDays;
	protected int nPaymentDiffDays;
	protected String strAuditState;
	protected String strPODBID;
	protected int nPOID;
	protected int nPOLineUID;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeyLineUID;

	public _PAT_QRP_LINE()
	{
	}

	public _PAT_QRP_LINE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"QUOTEID\", \"LINEUID\", \"MANUFACTURERID\", \"PATSERIES\", \"LINESTATE\", \"PATQUANTITY\", \"PATSALESCREDIT\", \"PATEARNINGS\", \"PATRELEASEDATE\", \"PATSHIPMENTDATE\", \"PATPAYMENTDATE\", \"FIRSTRELEASEDATE\", \"FIRSTSHIPMENTDATE\", \"FIRSTPAYMENTDATE\", \"RELEASEDIFFDAYS\", \"SHIPMENTDIFFDAYS\", \"PAYMENTDIFFDAYS\", \"AUDITSTATE\", \"PODBID\", \"POID\", \"POLINEUID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nQuoteID = res.getInt(2);
		nLineUID = res.getInt(3);
		strManufacturerID = NString.trim(res.getString(4));
		strPATSeries = NString.trim(res.getString(5));
		strLineState = NString.trim(res.getString(6));
		bdPATQuantity = res.getBigDecimal(7);
		bdPATSalesCredit = res.getBigDecimal(8);
		bdPATEarnings = res.getBigDecimal(9);
		datePATReleaseDate = res.getTimestamp(10);
		datePATShipmentDate = res.getTimestamp(11);
		datePATPaymentDate = res.getTimestamp(12);
		dateFirstReleaseDate = res.getTimestamp(13);
		dateFirstShipmentDate = res.getTimestamp(14);
		dateFirstPaymentDate = res.getTimestamp(15);
		nReleaseDiffDays = res.getInt(16);
		nShipmentDiffDays = res.getInt(17);
		nPaymentDiffDays = res.getInt(18);
		strAuditState = NString.trim(res.getString(19));
		strPODBID = NString.trim(res.getString(20));
		nPOID = res.getInt(21);
		nPOLineUID = res.getInt(22);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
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

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public void setQuoteID(int nQuoteID)
	{
		bDirty |= this.nQuoteID != nQuoteID;
		this.nQuoteID = nQuoteID;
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

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getPATSeries()
	{
		return strPATSeries;
	}

	public void setPATSeries(String strPATSeries)
	{
		bDirty |= !DataRow.equal(this.strPATSeries, strPATSeries);
		this.strPATSeries = testLenAndSet(strPATSeries, 256);
	}

	public String getLineState()
	{
		return strLineState;
	}

	public void setLineState(String strLineState)
	{
		bDirty |= !DataRow.equal(this.strLineState, strLineState);
		this.strLineState = testLenAndSet(strLineState, 32);
	}

	public BigDecimal getPATQuantity()
	{
		return bdPATQuantity;
	}

	public void setPATQuantity(BigDecimal bdPATQuantity)
	{
		bDirty |= !DataRow.equal(this.bdPATQuantity, bdPATQuantity);
		this.bdPATQuantity = bdPATQuantity;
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

	public Date getPATReleaseDate()
	{
		return datePATReleaseDate;
	}

	public void setPATReleaseDate(Date datePATReleaseDate)
	{
		bDirty |= !DataRow.equal(this.datePATReleaseDate, datePATReleaseDate);
		this.datePATReleaseDate = datePATReleaseDate;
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

	public Date getFirstReleaseDate()
	{
		return dateFirstReleaseDate;
	}

	public void setFirstReleaseDate(Date dateFirstReleaseDate)
	{
		bDirty |= !DataRow.equal(this.dateFirstReleaseDate, dateFirstReleaseDate);
		this.dateFirstReleaseDate = dateFirstReleaseDate;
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

	public int getReleaseDiffDays()
	{
		return nReleaseDiffDays;
	}

	public void setReleaseDiffDays(int nReleaseDiffDays)
	{
		bDirty |= this.nReleaseDiffDays != nReleaseDiffDays;
		this.nReleaseDiffDays = nReleaseDiffDays;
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

	public String getPODBID()
	{
		return strPODBID;
	}

	public void setPODBID(String strPODBID)
	{
		bDirty |= !DataRow.equal(this.strPODBID, strPODBID);
		this.strPODBID = testLenAndSet(strPODBID, 32);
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

	public int getPOLineUID()
	{
		return nPOLineUID;
	}

	public void setPOLineUID(int nPOLineUID)
	{
		bDirty |= this.nPOLineUID != nPOLineUID;
		this.nPOLineUID = nPOLineUID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nQuoteID, nLineUID, strManufacturerID, strPATSeries, strLineState, bdPATQuantity, bdPATSalesCredit, bdPATEarnings, datePATReleaseDate, datePATShipmentDate, datePATPaymentDate, dateFirstReleaseDate, dateFirstShipmentDate, dateFirstPaymentDate, nReleaseDiffDays, nShipmentDiffDays, nPaymentDiffDays, strAuditState, strPODBID, nPOID, nPOLineUID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyQuoteID, nKeyLineUID};
	}

	public String getTableName()
	{
		return "PAT_QRP_LINE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "QuoteID = " + nKeyQuoteID + " AND " + "LineUID = " + nKeyLineUID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PAT_QRP_LINE (DBID, QuoteID, LineUID, ManufacturerID, PATSeries, LineState, PATQuantity, PATSalesCredit, PATEarnings, PATReleaseDate, PATShipmentDate, PATPaymentDate, FirstReleaseDate, FirstShipmentDate, FirstPaymentDate, ReleaseDiffDays, ShipmentDiffDays, PaymentDiffDays, AuditState, PODBID, POID, POLineUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PAT_QRP_LINE SET DBID = ?, QuoteID = ?, LineUID = ?, ManufacturerID = ?, PATSeries = ?, LineState = ?, PATQuantity = ?, PATSalesCredit = ?, PATEarnings = ?, PATReleaseDate = ?, PATShipmentDate = ?, PATPaymentDate = ?, FirstReleaseDate = ?, FirstShipmentDate = ?, FirstPaymentDate = ?, ReleaseDiffDays = ?, ShipmentDiffDays = ?, PaymentDiffDays = ?, AuditState = ?, PODBID = ?, POID = ?, POLineUID = ? WHERE DBID = ? AND QuoteID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
