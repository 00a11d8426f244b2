// Stand-in for the istad.chs.data library: the generated row base of table CHSC_QUOTE_STATUS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_QUOTE_STATUS extends DBObject
{
	static final String SELECT_LIST = "QuoteStatusID, Name, CalculateAs, Closed, OnQuote";

	protected int nQuoteStatusID;
	protected String strName;
	protected String strCalculateAs;
	protected String strClosed;
	protected String strOnQuote;
	protected int nKeyQuoteStatusID;

	public _CHSC_QUOTE_STATUS(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nQuoteStatusID = rset.getInt("QuoteStatusID");
		strName = rset.getString("Name");
		strCalculateAs = rset.getString("CalculateAs");
		strClosed = rset.getString("Closed");
		strOnQuote = rset.getString("OnQuote");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyQuoteStatusID = nQuoteStatusID;
		bNew = false;
		bDirty = false;
	}

	public int getQuoteStatusID()
	{
		return nQuoteStatusID;
	}

	public String getName()
	{
		return strName;
	}

	public String getTableName()
	{
		return "CHSC_QUOTE_STATUS";
	}

	public String getKeyWhere()
	{
		return "QuoteStatusID = " + nKeyQuoteStatusID;
	}

	protected Object[] getValues()
	{
		return new Object[] {nQuoteStatusID, strName, strCalculateAs, strClosed, strOnQuote};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyQuoteStatusID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_QUOTE_STATUS (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_QUOTE_STATUS SET QuoteStatusID = ?, Name = ?, CalculateAs = ?, Closed = ?, OnQuote = ? WHERE QuoteStatusID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
