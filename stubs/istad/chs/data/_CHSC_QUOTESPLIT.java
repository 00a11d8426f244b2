// Stand-in for the istad.chs.data library: the generated row base of table CHSC_QUOTESPLIT.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_QUOTESPLIT extends DBObject
{
	static final String SELECT_LIST = "DBID, QuoteID, SplitID, AccountID, PercentOfCommission";

	protected String strDBID;
	protected int nQuoteID;
	protected int nSplitID;
	protected String strAccountID;
	protected BigDecimal bdPercentOfCommission;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeySplitID;

	public _CHSC_QUOTESPLIT()
	{
	}

	public _CHSC_QUOTESPLIT(ResultSet rset) throws SQLException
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
		nQuoteID = rset.getInt("QuoteID");
		nSplitID = rset.getInt("SplitID");
		strAccountID = rset.getString("AccountID");
		bdPercentOfCommission = rset.getBigDecimal("PercentOfCommission");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
		nKeySplitID = nSplitID;
		bNew = false;
		bDirty = false;
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public BigDecimal getPercentOfCommission()
	{
		return bdPercentOfCommission;
	}

	public void setAccountID(String strAccountID)
	{
		bDirty |= !DataRow.equal(this.strAccountID, strAccountID);
		this.strAccountID = strAccountID;
	}

	public void setPercentOfCommission(BigDecimal bdPercentOfCommission)
	{
		bDirty |= !DataRow.equal(this.bdPercentOfCommission, bdPercentOfCommission);
		this.bdPercentOfCommission = bdPercentOfCommission;
	}

	public String getTableName()
	{
		return "CHSC_QUOTESPLIT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND QuoteID = " + nKeyQuoteID + " AND SplitID = " + nKeySplitID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nQuoteID, nSplitID, strAccountID, bdPercentOfCommission};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyQuoteID, nKeySplitID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nSplitID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_QUOTESPLIT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_QUOTESPLIT SET DBID = ?, QuoteID = ?, SplitID = ?, AccountID = ?, PercentOfCommission = ? WHERE DBID = ? AND QuoteID = ? AND SplitID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free SplitID of its DBID and QuoteID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(SplitID), 0) + 1 FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID))
		{
			rset.next();
			nSplitID = rset.getInt(1);
		}
	}
}
