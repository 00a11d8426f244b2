/*
 * Maps one row of CHSC_QUOTE_SNAPSHOT to an object that is read with set and written with insert
 * or update, which all fill the seven columns in the same order. Each read or write copies the
 * current key into separate key fields, and update and getKeyWhere find the row by those saved
 * keys. The setters raise the inherited dirty flag only on a real change, except the date setter.
 */
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

/**
 * A snapshot of a quote taken when it was printed or changed its status (table
 * CHSC_QUOTE_SNAPSHOT): when, by whom, for which action ("CustomerCopy", "RFQ",
 * "SpecRegistration", "StatusChange", "INIT"), and the quote as it was, as JSON text.
 */
public class CHSC_QUOTE_SNAPSHOT extends DBObject
{
	/**
	 * The column order must match the parameter indexes 1 to 7 in setValues, since insert uses
	 * this list for its column names.
	 */
	static final String SELECT_LIST = "DBID, QuoteID, SnapshotID, SnapshotDate, PrintAction, PrintingUserID, Snapshot";

	String strDBID;
	int nQuoteID;
	int nSnapshotID;
	Date dtSnapshotDate;
	String strPrintAction;
	String strPrintingUserID;
	String strSnapshot;

	/**
	 * The key the row had when last read or written, so the stored row can still be found after
	 * the fields change.
	 */
	String strKeyDBID;
	int nKeyQuoteID;
	int nKeySnapshotID;

	/**
	 * A new snapshot of the quote; it gets its SnapshotID when it is saved.
	 */
	public CHSC_QUOTE_SNAPSHOT(String strDBID, int nQuoteID)
	{
		this.strDBID = strDBID;
		this.nQuoteID = nQuoteID;
	}

	public CHSC_QUOTE_SNAPSHOT(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = NString.trim(rset.getString("DBID"));
		nQuoteID = rset.getInt("QuoteID");
		nSnapshotID = rset.getInt("SnapshotID");
		dtSnapshotDate = rset.getTimestamp("SnapshotDate");
		strPrintAction = NString.trim(rset.getString("PrintAction"));
		strPrintingUserID = NString.trim(rset.getString("PrintingUserID"));
		// The JSON is kept as read, not trimmed like the text columns above.
		strSnapshot = rset.getString("Snapshot");
		setKeys();
	}

	void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
		nKeySnapshotID = nSnapshotID;
		// After a read or write the object matches its row, so it is neither new nor dirty.
		bNew = false;
		bDirty = false;
	}

	/**
	 * The snapshots of a quote, oldest first.
	 */
	public static CHSC_QUOTE_SNAPSHOT[] getForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException
	{
		ArrayList<CHSC_QUOTE_SNAPSHOT> al = new ArrayList<CHSC_QUOTE_SNAPSHOT>();
		// Ties on SnapshotDate fall back to SnapshotID, so snapshots taken at the same instant
		// keep the order of their IDs.
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT " + SELECT_LIST
			+ " FROM CHSC_QUOTE_SNAPSHOT WHERE DBID = ? AND QuoteID = ? ORDER BY SnapshotDate, SnapshotID"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nQuoteID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_QUOTE_SNAPSHOT(rset));
				}
			}
		}
		// An empty array, never null, when the quote has no snapshots.
		return al.toArray(new CHSC_QUOTE_SNAPSHOT[0]);
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public int getSnapshotID()
	{
		return nSnapshotID;
	}

	public Date getSnapshotDate()
	{
		return dtSnapshotDate;
	}

	public void setSnapshotDate(Date dtSnapshotDate)
	{
		this.dtSnapshotDate = dtSnapshotDate;
		// Marks the object dirty even when the date is unchanged.
		bDirty = true;
	}

	public String getPrintAction()
	{
		return strPrintAction;
	}

	public void setPrintAction(String strPrintAction)
	{
		bDirty |= isChange(this.strPrintAction, strPrintAction);
		this.strPrintAction = strPrintAction;
	}

	public String getPrintingUserID()
	{
		return strPrintingUserID;
	}

	public void setPrintingUserID(String strPrintingUserID)
	{
		bDirty |= isChange(this.strPrintingUserID, strPrintingUserID);
		this.strPrintingUserID = strPrintingUserID;
	}

	/**
	 * The quote as it was, as JSON text (see QuoteSnapshot).
	 */
	public String getSnapshot()
	{
		return strSnapshot;
	}

	public void setSnapshot(String strSnapshot)
	{
		bDirty |= isChange(this.strSnapshot, strSnapshot);
		this.strSnapshot = strSnapshot;
	}

	public String getTableName()
	{
		return "CHSC_QUOTE_SNAPSHOT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND QuoteID = " + nKeyQuoteID + " AND SnapshotID = " + nKeySnapshotID;
	}

	void setValues(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, strDBID);
		stmt.setInt(2, nQuoteID);
		stmt.setInt(3, nSnapshotID);
		// The Date is widened to a Timestamp so the time of day is kept; null stays null.
		stmt.setTimestamp(4, dtSnapshotDate == null ? null : new Timestamp(dtSnapshotDate.getTime()));
		stmt.setString(5, strPrintAction);
		stmt.setString(6, strPrintingUserID);
		stmt.setString(7, strSnapshot);
	}

	/**
	 * Gives a new snapshot the next free SnapshotID of its quote.
	 */
	public void insert(Connection conn) throws SQLException
	{
		// Zero or less means no ID yet: with snapshots 1 and 3 stored the query gives 4, and with
		// none COALESCE turns the missing MAX into 0, giving 1.
		if (nSnapshotID <= 0)
		{
			try (PreparedStatement stmt = conn.prepareStatement("SELECT COALESCE(MAX(SnapshotID), 0) + 1 FROM CHSC_QUOTE_SNAPSHOT WHERE DBID = ? AND QuoteID = ?"))
			{
				stmt.setString(1, strDBID);
				stmt.setInt(2, nQuoteID);
				try (ResultSet rset = stmt.executeQuery())
				{
					// An aggregate without GROUP BY always returns one row, so the result of
					// next() is not checked.
					rset.next();
					nSnapshotID = rset.getInt(1);
				}
			}
		}
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CHSC_QUOTE_SNAPSHOT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?)"))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
		// Records the new SnapshotID as key, so a later update finds this row.
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE CHSC_QUOTE_SNAPSHOT SET DBID = ?, QuoteID = ?, SnapshotID = ?, SnapshotDate = ?, PrintAction = ?, PrintingUserID = ?, Snapshot = ?"
			+ " WHERE DBID = ? AND QuoteID = ? AND SnapshotID = ?"))
		{
			setValues(stmt);
			// Parameters 8 to 10 are the old key, after the seven values setValues fills.
			stmt.setString(8, strKeyDBID);
			stmt.setInt(9, nKeyQuoteID);
			stmt.setInt(10, nKeySnapshotID);
			stmt.executeUpdate();
		}
		setKeys();
	}
}
