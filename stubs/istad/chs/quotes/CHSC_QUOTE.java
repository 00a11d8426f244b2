// Stand-in for the istad.chs.quotes library: a quote to a customer (table CHSC_QUOTE), with its lines, sales splits and attachments; it keeps the context it was loaded in.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.dba.HeaderRecord;
import norian.util.NString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTE extends _CHSC_QUOTE implements HeaderRecord, IAttachmentFactory
{
	public CHSC_QUOTE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_QUOTE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_QUOTE> al = new ArrayList<CHSC_QUOTE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_QUOTE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_QUOTE(rset));
				}
			}
		}
		return al.toArray(new CHSC_QUOTE[0]);
	}

	public static final int PARENT_TYPE = 1;

	UserContext context;

	public CHSC_QUOTE(UserContext context)
	{
		this.context = context;
		strDBID = context.getDBID();
		strCreateUserID = context.getUserID();
		strQuoterUserID = strCreateUserID;
		strUpdateUser = strCreateUserID;
		dtCreateDate = context.getDBTime();
		dtUpdateDate = dtCreateDate;
	}

	public CHSC_QUOTE(UserContext context, ResultSet rset) throws SQLException
	{
		super(rset);
		this.context = context;
	}

	public UserContext getContext()
	{
		return context;
	}

	public int getMyType()
	{
		return PARENT_TYPE;
	}

	public int getMyID()
	{
		return nQuoteID;
	}

	/**
	 * The quote number with its revision ("Q100-2"), or the plain number for the first one.
	 */
	public String getFullQuoteNumber()
	{
		String str = NString.trim(strQuoteNumber);
		return (nRevision > 0) ? str + "-" + nRevision : str;
	}

	public CHSC_QUOTELINE getLineByUID(int nLineUID) throws SQLException
	{
		CHSC_QUOTELINE[] a = CHSC_QUOTELINE.load(context.getAnyConnection(), "WHERE DBID = ? AND QuoteID = ? AND LineUID = ?", strDBID, nQuoteID, nLineUID);
		if (a.length == 0)
		{
			return null;
		}
		a[0].quote = this;
		return a[0];
	}

	/**
	 * Replaces the quote's sales splits with the given ones.
	 */
	public boolean clearAndSetNewSplitsForQuote(UserContext context, CHSC_QUOTESPLIT[] aSplits) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QuoteID = ?"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nQuoteID);
			stmt.executeUpdate();
		}
		for (CHSC_QUOTESPLIT split : aSplits)
		{
			split.save(conn);
		}
		context.commit();
		return true;
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new CHSC_QUOTE_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, strDBID, nQuoteID);
	}

	public String toString()
	{
		return "Quote " + getFullQuoteNumber();
	}
}
