package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A quote as the quote set works with it: the CHSC_QUOTE row, with its lines.
 */
public class QUOTE extends CHSC_QUOTE
{
	public QUOTE(UserContext context, ResultSet rset) throws SQLException
	{
		super(context, rset);
	}

	/**
	 * The quote's lines in the order of their LineUID.
	 */
	public ArrayList<QUOTELINE> getLines(UserContext context) throws SQLException
	{
		ArrayList<QUOTELINE> al = new ArrayList<QUOTELINE>();
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT " + QUOTELINE.getSelectListS()
			+ " FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ? ORDER BY LineUID"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nQuoteID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					// Each line keeps this quote as its parent.
					al.add(new QUOTELINE(this, rset));
				}
			}
		}
		return al;
	}
}
