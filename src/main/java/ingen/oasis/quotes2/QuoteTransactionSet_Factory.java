package ingen.oasis.quotes2;

import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Loads quote sets. A data session (a map the caller keeps, or null) hands out the set it already
 * loaded for a quote instead of loading it again.
 */
public class QuoteTransactionSet_Factory
{
	/**
	 * The instance is created on the first call. getInstance is synchronized, so concurrent first
	 * calls share one instance.
	 */
	static QuoteTransactionSet_Factory one;

	public static synchronized QuoteTransactionSet_Factory getInstance()
	{
		if (one == null)
		{
			one = new QuoteTransactionSet_Factory();
		}
		return one;
	}

	/**
	 * The set of a quote; a plain CHSC_QUOTE is read again as a QUOTE. Null when the quote is
	 * gone.
	 */
	public QuoteTransactionSet getTransactionSet(HashMap<String, QuoteTransactionSet> hmSession, UserContext context, CHSC_QUOTE quote)
		throws SQLException
	{
		// The key is "DBID:QuoteID". getTransactionSetForQuote builds the same key, so either
		// method finds a set the other stored.
		String strKey = quote.getDBID() + ":" + quote.getQuoteID();
		QuoteTransactionSet ts = (hmSession == null) ? null : hmSession.get(strKey);
		if (ts == null)
		{
			// A QUOTE is used as it is. Any other CHSC_QUOTE is read again from the database by
			// its key.
			QUOTE q = (quote instanceof QUOTE) ? (QUOTE) quote : QUOTE_Factory.getInstance().getQuote(context, quote.getDBID(), quote.getQuoteID());
			if (q == null)
			{
				return null;
			}
			ts = new QuoteTransactionSet(context, q, true);
			// Only a set that loaded is stored. A missing quote is not remembered and is looked up
			// again on the next call.
			if (hmSession != null)
			{
				hmSession.put(strKey, ts);
			}
		}
		return ts;
	}

	/**
	 * The set of the quote with that key, or null when there is none.
	 */
	public QuoteTransactionSet getTransactionSetForQuote(HashMap<String, QuoteTransactionSet> hmSession, UserContext context, String strDBID,
		int nQuoteID) throws SQLException
	{
		QuoteTransactionSet ts = (hmSession == null) ? null : hmSession.get(strDBID + ":" + nQuoteID);
		if (ts == null)
		{
			QUOTE q = QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
			// getTransactionSet checks the session under the same key and stores the new set
			// there.
			ts = (q == null) ? null : getTransactionSet(hmSession, context, q);
		}
		return ts;
	}
}
