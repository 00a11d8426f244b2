// Stand-in for the istad.chs library: generated row base of the table TRANSACTION_SEARCH_TRIGGER.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _TRANSACTION_SEARCH_TRIGGER extends DBObject
{
	protected int nTransactionType;
	protected String strTransactionDBID;
	protected int nTransactionID;
	protected int nTransactionSubID;
	protected int nAttachmentID;
	protected Date dateLastUpdateDate;
	protected int nKeyTransactionType;
	protected String strKeyTransactionDBID;
	protected int nKeyTransactionID;
	protected int nKeyTransactionSubID;
	protected int nKeyAttachmentID;

	public _TRANSACTION_SEARCH_TRIGGER()
	{
	}

	public _TRANSACTION_SEARCH_TRIGGER(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"TRANSACTIONTYPE\", \"TRANSACTIONDBID\", \"TRANSACTIONID\", \"TRANSACTIONSUBID\", \"ATTACHMENTID\", \"LASTUPDATEDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nTransactionType = res.getInt(1);
		strTransactionDBID = NString.trim(res.getString(2));
		nTransactionID = res.getInt(3);
		nTransactionSubID = res.getInt(4);
		nAttachmentID = res.getInt(5);
		dateLastUpdateDate = res.getTimestamp(6);
		setKeys();
	}

	protected void setKeys()
	{
		nKeyTransactionType = nTransactionType;
		strKeyTransactionDBID = strTransactionDBID;
		nKeyTransactionID = nTransactionID;
		nKeyTransactionSubID = nTransactionSubID;
		nKeyAttachmentID = nAttachmentID;
		bNew = false;
		bDirty = false;
	}

	public int getTransactionType()
	{
		return nTransactionType;
	}

	public void setTransactionType(int nTransactionType)
	{
		bDirty |= this.nTransactionType != nTransactionType;
		this.nTransactionType = nTransactionType;
	}

	public String getTransactionDBID()
	{
		return strTransactionDBID;
	}

	public void setTransactionDBID(String strTransactionDBID)
	{
		bDirty |= !DataRow.equal(this.strTransactionDBID, strTransactionDBID);
		this.strTransactionDBID = testLenAndSet(strTransactionDBID, 32);
	}

	public int getTransactionID()
	{
		return nTransactionID;
	}

	public void setTransactionID(int nTransactionID)
	{
		bDirty |= this.nTransactionID != nTransactionID;
		this.nTransactionID = nTransactionID;
	}

	public int getTransactionSubID()
	{
		return nTransactionSubID;
	}

	public void setTransactionSubID(int nTransactionSubID)
	{
		bDirty |= this.nTransactionSubID != nTransactionSubID;
		this.nTransactionSubID = nTransactionSubID;
	}

	public int getAttachmentID()
	{
		return nAttachmentID;
	}

	public void setAttachmentID(int nAttachmentID)
	{
		bDirty |= this.nAttachmentID != nAttachmentID;
		this.nAttachmentID = nAttachmentID;
	}

	public Date getLastUpdateDate()
	{
		return dateLastUpdateDate;
	}

	public void setLastUpdateDate(Date dateLastUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateLastUpdateDate, dateLastUpdateDate);
		this.dateLastUpdateDate = dateLastUpdateDate;
	}

	protected Object[] getValues()
	{
		return new Object[] {nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID, nAttachmentID, dateLastUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyTransactionType, strKeyTransactionDBID, nKeyTransactionID, nKeyTransactionSubID, nKeyAttachmentID};
	}

	public String getTableName()
	{
		return "TRANSACTION_SEARCH_TRIGGER";
	}

	public String getKeyWhere()
	{
		return "TransactionType = " + nKeyTransactionType + " AND " + "TransactionDBID = " + quote(strKeyTransactionDBID) + " AND " + "TransactionID = " + nKeyTransactionID + " AND " + "TransactionSubID = " + nKeyTransactionSubID + " AND " + "AttachmentID = " + nKeyAttachmentID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO TRANSACTION_SEARCH_TRIGGER (TransactionType, TransactionDBID, TransactionID, TransactionSubID, AttachmentID, LastUpdateDate) VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE TRANSACTION_SEARCH_TRIGGER SET TransactionType = ?, TransactionDBID = ?, TransactionID = ?, TransactionSubID = ?, AttachmentID = ?, LastUpdateDate = ? WHERE TransactionType = ? AND TransactionDBID = ? AND TransactionID = ? AND TransactionSubID = ? AND AttachmentID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
