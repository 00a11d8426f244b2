package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

/**
 * The quotes behind a value: "quote:DBID:QuoteID", several joined by ";".
 */
public class QuoteURIs extends TextField
{
	public String getName()
	{
		return "QuoteURIs";
	}

	public String getDescription()
	{
		return "QuoteURIs";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (oSource instanceof QuoteTransactionSet)
		{
			QuoteTransactionSet ts = (QuoteTransactionSet) oSource;
			// A single quote gives one URI. Lists of several arise only when add joins totaled
			// values.
			return "quote:" + ts.getQuote().getDBID() + ":" + ts.getQuote().getQuoteID();
		}
		return null;
	}

	public Object getExampleValue()
	{
		return "quote:DB0001:10234";
	}

	/**
	 * Totaled, so that add() joins the lists.
	 */
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Joins two URI lists with ";"; a null side is ignored.
	 */
	@Override
	public Object add(Object oValue1, Object oValue2)
	{
		if (oValue1 == null)
		{
			return oValue2;
		}
		if (oValue2 == null)
		{
			return oValue1;
		}
		// Order is kept, value1 first: "quote:A:1" and "quote:A:2" give "quote:A:1;quote:A:2".
		return oValue1 + ";" + oValue2;
	}
}
