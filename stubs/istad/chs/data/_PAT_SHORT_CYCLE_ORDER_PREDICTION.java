// Stand-in for the istad.chs library: generated row base of the table PAT_SHORT_CYCLE_ORDER_PREDICTION.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PAT_SHORT_CYCLE_ORDER_PREDICTION extends DBObject
{
	protected int nPATReleaseYear;
	protected int nPATReleaseMonth;
	protected String strManufacturerID;
	protected Date dateUpdateDate;
	protected BigDecimal bdPATSalesCredit;
	protected BigDecimal bdPATEarnings;
	protected Date datePATReleaseDate;
	protected Date datePATShipmentDate;
	protected Date datePATPaymentDate;
	protected BigDecimal bdAccuracy;
	protected int nKeyPATReleaseYear;
	protected int nKeyPATReleaseMonth;
	protected String strKeyManufacturerID;

	public _PAT_SHORT_CYCLE_ORDER_PREDICTION()
	{
	}

	public _PAT_SHORT_CYCLE_ORDER_PREDICTION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"PATRELEASEYEAR\", \"PATRELEASEMONTH\", \"MANUFACTURERID\", \"UPDATEDATE\", \"PATSALESCREDIT\", \"PATEARNINGS\", \"PATRELEASEDATE\", \"PATSHIPMENTDATE\", \"PATPAYMENTDATE\", \"ACCURACY\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nPATReleaseYear = res.getInt(1);
		nPATReleaseMonth = res.getInt(2);
		strManufacturerID = NString.trim(res.getString(3));
		dateUpdateDate = res.getTimestamp(4);
		bdPATSalesCredit = res.getBigDecimal(5);
		bdPATEarnings = res.getBigDecimal(6);
		datePATReleaseDate = res.getTimestamp(7);
		datePATShipmentDate = res.getTimestamp(8);
		datePATPaymentDate = res.getTimestamp(9);
		bdAccuracy = res.getBigDecimal(10);
		setKeys();
	}

	protected void setKeys()
	{
		nKeyPATReleaseYear = nPATReleaseYear;
		nKeyPATReleaseMonth = nPATReleaseMonth;
		strKeyManufacturerID = strManufacturerID;
		bNew = false;
		bDirty = false;
	}

	public int getPATReleaseYear()
	{
		return nPATReleaseYear;
	}

	public void setPATReleaseYear(int nPATReleaseYear)
	{
		bDirty |= this.nPATReleaseYear != nPATReleaseYear;
		this.nPATReleaseYear = nPATReleaseYear;
	}

	public int getPATReleaseMonth()
	{
		return nPATReleaseMonth;
	}

	public void setPATReleaseMonth(int nPATReleaseMonth)
	{
		bDirty |= this.nPATReleaseMonth != nPATReleaseMonth;
		this.nPATReleaseMonth = nPATReleaseMonth;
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

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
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

	public BigDecimal getAccuracy()
	{
		return bdAccuracy;
	}

	public void setAccuracy(BigDecimal bdAccuracy)
	{
		bDirty |= !DataRow.equal(this.bdAccuracy, bdAccuracy);
		this.bdAccuracy = bdAccuracy;
	}

	protected Object[] getValues()
	{
		return new Object[] {nPATReleaseYear, nPATReleaseMonth, strManufacturerID, dateUpdateDate, bdPATSalesCredit, bdPATEarnings, datePATReleaseDate, datePATShipmentDate, datePATPaymentDate, bdAccuracy};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyPATReleaseYear, nKeyPATReleaseMonth, strKeyManufacturerID};
	}

	public String getTableName()
	{
		return "PAT_SHORT_CYCLE_ORDER_PREDICTION";
	}

	public String getKeyWhere()
	{
		return "PATReleaseYear = " + nKeyPATReleaseYear + " AND " + "PATReleaseMonth = " + nKeyPATReleaseMonth + " AND " + "ManufacturerID = " + quote(strKeyManufacturerID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PAT_SHORT_CYCLE_ORDER_PREDICTION (PATReleaseYear, PATReleaseMonth, ManufacturerID, UpdateDate, PATSalesCredit, PATEarnings, PATReleaseDate, PATShipmentDate, PATPaymentDate, Accuracy) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PAT_SHORT_CYCLE_ORDER_PREDICTION SET PATReleaseYear = ?, PATReleaseMonth = ?, ManufacturerID = ?, UpdateDate = ?, PATSalesCredit = ?, PATEarnings = ?, PATReleaseDate = ?, PATShipmentDate = ?, PATPaymentDate = ?, Accuracy = ? WHERE PATReleaseYear = ? AND PATReleaseMonth = ? AND ManufacturerID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
