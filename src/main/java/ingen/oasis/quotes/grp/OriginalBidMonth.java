package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * The month of the first bid date among the quotes of the quote's parent (e.g. all bids of a
 * project phase), "yyyy-MM"; the quote's own bid date when its parent has no dated quote.
 */
public class OriginalBidMonth extends BidMonth
{
	public String getName()
	{
		return "OriginalBidMonth";
	}

	public String getDescription()
	{
		return "Original Bid Month";
	}

	@Override
	protected Date getDate(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		QUOTE quote = ts.getQuote();
		Date date = null;
		// MIN over no matching rows still returns one row, with a null value, so the quote's own
		// bid date is the fallback below.
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(
			"SELECT MIN(BidDate) FROM CHSC_QUOTE WHERE ParentID = ? AND ParentDBID = ? AND ParentSubID = ?"))
		{
			// All three parent keys must match, so quotes that share only ParentID are under a
			// different parent.
			stmt.setInt(1, quote.getParentID());
			stmt.setString(2, quote.getParentDBID());
			stmt.setInt(3, quote.getParentSubID());
			try (ResultSet rset = stmt.executeQuery())
			{
				if (rset.next())
				{
					date = rset.getTimestamp(1);
				}
			}
		}
		// A parent whose quotes all lack a bid date also gives null here.
		return (date == null) ? quote.getBidDate() : date;
	}
}
