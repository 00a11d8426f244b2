/*
 * Maps one CS_SYNC_HISTORY row to fields and writes it back with prepared statements. Besides the
 * current values it keeps a copy of the key columns (table, DBID, transaction, attachment,
 * application date) as last read or written. setKeys refreshes that copy and clears the new and
 * dirty flags it inherits from DBObject. update finds the stored row by this copy, so a changed
 * key value moves the row rather than missing it, and getKeyWhere builds the same match as SQL
 * text. set reads columns by position, so any query feeding it must list them in SELECT_LIST
 * order.
 */
package ingen.oasis.cs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import norian.sql.Quote;
import norian.util.NString;

/**
 * Row of CS_SYNC_HISTORY: one change that was queued in CS_SYNC (TriggerDate) and applied to the
 * other databases (ApplicationDate).
 */
public class CS_SYNC_HISTORY extends DBObject
{
	/**
	 * The order matters: set reads columns 1 to 7 by position, and insert and write bind values in
	 * this same order.
	 */
	static final String SELECT_LIST = "TransactionTable, TransactionDBID, TransactionID, AttachmentID, DeleteIssued, TriggerDate, ApplicationDate";

	protected String strTransactionTable;
	protected String strTransactionDBID;
	protected int nTransactionID;
	protected int nAttachmentID;
	protected String strDeleteIssued;
	protected Date dateTriggerDate;
	protected Date dateApplicationDate;

	/**
	 * Key values as last loaded or saved; the update WHERE and getKeyWhere use these and not the
	 * current fields, and TriggerDate and DeleteIssued are not part of the key.
	 */
	protected String strKeyTransactionTable;
	protected String strKeyTransactionDBID;
	protected int nKeyTransactionID;
	protected int nKeyAttachmentID;
	protected Date dateKeyApplicationDate;

	public CS_SYNC_HISTORY()
	{
	}

	public CS_SYNC_HISTORY(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	/**
	 * The column list, ending in a blank so that the given SQL can follow it with FROM directly.
	 */
	public static String getSelectListS()
	{
		// Lets a caller write "SELECT " + getSelectListS() + "FROM CS_SYNC_HISTORY" with no extra
		// blank.
		return SELECT_LIST + " ";
	}

	public void set(ResultSet rset) throws SQLException
	{
		strTransactionTable = NString.trim(rset.getString(1));
		strTransactionDBID = NString.trim(rset.getString(2));
		nTransactionID = rset.getInt(3);
		nAttachmentID = rset.getInt(4);
		strDeleteIssued = NString.trim(rset.getString(5));
		dateTriggerDate = rset.getTimestamp(6);
		dateApplicationDate = rset.getTimestamp(7);
		// A freshly loaded row becomes the baseline that a later update matches on.
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTransactionTable = strTransactionTable;
		strKeyTransactionDBID = strTransactionDBID;
		nKeyTransactionID = nTransactionID;
		nKeyAttachmentID = nAttachmentID;
		dateKeyApplicationDate = dateApplicationDate;
		bNew = false;
		bDirty = false;
	}

	public String getTransactionTable()
	{
		return strTransactionTable;
	}

	public String getTransactionDBID()
	{
		return strTransactionDBID;
	}

	public int getTransactionID()
	{
		return nTransactionID;
	}

	public int getAttachmentID()
	{
		return nAttachmentID;
	}

	public String getDeleteIssued()
	{
		return strDeleteIssued;
	}

	public Date getTriggerDate()
	{
		return dateTriggerDate;
	}

	public Date getApplicationDate()
	{
		return dateApplicationDate;
	}

	public String getTableName()
	{
		return "CS_SYNC_HISTORY";
	}

	public String getKeyWhere()
	{
		// The text keys go through the inherited quote, the date through the default Quote, and
		// the two numbers are written in as they are.
		return "TransactionTable = " + quote(strKeyTransactionTable) + " AND TransactionDBID = " + quote(strKeyTransactionDBID)
			+ " AND TransactionID = " + nKeyTransactionID + " AND AttachmentID = " + nKeyAttachmentID
			+ " AND ApplicationDate = " + Quote.getDefault().quote(dateKeyApplicationDate);
	}

	public void insert(Connection conn) throws SQLException
	{
		// false: the INSERT has only the seven value parameters.
		write(conn, "INSERT INTO CS_SYNC_HISTORY (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?)", false);
	}

	public void update(Connection conn) throws SQLException
	{
		// Parameters 8 to 12 are the old key values, so the row is found as it was stored even
		// when the key fields were changed.
		write(conn, "UPDATE CS_SYNC_HISTORY SET TransactionTable = ?, TransactionDBID = ?, TransactionID = ?, AttachmentID = ?, DeleteIssued = ?, TriggerDate = ?, ApplicationDate = ?"
			+ " WHERE TransactionTable = ? AND TransactionDBID = ? AND TransactionID = ? AND AttachmentID = ? AND ApplicationDate = ?", true);
	}

	void write(Connection conn, String strSQL, boolean bKeys) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strTransactionTable);
			ps.setString(2, strTransactionDBID);
			ps.setInt(3, nTransactionID);
			ps.setInt(4, nAttachmentID);
			ps.setString(5, strDeleteIssued);
			// A null date is written as SQL NULL rather than failing on getTime.
			ps.setTimestamp(6, dateTriggerDate == null ? null : new Timestamp(dateTriggerDate.getTime()));
			ps.setTimestamp(7, dateApplicationDate == null ? null : new Timestamp(dateApplicationDate.getTime()));
			if (bKeys)
			{
				ps.setString(8, strKeyTransactionTable);
				ps.setString(9, strKeyTransactionDBID);
				ps.setInt(10, nKeyTransactionID);
				ps.setInt(11, nKeyAttachmentID);
				ps.setTimestamp(12, dateKeyApplicationDate == null ? null : new Timestamp(dateKeyApplicationDate.getTime()));
			}
			ps.executeUpdate();
		}
		// Runs only after executeUpdate returns, so if the write throws, the old keys stay and a
		// retried update still finds the stored row.
		setKeys();
	}
}
